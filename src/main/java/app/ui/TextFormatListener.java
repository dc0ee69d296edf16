/*
 * Replaces the split dialog's text with the result of StringUtils2.removeBlankLines applied to it,
 * leaving the other fields alone.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.subtitle.StringUtils2;

final class TextFormatListener implements ActionListener {
	private SubtitleSplitDialog dialog;

	TextFormatListener(SubtitleSplitDialog subtitleSplitDialog) {
		this.dialog = subtitleSplitDialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.textArea.setText(StringUtils2.removeBlankLines(this.dialog.textArea.getText()));
	}
}
