package app.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.transcode.ExportJobsTest;
import lang.ButtonStrings;

/** The option boxes of the encode and audio dialogs act on the controls they name; Cancel confirms nothing. */
class EncodeDialogsTest {

	@Test
	void optionsLockAndFreeTheirControls() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EncodeDialog encode = new EncodeDialog();
			encode.keepChannelsCheck.setSelected(false);
			assertTrue(encode.keepChannelsCheck.isEnabled() && encode.monoRadio.isEnabled());
			encode.copyAudioCheck.setSelected(true);
			assertFalse(encode.aacRadio.isEnabled() || encode.keepChannelsCheck.isEnabled());
			assertTrue(encode.keepChannelsCheck.isSelected());
			encode.dispose();

			EncodeSettingsDialog settings = new EncodeSettingsDialog();
			settings.resolutionCombo.setSelectedItem("1280x720");
			assertEquals("1280", settings.widthField.getText());
			settings.copyAudioCheck.setSelected(true);
			assertFalse(settings.audioBitrateSpinner.isEnabled() || settings.keepSampleRateCheck.isEnabled());
			settings.dispose();

			AudioExportDialog audio = new AudioExportDialog();
			assertFalse(audio.monoRadio.isEnabled() || audio.sampleRateSpinner.isEnabled());
			ExportJobsTest.find(audio.getContentPane(), ButtonStrings.cancel).doClick();
			assertEquals(2, audio.getSelection());
		});
	}
}
