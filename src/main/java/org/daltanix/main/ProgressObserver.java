/*
 * Reacts to timeline viewport changes by loading the temp waveform.wav audio and switching the
 * main tab panel to index 1. It does nothing while playback runs or the settings store is
 * inactive.
 */
package org.daltanix.main;

import app.audio.AudioLoader;
import app.subtitle.AppUtils;
import app.player.Player;
import app.settings2.SettingsStore;
import app.ui.MainTabPanel;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

final class ProgressObserver implements Observer {
	ProgressObserver(StartupThread startupThread) {
	}

	public final void update(Observable observable, Object obj) {
		if (Player.getInstance().isPlaying() || !SettingsStore.getInstance().isActive()) {
			return;
		}
		// 加载当前视口文件的音频并切换面板
		File viewportFile = AppUtils.getTempFile(null, "waveform.wav");
		AudioLoader.loadAudio(viewportFile);
		MainTabPanel.getInstance().switchTab(1);
	}
}
