/*
 * Runs end-to-end checks of opening media. Each test makes a small clip with the real ffmpeg
 * command in one shared temporary folder and hands it to ProjectState.setSource. It then polls
 * with await until the results appear, because probing and decoding finish after setSource
 * returns.
 */
package org.daltanix.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.transcode.AudioHolder;
import app.transcode.SpectrogramTask;
import wav.AudioSamples;

/** Opening a media file: ffprobe probes it, its details are read, its audio is decoded for the waveform (ffmpeg and ffprobe linked in tools/x64, as .ci/run does). */
class MediaFileTest {
	/**
	 * Created once in folder() and shared by every test, so each clip needs its own file name.
	 */
	static Path dir;

	@BeforeAll
	static void folder() throws Exception {
		dir = Files.createTempDirectory("media");
	}

	/**
	 * Runs "ffmpeg -loglevel error", then the given args, then -y and the output path, so -y
	 * overwrites any earlier file of that name; a non-zero exit fails the test.
	 */
	static File ffmpeg(String name, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-loglevel", "error"));
		cmd.addAll(List.of(args));
		cmd.addAll(List.of("-y", dir.resolve(name).toString()));
		assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
		return dir.resolve(name).toFile();
	}

	/**
	 * Tries every 100 ms, at most 300 times, so about 30 seconds; on timeout it just returns and
	 * leaves the assertions after it to fail.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(100);
	}

	@Test
	void videoIsProbedAndItsAudioDecoded() throws Exception {
		File clip = ffmpeg("clip.mp4", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=2", "-f", "lavfi", "-i",
				"sine=frequency=440:duration=2", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest");
		// Cleared first so that the wait below ends on this clip's decode, not on audio left by an
		// earlier test.
		AudioHolder.instance = null;
		MediaFile media = new MediaFile(clip);
		ProjectState.getInstance().setSource(media);
		await(() -> AudioHolder.instance != null);
		assertNotNull(media.getProbe());
		assertTrue(media.hasVideo() && media.hasAudio());
		assertEquals(320, media.getWidth());
		assertEquals(240, media.getHeight());
		assertEquals(2000, media.getDuration(), 100);
		assertEquals("clip.mp4", media.getDisplayName());
		assertTrue(media.getVideoInfo().startsWith("h264"), media.getVideoInfo());
		assertTrue(media.getAudioInfo().startsWith("aac 44100Hz"), media.getAudioInfo());
		AudioSamples audio = AudioHolder.instance;
		assertNotNull(audio, "waveform audio not decoded");
		// At 16000 Hz the 2-second tone gives about 16000 × 2 = 32000 byte samples, checked to
		// within 1000.
		assertEquals(16000, audio.getSampleRate());
		assertEquals(32000, audio.getSamples().length, 1000);
		int peak = 0;
		for (byte b : audio.getSamples()) peak = Math.max(peak, Math.abs(b));
		assertTrue(peak >= 120, "auto gain raises the tone to full scale: " + peak);
		// Runs on the test thread, so the png can be checked as soon as it returns.
		new SpectrogramTask().run();
		assertTrue(dir.resolve("clip.spectrogram.png").toFile().length() > 0, "spectrogram png beside the video");
		// a video with no sound, opened next, shows no waveform of the old sound
		MediaFile silent = new MediaFile(ffmpeg("silent.mp4", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=1", "-c:v", "libx264", "-pix_fmt", "yuv420p"));
		ProjectState.getInstance().setSource(silent);
		// Waits on the probe rather than on AudioHolder.instance, which this clip is expected to
		// leave null.
		await(() -> silent.getProbe() != null);
		assertNull(AudioHolder.instance);
	}

	@Test
	void audioOnlyFileHasNoVideo() throws Exception {
		File tone = ffmpeg("tone.m4a", "-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-c:a", "aac");
		MediaFile media = new MediaFile(tone);
		ProjectState.getInstance().setSource(media);
		await(() -> media.getProbe() != null);
		assertTrue(media.hasAudio());
		assertFalse(media.hasVideo());
		assertEquals(1000, media.getDuration(), 100);
	}

	@Test
	void fileThatIsNotMediaIsRefused() throws Exception {
		File notes = Files.writeString(dir.resolve("notes.pdf"), "not media").toFile();
		MediaFile before = ProjectState.getInstance().getSource();
		DaltaNix.openMediaFile(notes, false, true);
		// Test order is not fixed, so before may be null or a file from another test; either way
		// the same object must still be the source.
		assertSame(before, ProjectState.getInstance().getSource());
	}
}
