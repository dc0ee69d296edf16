/*
 * Packs the selected items by track through BlockTimeline. When the guide setting is on, it first
 * asks for OK or Cancel; when the guide is off, it packs without asking.
 */
package app.listeners;

import app.settings2.AppSettings;
import app.timecode.BlockTimeline;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JOptionPane;
import lang.ButtonStrings;
import lang.Messages;
import org.daltanix.main.DaltaNix;

final class ConfirmApplyListener implements ActionListener
{
	private TimingPopupMenu editor;
	
	ConfirmApplyListener(TimingPopupMenu editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0)
	{
		// The start value 0 equals JOptionPane.OK_OPTION, so skipping the dialog counts as
		// confirming. Cancel (2) or closing the dialog (-1) leaves the items untouched.
		int choice = 0;
		
		if (AppSettings.getInstance().getGuide())
		{
			choice = JOptionPane.showConfirmDialog(DaltaNix.mainFrame, Messages.confirmApplyMessage, ButtonStrings.confirmApplyTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		}
		
		if (choice == 0)
		{
			BlockTimeline.getInstance().packBlocksByTrack(editor.items);
		}
	}

}
