/*
 * Fills the settings dialog from AppSettings when it opens, after stopping playback. It records
 * the first-seen language and player in SettingsDialog's statics before selecting the matching
 * widgets, so the listeners fired by those selections already have values to compare against.
 */
package app.ui;


import lang.Strings2;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import app.log.LogBuffer;
import app.player.Player;
import app.player.PlayerBackend;
import app.settings2.AppSettings;
import app.subtitle.AppUtils;
import org.daltanix.main.AutoSaveThread;

@SuppressWarnings("serial")
final class WindowOpenedListener extends WindowAdapter {

	private SettingsDialog dialog;
	
	WindowOpenedListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void windowOpened(WindowEvent e) {
		Player.getInstance().setPlaying(false);
		dialog.warningLabel.setVisible(false);
		dialog.warningLabel.setBorder(dialog.warningBorder);
		// Only the first open sets these statics; later opens keep comparing against those first
		// values.
		if (SettingsDialog.lastLanguage == null) SettingsDialog.lastLanguage = AppSettings.getInstance().getLanguage();
		// The bound 6 equals the length of languageCodes; with no match the combo keeps its
		// previous index.
		for (int i = 0; i < 6; i++) {
			if (AppSettings.getInstance().getLanguage().equals(dialog.languageCodes[i])) {
				dialog.languageCombo.setSelectedIndex(i);
				break;
			}
		}
		if (SettingsDialog.lastPlayer == null) {
			// Any player type other than the MPV one is recorded as "vlc".
			if (AppSettings.getInstance().getPlayerType().equals(PlayerBackend.MPV.toString())) SettingsDialog.lastPlayer = "mpv";
			else SettingsDialog.lastPlayer = "vlc";
		}
		if (AppSettings.getInstance().getPlayerType().equals(PlayerBackend.MPV.toString())) dialog.mpvButton.setSelected(true);
		else dialog.vlcButton.setSelected(true);
		if (AppSettings.getInstance().getPlayheadByPlayer()) dialog.otherButton.setSelected(true);
		else dialog.daltanixButton.setSelected(true);
		dialog.option3Checkbox.setSelected(AppSettings.getInstance().getRawXmlPath());
		dialog.option2Checkbox.setSelected(AppSettings.getInstance().getOverwriteVideo());
		dialog.option1Checkbox.setSelected(AppSettings.getInstance().getAutoSave());
		dialog.spinner.setValue(AppSettings.getInstance().getAutoSaveInterval());
		dialog.pathField.setText(AppUtils.getDocumentsDirectory().getAbsolutePath());
		dialog.countLabel.setText(String.format(Strings2.backupCountFormat, AutoSaveThread.countBackups()));
		dialog.logArea.setText(LogBuffer.getLog());
		dialog.logScrollPane.getHorizontalScrollBar().setValue(0);
	}

}
