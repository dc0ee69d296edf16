/*
 * Checks the export dialogs by building them on the event dispatch thread and driving their
 * controls directly. The second test swaps in a generated 24 kHz clip as the project source, waits
 * for its sample rate to be known, and then puts the previous source back.
 */
package app.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.daltanix.main.MediaFile;
import org.daltanix.main.ProjectState;
import org.junit.jupiter.api.Test;

import app.transcode.ExportJobsTest;
import lang.ButtonStrings;

/** The option boxes of the encode and audio dialogs act on the controls they name; Cancel confirms nothing. */
class EncodeDialogsTest {

	@Test
	void optionsLockAndFreeTheirControls() throws Exception {
		// invokeAndWait rethrows a failed assertion from inside as an InvocationTargetException,
		// so the test still fails.
		SwingUtilities.invokeAndWait(() -> {
			EncodeDialog encode = new EncodeDialog();
			encode.keepChannelsCheck.setSelected(false);
			assertTrue(encode.keepChannelsCheck.isEnabled() && encode.monoRadio.isEnabled());
			// Copying audio turns off the AAC choice and the channel option, and leaves
			// keep-channels ticked.
			encode.copyAudioCheck.setSelected(true);
			assertFalse(encode.aacRadio.isEnabled() || encode.keepChannelsCheck.isEnabled());
			assertTrue(encode.keepChannelsCheck.isSelected());
			encode.dispose();

			EncodeSettingsDialog settings = new EncodeSettingsDialog();
			// Choosing the 1280x720 preset must put 1280 into the width field.
			settings.resolutionCombo.setSelectedItem("1280x720");
			assertEquals("1280", settings.widthField.getText());
			settings.copyAudioCheck.setSelected(true);
			assertFalse(settings.audioBitrateSpinner.isEnabled() || settings.keepSampleRateCheck.isEnabled());
			settings.dispose();

			AudioExportDialog audio = new AudioExportDialog();
			assertFalse(audio.monoRadio.isEnabled() || audio.sampleRateSpinner.isEnabled());
			// Cancel is found by its label. 2 is the selection value the dialog holds after it.
			ExportJobsTest.find(audio.getContentPane(), ButtonStrings.cancel).doClick();
			assertEquals(2, audio.getSelection());
		});
	}

	@Test
	void mediaAtARateOffTheListFillsBothDialogs() throws Exception {
		File clip = Files.createTempDirectory("rate").resolve("24k.wav").toFile();
		// Makes a one-second sine at 24000 Hz. ffmpeg must exit with 0.
		assertEquals(0, new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "sine=d=1", "-ar", "24000", "-y", clip.getPath())
				.inheritIO().start().waitFor());
		MediaFile previous = ProjectState.getInstance().getSource();
		ProjectState.getInstance().setSource(new MediaFile(clip));
		// Polls up to 100 times, 50 ms apart (about 5 s at most), until the new source reports a
		// positive sample rate. The test goes on either way, and the label checks then show the
		// result.
		for (int i = 0; i < 100 && ProjectState.getInstance().getSource().getSampleRate() <= 0; i++)
			Thread.sleep(50);
		try {
			SwingUtilities.invokeAndWait(() -> {
				EncodeDialog encode = new EncodeDialog();
				EncodeDialog.loadMediaInfo(encode);
				assertTrue(encode.mediaInfoLabel.getText().contains("24000Hz") && encode.keepSampleRateCheck.isSelected());
				encode.dispose();
				EncodeSettingsDialog settings = new EncodeSettingsDialog();
				EncodeSettingsDialog.loadMediaInfo(settings);
				assertTrue(settings.mediaInfoLabel.getText().contains("24000Hz") && settings.keepSampleRateCheck.isSelected());
				settings.dispose();
			});
		} finally {
			// Puts the earlier source back even when an assertion failed.
			ProjectState.getInstance().setSource(previous);
		}
	}
}
