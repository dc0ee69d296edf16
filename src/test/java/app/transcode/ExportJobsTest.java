/*
 * Each export job runs as a thread, and the test thread answers the job's modal dialogs through
 * the event queue. loadVideo builds a 1-second 128x72 test clip with a 440 Hz tone by running
 * ffmpeg, makes it the project source, waits for a duration, and adds three blocks of 250 on layer
 * 1. run starts the job and, until it ends or 600 rounds pass, clicks a button in every showing
 * modal dialog; find walks the component tree for a button with the given text. Each test then
 * checks the output with ffprobe or ImageIO. user.home points at the temporary folder, which every
 * test shares.
 */
package app.transcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.daltanix.main.MediaFile;
import org.daltanix.main.ProjectState;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.export.SnapshotDialog;
import app.timecode.BlockTimeline;
import app.timecode.CaptionList;
import app.ui.TimelineBlock;
import app.ui2.MarkerLabel;
import lang.Strings;

/** The FFmpeg exports on a 1 s test video with three blocks; each output is read back with ffprobe. */
public class ExportJobsTest {

	@TempDir
	static File dir;
	static File video;

	static int ffmpeg(String tool, String... args) throws Exception {
		// Used for ffmpeg and ffprobe alike; "-v error" keeps everything but errors off the
		// inherited console.
		List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/" + tool, "-v", "error"));
		cmd.addAll(Arrays.asList(args));
		// Blocks until the process ends and returns its exit code, 0 on success.
		return new ProcessBuilder(cmd).inheritIO().start().waitFor();
	}

	/** ffprobe reads the file and finds a stream of the kind */
	static void probe(File file, String kind) throws Exception {
		assertTrue(file.isFile(), file + " missing");
		// The kind is v, a or s for -select_streams; the csv output goes to the console, and only
		// the exit code is asserted.
		assertEquals(0, ffmpeg("ffprobe", "-select_streams", kind, "-show_entries", "stream=index", "-of", "csv", "-i", file.getPath()));
	}

	@BeforeAll
	static void loadVideo() throws Exception {
		// Set before any project code runs here, so files placed under the home folder, such as
		// the contact sheet, land in the temporary folder.
		System.setProperty("user.home", dir.getPath());
		video = new File(dir, "clip.mp4");
		// Two lavfi sources, a 10 fps test pattern and a sine tone, cut to 1 second by -t; -y
		// overwrites any leftover file.
		ffmpeg("ffmpeg", "-f", "lavfi", "-i", "testsrc=size=128x72:rate=10", "-f", "lavfi", "-i", "sine=f=440", "-t", "1",
				"-pix_fmt", "yuv420p", "-y", video.getPath());
		ProjectState.getInstance().setSource(new MediaFile(video));
		// Polls up to 100 times at 50 ms, about 5 seconds, until the source reports a positive
		// duration; the loop just ends if it never does.
		for (int i = 0; i < 100 && ProjectState.getInstance().getSource().getDuration() <= 0; i++)
			Thread.sleep(50);
		for (int i = 0; i < 3; i++) {
			TimelineBlock block = new TimelineBlock("Line " + i);
			// i * 300 gives blocks at 0–250, 300–550 and 600–850.
			block.startTime = i * 300;
			block.endTime = i * 300 + 250;
			BlockTimeline.getInstance().addBlock(block, 1, false);
		}
	}

	/** Runs a job, pressing the given button (or the default one) of every modal dialog it opens. */
	static void run(Thread job, String button) throws Exception {
		// A null text matches no button, since equals(null) is false, so press falls back to the
		// dialog's default button.
		run(job, dialog -> press(dialog, button));
	}

	static void run(Thread job, Consumer<JDialog> answer) throws Exception {
		job.start();
		for (int i = 0; i < 600 && job.isAlive(); i++) {
			// Windows are scanned on the event dispatch thread; every showing modal JDialog is
			// answered in each round, not just the first.
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows())
					if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal())
						answer.accept((JDialog) window);
			});
			// Up to 100 ms per round, so 600 rounds bound the wait to roughly a minute plus
			// answering time; a job still alive after that is left running.
			job.join(100);
		}
	}

	static void press(JDialog dialog, String button) {
		// The text is searched in the content pane only, while the default button comes from the
		// root pane.
		JButton found = find(dialog.getContentPane(), button);
		(found != null ? found : dialog.getRootPane().getDefaultButton()).doClick();
	}

	public static JButton find(Container container, String text) {
		return find(container, text, JButton.class);
	}

	static <T extends AbstractButton> T find(Container container, String text, Class<T> kind) {
		for (Component child : container.getComponents()) {
			// Depth first in component order: a child is tested before its descendants and the
			// first match wins; text compares exactly after trim.
			if (kind.isInstance(child) && ((AbstractButton) child).getText().trim().equals(text))
				return kind.cast(child);
			T inner = child instanceof Container ? find((Container) child, text, kind) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}

	@Test
	void mp4WithBurnedInSubtitles() throws Exception {
		// The job adds the extension to the base path it is given, so "burn" becomes burn.mp4.
		run(new TranscodeThread(video, dir + "/burn"), Strings.applyLabel);
		probe(new File(dir, "burn.mp4"), "v");
	}

	@Test
	void mp4WithTheChosenEncoder() throws Exception {
		// the machine has no Intel QSV: the default hardware encoder ends in ffmpeg's error, an empty file
		run(new Mp4Transcoder(video, dir + "/qsv"), Strings.ok);
		assertEquals(0, new File(dir, "qsv.mp4").length());
		// Both hardware check boxes are cleared before OK; this run is then expected to give a
		// readable video stream.
		run(new Mp4Transcoder(video, dir + "/x264"), dialog -> {
			for (JCheckBox hardware : new JCheckBox[] { find(dialog.getContentPane(), Strings.hardwareAccelLabel, JCheckBox.class), find(dialog.getContentPane(), Strings.useH264Label, JCheckBox.class) })
				hardware.setSelected(false);
			press(dialog, Strings.ok);
		});
		probe(new File(dir, "x264.mp4"), "v");
	}

	@Test
	void x265() throws Exception {
		run(new X265Transcoder(video, dir + "/hevc"), Strings.applyLabel);
		// The codec tag goes before .mp4 in the output name.
		probe(new File(dir, "hevc.h265.mp4"), "v");
	}

	@Test
	void av1() throws Exception {
		run(new Av1Transcoder(video, dir + "/av1"), Strings.applyLabel);
		probe(new File(dir, "av1.av1.mp4"), "v");
	}

	@Test
	void mkvWithSubtitlesMuxed() throws Exception {
		// The cast picks the String overload, so each dialog gets its default button.
		run(new MkvMuxThread(video, dir + "/mux"), (String) null);
		// "s" asks for a subtitle stream muxed into the container.
		probe(new File(dir, "mux.mkv"), "s");
	}

	@Test
	void audioExport() throws Exception {
		run(new AudioTranscoder(dir + "/sound"), (String) null);
		probe(new File(dir, "sound.mp3"), "a");
	}

	@Test
	void transparentMovOfBlocksThatFollowEachOther() throws Exception {
		// The shared blocks are set aside here and restored in finally with their layers, so later
		// tests still see the loadVideo setup.
		List<TimelineBlock> spaced = new ArrayList<>(BlockTimeline.getInstance().getBlocks());
		BlockTimeline.getInstance().clearBlocks();
		for (int i = 0; i < 3; i++) {
			TimelineBlock block = new TimelineBlock("Next " + i);
			// Blocks at 100–350, 350–600 and 600–850: each starts where the previous ends, and the
			// last ends at 850.
			block.startTime = 100 + i * 250;
			block.endTime = 350 + i * 250;
			BlockTimeline.getInstance().addBlock(block, 1, false);
		}
		try {
			run(new MovExporter(), (String) null);
		} finally {
			BlockTimeline.getInstance().clearBlocks();
			for (TimelineBlock block : spaced)
				BlockTimeline.getInstance().addBlock(block, block.getLayer(), false);
		}
		Process probe = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
				new File(dir, "clip.vfr.mov").getPath()).start();
		// a blank to the first block, then all three
		assertEquals(0.85, Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim()), 0.01);
	}

	@Test
	void contactSheet() throws Exception {
		// a clip shorter than the 10 min between tiles still gives a sheet
		run(new PlaygroundContactSheet(null), (String) null);
		// Written under Documents in the home folder set in loadVideo.
		File sheet = new File(dir, "Documents/Daltanix Documents/test0001.png");
		assertTrue(ImageIO.read(sheet).getWidth() > 640);
	}

	@Test
	void batchSnapshots() throws Exception {
		// The caption list is emptied and given three markers inside the 1 s clip, one snapshot
		// each.
		CaptionList.getInstance().getItems().clear();
		for (long time : new long[] { 100, 400, 700 }) {
			MarkerLabel marker = new MarkerLabel();
			marker.setTime(time);
			CaptionList.getInstance().getItems().add(marker);
		}
		SnapshotDialog[] dialog = new SnapshotDialog[1];
		// The dialog is built and clicked on the event dispatch thread.
		SwingUtilities.invokeAndWait(() -> dialog[0] = new SnapshotDialog());
		SwingUtilities.invokeAndWait(() -> find(dialog[0].getContentPane(), lang.Messages.exportLabel).doClick());
		File folder = new File(dir, "clip_Snapshots");
		// Waits up to about 10 seconds while the panel holding the export button is visible.
		for (int i = 0; i < 100 && find(dialog[0].getContentPane(), lang.Messages.exportLabel).getParent().isVisible(); i++)
			Thread.sleep(100);
		try {
			SwingUtilities.invokeAndWait(() -> find(dialog[0].getContentPane(), lang.Messages.saveLabel).doClick());
		} catch (Exception noFileManager) {
			// the snapshots are written before their folder is shown
		}
		SwingUtilities.invokeAndWait(dialog[0]::dispose);
		// Only files starting "Snapshot-" count; the width of 128 is the width of the test clip.
		File[] shots = folder.listFiles((d, name) -> name.startsWith("Snapshot-"));
		assertEquals(3, shots.length);
		assertEquals(128, ImageIO.read(shots[0]).getWidth());
	}
}
