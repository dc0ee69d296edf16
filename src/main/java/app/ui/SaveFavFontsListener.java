/*
 * Saves the favourites and the chosen mode when OK is pressed, refusing to close while favourites
 * mode has an empty list. Each font name is stored as the Base64 of its UTF-8 bytes followed by
 * "@", so two names A and B become "base64(A)@base64(B)@", with a trailing separator.
 */
package app.ui;


import lang.Strings2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.BackingStoreException;

import javax.swing.JOptionPane;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

import app.settings2.AppSettings;

final class SaveFavFontsListener implements ActionListener {
	private FontPickerDialog owner;
	SaveFavFontsListener(FontPickerDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Choosing favourites mode with no favourites shows a notice and keeps the dialog open, so
		// nothing is saved.
		if ((owner.useFavRadio.isSelected()) && (owner.chosenModel.size() == 0)) {
			JOptionPane.showMessageDialog(
				owner, 
				Strings2.noFavoriteFontsMessage, 
				Strings2.noFavoriteFontsTitle, 
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		StringBuilder builder = new StringBuilder();
		for (int i=0;i<owner.chosenModel.getSize();i++) {
			builder.append(Base64.encodeBase64String(StringUtils.getBytesUtf8((String) owner.chosenModel.get(i))));
			// The Base64 alphabet has no "@", so the separator cannot clash with an encoded name.
			builder.append("@");
		}
		
		try {
			AppSettings.preferences.put("ui.fonts.favfonts", builder.toString());
			AppSettings.preferences.putBoolean("ui.fonts.usefav", owner.useFavRadio.isSelected());
			// Flushing writes to the backing store now; a failure there shows a notice, but the
			// dialog is still disposed below.
			AppSettings.preferences.flush();
		} catch (BackingStoreException e1) {
			NoticeDialog.showCentered(Strings2.saveFontsFailedMessage);
			System.err.println("[FONT] failed to save fav fonts");
		}		
		
		owner.dispose();		
	}
}
