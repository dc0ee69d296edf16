/*
 * Background thread that reads the dialog's file into bytes, ranks candidate charsets with ICU's
 * CharsetDetector, fills the encoding box with their names and shows the text decoded with the top
 * match. It writes its results straight into the owner's fields, fileBytes and charsetMatches,
 * which the decode step and later combo selections read. If reading fails, the text area and
 * status label show fixed failure messages instead.
 */
package app.ui;

import com.ibm.icu.text.CharsetDetector;

import java.io.IOException;

import javax.swing.DefaultComboBoxModel;

import org.apache.commons.io.FileUtils;

import lang.Strings2;

final class CharsetDetectionThread extends Thread {
	private TextFileDialog owner;

	CharsetDetectionThread(TextFileDialog texfileDialog) {
		super();
		this.owner = texfileDialog;
	}

	@Override
	public final void run() {
		try {
			owner.statusLabel.setText("");
			owner.textArea.setText("");
			owner.fileBytes = FileUtils.readFileToByteArray(owner.file);
			CharsetDetector charsetDetector = new CharsetDetector();
			charsetDetector.setText(owner.fileBytes);
			// detectAll returns matches sorted by decreasing confidence, so index 0 below is the
			// best candidate.
			owner.charsetMatches = charsetDetector.detectAll();

			String[] strings = new String[owner.charsetMatches.length];
			for (int i = 0; i < owner.charsetMatches.length; i++) {
				strings[i] = owner.charsetMatches[i].getName();
			}

			owner.encodingBox.setModel(new DefaultComboBoxModel<String>(strings));
			owner.encodingBox.setSelectedIndex(0);
			TextFileDialog.showDecodedText(owner, owner.charsetMatches[0].getName());
			owner.statusLabel.setText(Strings2.detectedCharsetPrefix + owner.charsetMatches[0].getName());
		} catch (IOException ex) {
			owner.textArea.setText(Strings2.readFailedText);
			owner.statusLabel.setText(Strings2.readFailedStatus);
		}
	}
}
