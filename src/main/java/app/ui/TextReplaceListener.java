/*
 * Replaces the split dialog's text with the result of StringUtils2.breakAfterDelimiter, passing
 * the current text and whatever is typed in the separator field, even if empty.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.subtitle.StringUtils2;

final class TextReplaceListener implements ActionListener {
	private SubtitleSplitDialog dialog;

	TextReplaceListener(SubtitleSplitDialog subtitleSplitDialog) {
		this.dialog = subtitleSplitDialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.textArea.setText(StringUtils2.breakAfterDelimiter(this.dialog.textArea.getText(), this.dialog.separatorField.getText()));
	}
}
