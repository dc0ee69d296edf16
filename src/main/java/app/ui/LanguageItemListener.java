/*
 * Saves the language code at the combo's selected index, then compares the current language and
 * player choices with the values recorded when the dialog first opened, bordering each changed
 * label and showing warningLabel if any differs.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

@SuppressWarnings("serial")
final class LanguageItemListener implements ItemListener {

	private SettingsDialog dialog;
	
	LanguageItemListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			AppSettings.getInstance().setLanguage(dialog.languageCodes[dialog.languageCombo.getSelectedIndex()]);
		} else {
			// Deselect events return here, so each change runs the comparison once, for the newly
			// selected item.
			return;
		}
		// Nothing to compare against until the dialog has loaded the current settings
		if (SettingsDialog.lastLanguage == null || SettingsDialog.lastPlayer == null) return;
		boolean isWarned = false;
		// languageCodes and the combo's items share indexes, so the selected index picks the
		// matching code.
		if (SettingsDialog.lastLanguage.equals(dialog.languageCodes[dialog.languageCombo.getSelectedIndex()])) dialog.languageLabel.setBorder(null);
		else {
			dialog.languageLabel.setBorder(dialog.warningBorder);
			isWarned = true;
		}
		if (dialog.vlcButton.isSelected()) {
			if (!SettingsDialog.lastPlayer.equals("vlc")) {
				dialog.playerWarningLabel.setBorder(dialog.warningBorder);
				isWarned = true;
			} else {
				dialog.playerWarningLabel.setBorder(null);
			}
		} else {
			if (!SettingsDialog.lastPlayer.equals("mpv")) {
				dialog.playerWarningLabel.setBorder(dialog.warningBorder);
				isWarned = true;
			} else {
				dialog.playerWarningLabel.setBorder(null);
			}
		}
		if (isWarned) dialog.warningLabel.setVisible(true);
		else dialog.warningLabel.setVisible(false);
	}

}
