/*
 * Runs voice detection on tone bursts made by ffmpeg and counts the marks it leaves in the caption
 * list. The test needs ffmpeg on the path, and it checks that cancelling the dialog takes the
 * caption list back to the empty state it had when the dialog started.
 */
package app.vad.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import app.audio.AudioLoader;
import app.timecode.CaptionList;
import app.tracks.TrackListSnapshot;

/** Voice detection marks each burst of sound by the dialog's thresholds; cancelling the dialog restores the marks. */
class VadDialogTest {

	@Test
	void burstsAreMarkedAndCancelRestores() throws Exception {
		File wav = Files.createTempDirectory("vad").resolve("bursts.wav").toFile();
		// The first file is 3 s of 16 kHz 16-bit PCM holding a 440 Hz tone at 0.8 in the first
		// half of each second and silence in the other half, which makes three bursts; the commas
		// inside the expression are escaped for the filtergraph parser.
		assertEquals(0, new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i",
				"aevalsrc=if(lt(mod(t\\,1)\\,0.5)\\,0.8*sin(2*PI*440*t)\\,0):s=16000:d=3", "-acodec", "pcm_s16le", "-y", wav.getPath())
				.inheritIO().start().waitFor());
		assertTrue(AudioLoader.loadAudio(wav));
		CaptionList.getInstance().clear();
		VadDialog dialog = new VadDialog();
		// The dialog starts from a fresh snapshot of the marks, which is what cancel returns to.
		dialog.marks = new TrackListSnapshot();
		dialog.markChanged(true);
		new GateAnalyzer(dialog.detectButton).analyze();
		assertEquals(6, CaptionList.getInstance().getItems().size(), "a start and an end mark for each of the 3 bursts");
		dialog.cancel();
		assertEquals(0, CaptionList.getInstance().getItems().size());
		// The second file is silent for its first second and then plays the tone until it ends at
		// 2 s, so the single burst is still sounding when the audio ends.
		assertEquals(0, new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i",
				"aevalsrc=if(gte(t\\,1)\\,0.8*sin(2*PI*440*t)\\,0):s=16000:d=2", "-acodec", "pcm_s16le", "-y", wav.getPath())
				.inheritIO().start().waitFor());
		assertTrue(AudioLoader.loadAudio(wav));
		new GateAnalyzer(dialog.detectButton).analyze();
		assertEquals(2, CaptionList.getInstance().getItems().size(), "sound up to the end is marked too");
		dialog.dispose();
	}
}
