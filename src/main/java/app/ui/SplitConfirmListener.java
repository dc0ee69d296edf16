/*
 * Creates timeline blocks from the dialog's text and times, then disposes the dialog whether or
 * not any blocks were made.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SplitConfirmListener implements ActionListener {
	private SubtitleSplitDialog dialog;

	SplitConfirmListener(SubtitleSplitDialog subtitleSplitDialog) {
		this.dialog = subtitleSplitDialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		SubtitleSplitDialog.createBlocksFromText(this.dialog);
		this.dialog.dispose();
	}
}
