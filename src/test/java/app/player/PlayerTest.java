/*
 * setUp makes one 3 s test clip with ffmpeg and attaches the player to a panel in a shown AWT
 * frame. Each test then switches the player to one backend and runs the same checks against that
 * clip. await is the shared wait: it polls a condition and gives each step a 20 s limit.
 */
package app.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Panel;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Both Linux backends (VLC through vlcj, mpv over its IPC socket) open a file, seek and change speed. */
class PlayerTest {
	static File clip;
	static Frame frame;

	@BeforeAll
	static void setUp() throws Exception {
		clip = Files.createTempDirectory("player").resolve("clip.mp4").toFile();
		// Makes a 320×240 test pattern at 25 fps with a 440 Hz tone, encoded as H.264 and AAC.
		// -shortest ends the file with the shorter input, and both inputs are 3 s.
		assertEquals(0, new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=3",
				"-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest",
				"-y", clip.getPath()).inheritIO().start().waitFor());
		frame = new Frame();
		Panel box = new Panel();
		frame.add(box);
		frame.setSize(320, 240);
		frame.setVisible(true);
		Player.getInstance().attach(box);
	}

	@AfterAll
	static void close() {
		frame.dispose();
	}

	static boolean await(BooleanSupplier done) throws InterruptedException {
		// Tries up to 200 times, 100 ms apart. The condition is checked once more after the loop,
		// and that answer is returned.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(100);
		return done.getAsBoolean();
	}

	void playsSeeksAndChangesSpeed(PlayerBackend mode) throws Exception {
		Player.getInstance().setMode(mode);
		PlayerBase out = Player.getInstance().getOutput();
		// A set listener is taken as the sign that the backend has started. The test then puts its
		// own listener in its place to record position and speed events.
		assertTrue(await(() -> out.listener != null), mode + " did not start");
		AtomicLong position = new AtomicLong(-1);
		AtomicBoolean speedChanged = new AtomicBoolean();
		out.setListener(new PlayerListener() {
			public void onIdle() {}
			public void onPauseChanged(boolean paused) {}
			public void onPositionChanged(long pos) { position.set(pos); }
			public void onSpeedChanged() { speedChanged.set(true); }
			public void onSeekStart() {}
			public void onSeekEnd() {}
			public void onSubtitle(String msg) {}
		});
		assertTrue(out.load(clip.getAbsolutePath()));
		assertTrue(await(() -> out.getDuration() > 0), mode + " got no duration");
		// The clip is 3000 ms long. 100 ms of slack allows for how each backend reports duration.
		assertEquals(3000, out.getDuration(), 100);
		out.seek(2000);
		// After seeking to 2000 ms, a reported position of at least 1900 counts as arrived.
		assertTrue(await(() -> position.get() >= 1900), mode + " did not seek: " + position);
		Player.getInstance().setPlayRate(1.5f);
		assertTrue(await(speedChanged::get), mode + " did not change speed");
		// The rate goes back to 1 and the backend quits, so the other backend's test starts from
		// normal speed.
		Player.getInstance().setPlayRate(1f);
		out.quit();
	}

	@Test
	void vlc() throws Exception {
		playsSeeksAndChangesSpeed(PlayerBackend.VLC);
	}

	@Test
	void mpv() throws Exception {
		playsSeeksAndChangesSpeed(PlayerBackend.MPV);
	}
}
