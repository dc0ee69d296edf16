/*
 * Shows a dialog with OK and two split options, then starts a TtsBlockRenderer on the first
 * selected item. The renderer's flag is true for the first option and false for the second.
 */
package app.listeners;

import app.audio.TtsBlockRenderer;
import app.ui.TimelinePanel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JOptionPane;
import lang.ButtonStrings;
import lang.Strings;

final class SplitOptionListener implements ActionListener
{
	private TimingPopupMenu editor;
	
	SplitOptionListener(TimingPopupMenu editor)
	{
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		String[] options = new String[] { ButtonStrings.ok, Strings.splitOptionOne, Strings.splitOptionTwo };
		
		// The returned value is the index of the pressed button: 1 and 2 are the options, while 0
		// (OK) and -1 (closed) render nothing.
		int choice = JOptionPane.showOptionDialog(TimelinePanel.getInstance().getScrollPane(), Strings.splitOptionMessage, Strings.splitOptionTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, "");
		
		if (choice == 1)
		{
			// Needs at least one selected item, and only the first one is rendered.
			new TtsBlockRenderer(editor.items.get(0), true).start();
		}
		else if (choice == 2)
		{
			new TtsBlockRenderer(editor.items.get(0), false).start();
		}
	}
	
}
