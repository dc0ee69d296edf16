/*
 * Clears the text of every selected block. Each change is wrapped in a NameCommand, and all of
 * them are collected in one CompositeCommand that goes to CommandHistory. Messages.refreshTracks
 * is set as the composite's callback.
 */
package app.listeners;

import app.tracks.CommandHistory;
import app.tracks.CompositeCommand;
import app.tracks.NameCommand;
import app.ui.TimelineBlock;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import lang.Messages;

final class ClearMarksListener implements ActionListener
{
	private TimingPopupMenu editor;
	
	ClearMarksListener(TimingPopupMenu editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0)
	{
		CompositeCommand composite = new CompositeCommand(null);
		
		for (TimelineBlock block : editor.items)
		{
			// The command is built before the text is cleared and refreshed afterwards, so keep
			// this order around setText.
			NameCommand command = new NameCommand(block);
			block.setText("");
			command.refresh();
			composite.add(command);
		}
		
		composite.setCallback(Messages.refreshTracks);
		
		CommandHistory.execute(composite);
	}
}
