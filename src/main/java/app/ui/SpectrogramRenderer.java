/*
 * A background thread that redraws SpectrogramPanel's image as a spectrogram of the subtitle's
 * audio, using one 256-point FFT per pixel column. It waits for resizing to settle, refills the
 * panel's image and repaints the panel. The panel's rendering flag stays true for the whole run,
 * and columns past the subtitle's end are left transparent.
 */
package app.ui;

import app.audio.WaveformModel;
import wav.AudioSamples;
import app.dsp.WindowFunction;
import app.transcode.AudioHolder;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import org.jtransforms.fft.FloatFFT_1D;
import util.SubtitleExporter;

final class SpectrogramRenderer extends Thread
{
    private SpectrogramPanel owner;

    SpectrogramRenderer(SpectrogramPanel panel)
    {
        owner = panel;
    }

    @Override
    public final void run()
    {
        int sub_width = 0;

        final int samples = 256;

        Graphics2D  g;
        AudioSamples data;

        // The flag is set before waiting, so resizes during the wait start no other thread. Each
        // resize pushes lastResizeTime forward and so extends this loop.
        owner.rendering = true;

        while ((System.currentTimeMillis() - owner.lastResizeTime) < 600)
        {
            try { sleep(200); } catch (InterruptedException e) { }
        }

        // The image is recreated only when the width has changed. Its height stays 256, one row
        // per FFT bin.
        if (owner.image.getWidth() != owner.getWidth())
        {
            owner.image = new BufferedImage(owner.getWidth(), 256, BufferedImage.TYPE_INT_ARGB);
        }

        if (AudioHolder.instance != null && owner.panel.getSubtitle() != null)
        {
            sub_width = SubtitleExporter.msToFrame(owner.panel.getSubtitle().endTime - owner.panel.getSubtitle().startTime);

            // Clamped so the drawn columns never exceed the image width.
            if (sub_width > owner.image.getWidth())
            {
                sub_width = owner.image.getWidth();
            }

            if ((data = AudioHolder.instance).getSamples() != null)
            {
                int first_sample = (int) (owner.panel.getSubtitle().startTime * data.getSampleRate() / 1000.0f);

                if (first_sample < data.getSamples().length)
                {
                    float power[]    = new float[samples];
                    FloatFFT_1D fftSpectrum = new FloatFFT_1D(samples);
                    WindowFunction window;

                    g = owner.image.createGraphics();

                    g.setBackground(ThemeColors.clear);
                    // The image is cleared so columns from an earlier render do not remain.
                    g.clearRect(0, 0, owner.image.getWidth(), owner.image.getHeight());
                    g.dispose();

                    int j;
                    int pos;
                    int current_sample;

                    window = new WindowFunction();
                    window.setWindowType("Hanning");
                    float[] hann = window.generate(samples);

                    for (int i = 0; i < owner.getWidth(); i++)
                    {
                        // The window is centred on the column's sample. Near the start of the
                        // audio it is moved so it begins at 0.
                        current_sample   = (int) ((owner.panel.getSubtitle().startTime + SubtitleExporter.frameToMs(i)) * data.getSampleRate() / 1000.0f);
                        pos = (current_sample - (samples / 2));

                        if (pos < 0)
                        {
                            pos = 0;
                        }

                        for (j = 0; j < samples && pos + j < data.getSamples().length; j++)
                        {
                            if (j < samples)
                            {
                                // Byte samples are scaled to about -1..1 and weighted by the Hann
                                // window.
                                power[j] = ((float) data.getSamples()[pos + j] / 128f) * hann[j];
                            }
                        }

                        if (i < sub_width)
                        {
                            // The FFT runs in place, so power now holds spectrum values. These are
                            // squared and then converted to decibels by WaveformModel.
                            fftSpectrum.realForward(power);

                            for (j = 0; j < samples; j++)
                            {
                                power[j] *= power[j];
                            }

                            WaveformModel.toDecibels(power);

                            // Entries 1 and 3 are replaced by scaled averages of their neighbours.
                            power[1] = (power[0] + power[2]) * 0.45f;
                            power[3] = (power[2] + power[4])  * 0.5f;

                            for (j = 1; j < samples; j++)
                            {
                                // Each value times 256 is clamped to 0..255 and used as a row in
                                // column 0 of the glow image to pick the colour; for example, 0.5
                                // becomes 128. Bin j is drawn at row 255-j, so low bins sit at the
                                // bottom.
                                power[j] *= samples;

                                if (power[j] < 0)
                                {
                                    power[j] = 0;
                                }

                                if (power[j] > 255)
                                {
                                    power[j] = 255;
                                }
                                owner.image.setRGB(i, 255 - j, SubtitleExporter.getGlowImage().getRGB(0, (int) power[j]));
                            }
                        }
                    }
                    // The repaint lets the panel show the new image.
                    owner.repaint();
                }
            }
        }
        owner.rendering = false;
    }
}
