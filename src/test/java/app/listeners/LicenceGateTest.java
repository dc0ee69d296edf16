package app.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import app.export.DnxhrSettingsDialog;
import app.export.ProresSettingsDialog;
import app.license.FeatureGate;
import app.subtitle.StringUtils2;
import app.ui.NoticeDialog;
import lang.Messages;

/** With no licence, the licensed exports stop at the licence check and open nothing. */
class LicenceGateTest {

	@Test
	void licensedExportsStopAtTheLicenceCheck() throws Exception {
		FeatureGate.init();
		// With no licence key, all three checks must say no before the actions are tried.
		assertFalse(FeatureGate.checkLicense(true) || FeatureGate.verify(true) || FeatureGate.isActivated(true));
		// The events are null; the actions must refuse before reading them.
		new VideoProresFfmpegAction(null).actionPerformed(null);
		new VideoDnxhrAction(null).actionPerformed(null);
		// Gives any dialog the actions might open time to appear before the windows are listed.
		Thread.sleep(500);
		for (Window window : Window.getWindows())
			assertFalse(window.isShowing() && (window instanceof ProresSettingsDialog || window instanceof DnxhrSettingsDialog));
		// the refusal is shown to the user
		String notice = null;
		for (Window window : Window.getWindows())
			if (window instanceof NoticeDialog && window.isShowing())
				notice = ((JLabel) ((NoticeDialog) window).getContentPane().getComponent(0)).getText();
		assertEquals(Messages.LICENCE_REQUIRED, notice);
		// the unlicensed copy's serial stamp that every export writes
		assertEquals("F00000000NXU", StringUtils2.generateSerialId(FeatureGate.getKey()));
	}
}
