/*
 * Redecodes the dialog's file text whenever a charset name is selected in the encoding box;
 * deselect events are ignored, so each change decodes once, and an UnsupportedEncodingException is
 * swallowed here.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.UnsupportedEncodingException;

final class CharsetSelectionListener implements ItemListener {
	private TextFileDialog target;

	CharsetSelectionListener(TextFileDialog texfileDialog) {
		this.target = texfileDialog;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			try {
				TextFileDialog.showDecodedText(target, target.encodingBox.getSelectedItem().toString());
			} catch (UnsupportedEncodingException ex) {
			}
		}
	}
}
