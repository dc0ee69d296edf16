/*
 * Copies the text of the main tab panel's home panel into the split dialog's text area, replacing
 * what was there.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextSourceListener implements ActionListener {
	private SubtitleSplitDialog dialog;

	TextSourceListener(SubtitleSplitDialog subtitleSplitDialog) {
		this.dialog = subtitleSplitDialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.textArea.setText(MainTabPanel.getInstance().panelHome.getText());
	}
}
