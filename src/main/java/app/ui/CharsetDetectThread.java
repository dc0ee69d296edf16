/*
 * Worker thread for PairTextDialog that reads the chosen file into the dialog's fileBytes and runs
 * ICU charset detection over those bytes. It then fills the encoding box with every candidate name
 * and decodes the text with the best candidate into the source area.
 */
package app.ui;


import lang.Strings2;
import com.ibm.icu.text.CharsetDetector;

import java.io.IOException;

import javax.swing.DefaultComboBoxModel;

import org.apache.commons.io.FileUtils;

import app.subtitle.StringUtils2;

final class CharsetDetectThread extends Thread {
	private PairTextDialog owner;
	
	CharsetDetectThread(PairTextDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		if (owner.file == null) {
			return;
		}
		try {
			this.owner.statusLabel.setText("");
			this.owner.sourceText.setText("");
			this.owner.firstColumn.setText("");
			this.owner.secondColumn.setText("");			
			this.owner.fileBytes = FileUtils.readFileToByteArray(owner.file);
			CharsetDetector det = new CharsetDetector();
			det.setText(this.owner.fileBytes);
			// detectAll returns the matches ordered by confidence, so index 0 is used as the best
			// guess for both the selection and the decoding.
			this.owner.charsetMatches = det.detectAll();
			String[] adapt = new String[owner.charsetMatches.length];
			for (int i = 0; i < owner.charsetMatches.length; i++) {
				adapt[i] = owner.charsetMatches[i].getName();
			}
			this.owner.encodingBox.setModel(new DefaultComboBoxModel<>(adapt));
			this.owner.encodingBox.setSelectedIndex(0);
			String decoded = new String(this.owner.fileBytes, 
				this.owner.charsetMatches[0].getName());
			this.owner.sourceText.setText(StringUtils2.normalizeLineEndings(decoded));
			this.owner.firstColumn.setText("");
			this.owner.secondColumn.setText("");
			owner.statusLabel.setText(Strings2.detectedPrefix + owner.charsetMatches[0].getName());
		} catch (IOException ex) {
			owner.statusLabel.setText(Strings2.detectErrorText);
		}
	}
}
