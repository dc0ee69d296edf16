/*
 * Confirm handler for PairTextDialog: it replaces the main tab's text with the paired output and
 * records the change as a TextCommand.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.tracks.CommandHistory;
import app.tracks.TextCommand;

final class ConfirmActionListener implements ActionListener {
	private PairTextDialog owner;
	
	ConfirmActionListener(PairTextDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ev) {
		String newText = owner.buildOutput();
		// buildOutput returns an empty string for blank, single-line or odd-count input, and then
		// the dialog stays open and nothing changes.
		if (!"".equals(newText)) {
			// Read before setText so the command holds the text being replaced.
			String oldText = MainTabPanel.getInstance().panelHome.getText();
			MainTabPanel.getInstance().panelHome.setText(newText, true);
			TextCommand command = new TextCommand(oldText, newText);
			CommandHistory.execute(command);
			owner.dispose();
		}
	}
}
