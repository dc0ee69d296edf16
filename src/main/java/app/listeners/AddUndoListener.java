/*
 * Groups the menu's selected items into one GroupCommand, applies it at once with redo, and then
 * passes it to CommandHistory.execute so the grouping becomes a history entry.
 */
package app.listeners;

import app.tracks.CommandHistory;
import app.tracks.GroupCommand;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddUndoListener implements ActionListener
{
	private TimingPopupMenu editor;

	AddUndoListener(TimingPopupMenu editor)
	{
		this.editor = editor;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		GroupCommand op = new GroupCommand(null, editor.items.size());
		op.addElements(editor.items);
		op.redo();
		
		CommandHistory.execute(op);
	}
}
