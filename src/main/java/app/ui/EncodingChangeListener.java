/*
 * Re-decodes PairTextDialog's cached file bytes with the charset picked in the encoding box, so
 * the file is not read again. Both pair columns are emptied because they came from the previous
 * decoding and Parse must run again.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.UnsupportedEncodingException;

import app.subtitle.StringUtils2;

final class EncodingChangeListener implements ItemListener {
	private PairTextDialog owner;
	
	EncodingChangeListener(PairTextDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent ev) {
		try {
			String decoded = new String(owner.fileBytes, 
				owner.encodingBox.getSelectedItem().toString());	
			owner.sourceText.setText(StringUtils2.normalizeLineEndings(decoded));
			owner.firstColumn.setText("");
			owner.secondColumn.setText("");
		} catch (UnsupportedEncodingException ex) {
			// Unknown charset: the current text stays as it is
		}
	}
}
