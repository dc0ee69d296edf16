/*
 * Tests audio jobs against real files and, where present, real sound devices. The combined-wav
 * test builds TTS blocks from ffmpeg-made tones under a temporary home folder, writes the mix and
 * reads its samples back. The device tests turn a missing sound output or input into a skipped
 * test rather than a failure.
 */
package app.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;

import app.timecode.BlockTimeline;
import app.ui.TimelineBlock;
import files.AudioFiles;

/** Recording, the test tone and the combined wav of the TTS blocks. */
class AudioJobsTest {

	@Test
	void combinedWavPlacesEachTtsBlockAtItsStart() throws Exception {
		Path home = Files.createTempDirectory("home");
		String oldHome = System.getProperty("user.home");
		// user.home points at the temporary folder for the whole test and is restored in finally,
		// whatever the outcome.
		System.setProperty("user.home", home.toString());
		try {
			// early runs from 0.6 to 2.6 s and block from 1.0 to 1.5 s, so the mix must reach 2.6
			// s: 2.6 × 16000 = 41600 frames.
			TimelineBlock block = tts(1000, 0.5), early = tts(600, 2);  // the earlier block ends after the later one
			File combined = home.resolve("combined.wav").toFile();
			assertTrue(CombinedWavWriter.writeCombinedWav(combined));
			BlockTimeline.getInstance().getBlocks().removeAll(List.of(block, early));
			try (AudioInputStream in = AudioSystem.getAudioInputStream(combined)) {
				AudioFormat format = in.getFormat();
				assertEquals(16000, format.getSampleRate());
				assertEquals(1, format.getChannels());
				assertTrue(in.getFrameLength() >= 41600, "up to the end of the last block: " + in.getFrameLength());
				byte[] pcm = in.readAllBytes();
				// Bytes 15998 and 15999 make up sample 7999, just under 0.5 s, which comes before
				// the first block starts at 0.6 s. Both bytes must be zero.
				assertEquals(0, pcm[2 * 8000 - 1] | pcm[2 * 8000 - 2], "silence before the block");
				int peak = 0;
				// Reads samples 16000 to 23999 (1.0 to 1.5 s) as little-endian 16-bit values: the
				// low byte is masked with 0xff and the high byte is shifted up with its sign.
				for (int i = 2 * 16000; i < 2 * 24000; i += 2) peak = Math.max(peak, Math.abs((short) (pcm[i] & 0xff | pcm[i + 1] << 8)));
				assertTrue(peak > 3000, "the block's tone from 1 s on: " + peak);
			}
		} finally {
			System.setProperty("user.home", oldHome);
		}
	}

	private static TimelineBlock tts(long start, double seconds) throws Exception {
		TimelineBlock block = new TimelineBlock("tts" + start);
		block.startTime = start;
		block.setFadeIn(1);
		File wav = block.getWavFile(block.getLeftHandle());
		wav.getParentFile().mkdirs();
		// ffmpeg writes a 440 Hz sine of the given length as mono 16 kHz 16-bit PCM. A non-zero
		// exit code fails the test.
		assertEquals(0, new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
				"-ac", "1", "-ar", "16000", "-acodec", "pcm_s16le", "-fflags", "+bitexact", "-y", wav.getPath()).inheritIO().start().waitFor());
		// The block goes straight into the timeline's list, and the test removes it again after
		// writing the mix.
		BlockTimeline.getInstance().getBlocks().add(block);
		return block;
	}

	@Test
	void testToneIsShippedAndPlays() throws Exception {
		File tone = AudioFiles.resolve("input", "tts-bd.wav");
		assertEquals(16000, AudioSystem.getAudioFileFormat(tone).getFormat().getSampleRate());
		try {
			// Runs on the test thread. An IllegalArgumentException is taken as a sign of no sound
			// output and skips the test.
			new TestToneThread(null).run();
		} catch (IllegalArgumentException noSoundDevice) {
			assumeTrue(false, "no sound output on this machine");
		}
	}

	@Test
	void recordingCapturesFromTheSoundInput() throws Exception {
		RecordDialog dialog = new RecordDialog();
		RecordDialog.openLines(dialog);
		assumeTrue(dialog.targetLine != null, "no sound input on this machine: recording does nothing");
		RecordDialog.startRecording(dialog);
		Thread.sleep(500);
		RecordDialog.stopRecording(dialog);
		Thread.sleep(200);
		// The 500 ms of recording must leave some bytes in the buffer. The line is closed by hand
		// afterwards.
		assertTrue(dialog.buffer.size() > 0);
		dialog.targetLine.close();
		dialog.dispose();
	}
}
