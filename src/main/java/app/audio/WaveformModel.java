/*
 * Keeps two spectrogram images for the timeline panel, left and right, each covering a time span
 * given by a start and a length in milliseconds. A change to scale, offset or gain stamps
 * lastChangeTime and starts a WaveformUpdateThread unless one is already running. That thread
 * decides which span to recycle and calls renderWaveforms, which draws one column of FFT bins per
 * timeline pixel. The fields are package-private because the update thread reads and writes them
 * directly.
 */
package app.audio;

import wav.AudioSamples;
import app.settings2.SettingsStore;
import app.subtitle.DelayedGcThread;
import app.transcode.AudioHolder;
import app.ui.ThemeColors;
import app.ui.TimelinePanel;
import app.dsp.WindowFunction;
import util.SubtitleExporter;

import java.awt.image.BufferedImage;

import org.jtransforms.fft.FloatFFT_1D;

/**
 * タイムライン用のスペクトログラム画像を 2 区間分保持するシングルトン。
 * FFT で各区間の画像を描き、{@link #scale} / {@link #offset} の変更時に
 * {@link WaveformUpdateThread} で更新する。
 */
public final class WaveformModel {
    private static final WaveformModel instance = new WaveformModel();

    private boolean active = false;
    /**
     * The spans are measured in milliseconds. Lengths start at 1 and reset() sets them back to 1.
     */
    long leftStart = 0;
    long leftLength = 1;
    long rightStart = 0;
    long rightLength = 1;
    BufferedImage leftImage;
    BufferedImage rightImage;
    /**
     * Gain used for the images drawn last. The update thread compares it with the current ratio to
     * decide whether to redraw both images.
     */
    float lastGain = SettingsStore.getInstance().getRatio();
    /** タイムライン表示幅(ピクセル) */
    int scale = 1;
    /** タイムライン先頭のオフセット(ピクセル) */
    int offset = 0;
    /**
     * True while a WaveformUpdateThread runs. That thread sets and clears it, and it is checked
     * here before another thread is started.
     */
    boolean updating = false;
    /**
     * Time of the latest change. The update thread waits until 200 ms have passed since this time,
     * so a burst of rapid changes extends the wait.
     */
    long lastChangeTime = System.currentTimeMillis();

    public static WaveformModel instance() {
        return instance;
    }

    private WaveformModel() {
        super();
    }

    /** 波形描画が有効か */
    public boolean isActive() {
        return this.active;
    }

    /** 波形描画の ON/OFF。ON は更新中でなければスレッドを起動、OFF は全状態をリセット */
    public void setActive(boolean active) {
        // Turning drawing off always goes through reset(), which also clears the images and
        // repaints the panel.
        this.active = active;
        if (this.active) {
            if (!this.updating) {
                startUpdate();
            }
        } else {
            reset();
        }
    }

    public long getLeftStart() {
        return leftStart;
    }

    public long getRightStart() {
        return rightStart;
    }

    public long getLeftLength() {
        return leftLength;
    }

    public long getRightLength() {
        return rightLength;
    }

    public BufferedImage getLeftImage() {
        return leftImage;
    }

    public BufferedImage getRightImage() {
        return rightImage;
    }

    /** ゲイン変更時に再描画を要求する */
    public void onGainChanged() {
        // lastGain is not updated here; the update thread records the new ratio when it redraws.
        if (this.lastGain != SettingsStore.getInstance().getRatio()) {
            this.lastChangeTime = System.currentTimeMillis();
            if (this.active && !this.updating) {
                startUpdate();
            }
        }
    }

    /** タイムライン幅(scale)を設定し、波形を再描画 */
    public void setScale(int scale) {
        if (this.scale != scale) {
            this.scale = scale;
            this.lastChangeTime = System.currentTimeMillis();
            if (this.active && !this.updating) {
                startUpdate();
            }
        }
    }

    /** タイムラインのオフセット(ピクセル)を設定し、波形を再描画 */
    public void setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            this.lastChangeTime = System.currentTimeMillis();
            if (this.active && !this.updating) {
                startUpdate();
            }
        }
    }

    private void startUpdate() {
        WaveformUpdateThread updateThread = new WaveformUpdateThread(this);
        updateThread.start();
    }

    /** パワー値を 0..1 の対数スケールに正規化する */
    public static void toDecibels(float[] fs) {
        // Works only on the first 256 entries. A value below the floor becomes 0; any other value
        // becomes log10(val / floor) divided by log10(5.4E15). So a value at the floor gives 0,
        // one 5.4E15 times the floor gives 1, and larger values exceed 1 and are clamped later.
        double min_db_amplitude = 5e-13;
        double log10_of_max_val = Math.log10(5.4E15);
        for (int i = 0; i < 256; ++i) {
            float val = fs[i];
            if (val < min_db_amplitude) {
                fs[i] = 0.0f;
            } else {
                fs[i] = (float)(Math.log10(val/min_db_amplitude) / log10_of_max_val);
            }
        }
    }

    /** 全状態を初期値に戻し、TimelinePanel を再描画する */
    public void reset() {
        active = false;
        leftStart = 0;
        rightStart = 0;
        leftLength = 1;
        rightLength = 1;

        if (leftImage != null) {
            leftImage.flush();
            leftImage = null;
        }
        if (rightImage != null) {
            rightImage.flush();
            rightImage = null;
        }
        // Setting lastGain to 0 makes the next update see a gain change and redraw both images,
        // unless the ratio is itself 0.
        lastGain = 0;
        updating = false;
        TimelinePanel.getInstance().repaintPanel(false);
        new DelayedGcThread(1).start();
    }

    /**
     * Redraws the left image, the right image or both from the loaded AudioHolder samples, and
     * does nothing if no audio is loaded. Each image is msToFrame(length) pixels wide and 256
     * high. It is reused when its width is unchanged and is cleared to ThemeColors.clear before
     * drawing.
     */
    static void renderWaveforms(WaveformModel m, boolean drawLeft, boolean drawRight) {
        WaveformModel owner = m;
        boolean left = drawLeft;
        boolean right = drawRight;
        if (AudioHolder.instance == null) return;
        // Uses a 256-sample window weighted with Hanning coefficients. Half the window width is
        // used to centre the window on each column's time.
        int window_width = 256;
        int window_width_summed = window_width / 2;
        FloatFFT_1D fftObj = new FloatFFT_1D(window_width);
        WindowFunction wf = new WindowFunction();
        wf.setWindowType("Hanning");
        float[] coeffs = wf.generate(window_width);
        if (left) {
            int graphWidth = SubtitleExporter.msToFrame(owner.leftLength);
            if (owner.leftImage == null || owner.leftImage.getWidth() !=  graphWidth) {
                owner.leftImage = new BufferedImage(graphWidth, window_width, BufferedImage.TYPE_INT_ARGB);
            }
            java.awt.Graphics2D imageG2d = owner.leftImage.createGraphics();
            imageG2d.setBackground(ThemeColors.clear);
            imageG2d.clearRect(0, 0, owner.leftImage.getWidth(), owner.leftImage.getHeight());
            imageG2d.dispose();

            AudioSamples audio = AudioHolder.instance;
            if (audio.getSamples() != null) {
                int sampIndex = 0;
                float[] fftBuff = new float[window_width];
                // Skips drawing when the span starts past the last sample, so the image stays
                // cleared.
                if (((int)(owner.leftStart * audio.getSampleRate() / 1000.0f)) < audio.getSamples().length) {
                    int offsetX = 0;
                    for (int x = 0; x < owner.leftImage.getWidth(); ++x) {
                        // Column x maps to leftStart + frameToMs(x) in milliseconds, then to a
                        // sample index minus 128 so the window is centred. For example, at 16000
                        // Hz, leftStart 1000 and frameToMs(0) = 0 give 16000 - 128 = 15872.
                        sampIndex = (int)((owner.leftStart + SubtitleExporter.frameToMs(x)) * audio.getSampleRate() / 1000.0f) - window_width_summed;
                        // Columns whose window would start before sample 0 are skipped and counted
                        // in offsetX, so every later column is drawn that many pixels further
                        // left.
                        if (sampIndex >= 0) {
                            for (int i = 0; i < window_width && sampIndex + i < audio.getSamples().length; ++i) {
                                if (i < window_width) {
                                    fftBuff[i] = audio.getSamples()[sampIndex + i] / (65536.0f / 512.0f) * coeffs[i];
                                }
                            }
                            // The real FFT runs in place, and each of the 256 entries is then
                            // squared before toDecibels scales it.
                            fftObj.realForward(fftBuff);
                            for (int i = 0; i < window_width; ++i) {
                                fftBuff[i] *= fftBuff[i];
                            }
                            toDecibels(fftBuff);
                            // Entries 1 and 3 are replaced with weighted sums of their neighbours.
                            fftBuff[1] = (fftBuff[0] + fftBuff[2]) * 0.45f;
                            fftBuff[3] = (fftBuff[2] + fftBuff[4]) * 0.5f;
                            // Scales 0..1 to 0..255 and clamps the result. The value selects a row
                            // of the glow image's first column, which gives the pixel colour.
                            // Entry i goes to row 255 - i, so higher entries are drawn higher and
                            // entry 0 is never drawn.
                            for (int i = 1; i < 256; ++i) {
                                fftBuff[i] *= 256.0f;
                                if (fftBuff[i] < 0.0f) {
                                    fftBuff[i] = 0.0f;
                                }
                                if (fftBuff[i] > 255.0f) {
                                    fftBuff[i] = 255.0f;
                                }
                                owner.leftImage.setRGB(x - offsetX, 255 - i, SubtitleExporter.getGlowImage().getRGB(0, (int)fftBuff[i]));
                            }
                        } else {
                            offsetX++;
                        }
                    }
                }
            }
        }
        // Applies the same steps as the left branch to rightStart, rightLength and rightImage.
        if (right) {
            int graphWidth = SubtitleExporter.msToFrame(owner.rightLength);
            if (owner.rightImage == null || owner.rightImage.getWidth() !=  graphWidth) {
                owner.rightImage = new BufferedImage(graphWidth, window_width, BufferedImage.TYPE_INT_ARGB);
            }
            java.awt.Graphics2D imageG2d = owner.rightImage.createGraphics();
            imageG2d.setBackground(ThemeColors.clear);
            imageG2d.clearRect(0, 0, owner.rightImage.getWidth(), owner.rightImage.getHeight());
            imageG2d.dispose();

            AudioSamples audio = AudioHolder.instance;
            if (audio.getSamples() != null) {
                int sampIndex = 0;
                float[] fftBuff = new float[window_width];
                if (((int)(owner.rightStart * audio.getSampleRate() / 1000.0f)) < audio.getSamples().length) {
                    int offsetX = 0;
                    for (int x = 0; x < owner.rightImage.getWidth(); ++x) {
                        sampIndex = (int)((owner.rightStart + SubtitleExporter.frameToMs(x)) * audio.getSampleRate() / 1000.0f) - window_width_summed;
                        if (sampIndex >= 0) {
                            for (int i = 0; i < window_width && sampIndex + i < audio.getSamples().length; ++i) {
                                if (i < window_width) {
                                    fftBuff[i] = audio.getSamples()[sampIndex + i] / (65536.0f / 512.0f) * coeffs[i];
                                }
                            }
                            fftObj.realForward(fftBuff);
                            for (int i = 0; i < window_width; ++i) {
                                fftBuff[i] *= fftBuff[i];
                            }
                            toDecibels(fftBuff);
                            fftBuff[1] = (fftBuff[0] + fftBuff[2]) * 0.45f;
                            fftBuff[3] = (fftBuff[2] + fftBuff[4]) * 0.5f;
                            for (int i = 1; i < 256; ++i) {
                                fftBuff[i] *= 256.0f;
                                if (fftBuff[i] < 0.0f) {
                                    fftBuff[i] = 0.0f;
                                }
                                if (fftBuff[i] > 255.0f) {
                                    fftBuff[i] = 255.0f;
                                }
                                owner.rightImage.setRGB(x - offsetX, 255 - i, SubtitleExporter.getGlowImage().getRGB(0, (int)fftBuff[i]));
                            }
                        } else {
                            offsetX++;
                        }
                    }
                }
            }
        }
    }
}
