/*
 * Writes the dialog's word list and both field colors to preferences each time the dialog is
 * deactivated, then flushes them to the backing store. Each word, except the add button identified
 * by its text, is Base64-encoded from UTF-8 and followed by '@'. The constructor of TransDialog
 * reads back this same format.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.BackingStoreException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

import lang.Strings2;
import app.settings2.AppSettings;

final class WindowDeactivateSaver extends WindowAdapter {
	private TransDialog owner;

	WindowDeactivateSaver(TransDialog dlg) {
		owner = dlg;
	}

	@Override
	public final void windowDeactivated(WindowEvent event) {
		StringBuilder st = new StringBuilder();
		Component[] comps = owner.wordPanel.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof SegmentButton) {
				SegmentButton btn = (SegmentButton) comps[i];
				if (!btn.getText().equals("<html>＋</html>")) {
					// Base64 output never contains '@', so a word that itself contains '@' cannot
					// break the split on reload.
					st.append(Base64.encodeBase64String(StringUtils.getBytesUtf8(btn.getText())));
					st.append("@");
				}
			}
		}
		AppSettings.preferences.put("ui.transtelper.words", st.toString());
		AppSettings.preferences.putInt("ui.transhelper.oricolor", owner.originalField.getForeground().getRGB());
		AppSettings.preferences.putInt("ui.transhelper.transcolor", owner.translationField.getForeground().getRGB());

		try {
			// If the flush fails, a message goes to standard error and the values remain in the
			// in-memory preferences.
			AppSettings.preferences.flush();
		} catch (BackingStoreException e) {
			System.err.println(Strings2.wordsNotSavedLog);
		}
		System.out.println(Strings2.wordsSavedLog);
	}
}
