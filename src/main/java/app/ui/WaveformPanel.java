/*
 * A singleton, non-opaque panel that paints the audio in AudioHolder.instance, one pixel column at
 * a time across its clip. When SettingsStore's isWfrEnabled flag is on, it first aims
 * WaveformModel at the timeline's visible scroll range and draws that model's left and right
 * images. Then, for each column, it finds the samples that column covers and fills a bar from
 * their highest to their lowest value.
 */
package app.ui;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import app.audio.WaveformModel;
import app.settings2.AppSettings;
import app.settings2.SettingsStore;
import app.transcode.AudioHolder;
import util.SubtitleExporter;
import wav.AudioSamples;

/**
 * The source media's audio, drawn under the timeline's blocks (the lowest layer of {@link TimelinePanel}): its waveform
 * scaled by the waveform level, and with the frequency view on, the spectrogram that {@link WaveformModel} renders.
 */
public final class WaveformPanel extends JPanel {
	private static final WaveformPanel instance = new WaveformPanel();

	public static WaveformPanel getInstance() {
		return instance;
	}

	private WaveformPanel() {
		// Not opaque, so the layers beneath show through wherever nothing is drawn.
		setOpaque(false);
	}

	@Override
	protected final void paintComponent(Graphics g) {
		AudioSamples audio = AudioHolder.instance;
		// With no audio or no sample array loaded, nothing is painted.
		if (audio == null || audio.getSamples() == null) return;
		Rectangle clip = g.getClipBounds();
		if (SettingsStore.getInstance().isWfrEnabled()) {
			JScrollBar bar = TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar();
			WaveformModel model = WaveformModel.instance();
			// Scale and offset come from the scroll bar's visible amount and value, so the model
			// renders the part of the timeline in view.
			model.setScale(bar.getVisibleAmount());
			model.setOffset(bar.getValue());
			if (!model.isActive()) model.setActive(true);
			drawImage(g, model.getLeftImage(), model.getLeftStart());
			drawImage(g, model.getRightImage(), model.getRightStart());
		}
		g.setColor(ThemeColors.frostWhite50);
		byte[] samples = audio.getSamples();
		// Samples are signed bytes, so dividing the height by 256 maps their full range onto the
		// panel when both factors are 1. For example, with height 200, a sample of 100 reaches
		// 100*200/256 ≈ 78 px from the middle.
		float scale = SettingsStore.getInstance().getVolumeScale() * AppSettings.getInstance().getWaveformLevel() * getHeight() / 256f;
		int middle = getHeight() / 2;
		for (int x = clip.x; x < clip.x + clip.width; x++) {
			// Column x spans frameToMs(x) to frameToMs(x+1) milliseconds; times the sample rate
			// over 1000 gives sample indices, clamped to the array. At 16000 Hz, 10 to 20 ms is
			// samples 160 to 320.
			int first = Math.max(0, (int) (SubtitleExporter.frameToMs(x) * audio.getSampleRate() / 1000));
			int last = Math.min(samples.length, (int) (SubtitleExporter.frameToMs(x + 1) * audio.getSampleRate() / 1000));
			// Both start at 0, so each bar reaches the middle line.
			int high = 0, low = 0;
			for (int i = first; i < last; i++) {
				high = Math.max(high, samples[i]);
				low = Math.min(low, samples[i]);
			}
			int top = Math.max(0, middle - (int) (high * scale));
			// Columns with no samples (first >= last, for example past the end of the audio) draw
			// nothing; other bars are at least 1 px tall.
			if (first < last) g.fillRect(x, top, 1, Math.max(1, Math.min(getHeight(), middle - (int) (low * scale)) - top));
		}
	}

	private void drawImage(Graphics g, BufferedImage image, long start) {
		// The image keeps its own width, is stretched to the panel's height, and is placed at the
		// x that msToFrame gives for its start time.
		if (image != null) g.drawImage(image, SubtitleExporter.msToFrame(start), 0, image.getWidth(), getHeight(), null);
	}
}
