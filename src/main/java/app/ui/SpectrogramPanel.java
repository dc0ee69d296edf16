/*
 * Paints the current subtitle's audio on a 256-pixel-high area whose zero line sits at y 128. It
 * draws a cached spectrogram image, a waveform of peak and average bars, shading after the
 * subtitle's end, and a playhead. On resize, SpectrogramResizeListener starts SpectrogramRenderer
 * to refill the image and calls layoutHandles, which places each SplitHandle at the end time of
 * its segment. The rendering flag and lastResizeTime are shared with those two classes.
 */
package app.ui;

import wav.AudioSamples;
import app.icons.AppIcons;
import app.timecode.BlockTimeline;
import app.transcode.AudioHolder;
import font.FontRegistry;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import javax.swing.JPanel;
import util.SubtitleExporter;

final class SpectrogramPanel extends JPanel
{
    /**
     * The renderer sets this while it runs, so a resize does not start a second renderer.
     */
    boolean      rendering      = false;
    /**
     * Records the latest resize; the renderer waits until 600 ms have passed without a new one.
     */
    long         lastResizeTime = System.currentTimeMillis();
    BufferedImage image;
    KaraokeDialog panel;

    public SpectrogramPanel(KaraokeDialog dialog)
    {
        panel = dialog;

        // A null layout lets layoutHandles set each child's bounds directly.
        setLayout(null);

        // A 1x256 placeholder image, used until the first render replaces it with one as wide as
        // the panel.
        image = new BufferedImage(1, 256, BufferedImage.TYPE_INT_ARGB);

        addComponentListener(new SpectrogramResizeListener(this));
    }

    @Override
    protected final void paintComponent(Graphics g)
    {
        g.setColor(ThemeColors.panelBackground);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setColor(ThemeColors.frostWhite50);
        // A two-pixel line at rows 127 and 128 marks the waveform's zero axis.
        g.fillRect(0, 127, getWidth(), 2);

        if (AudioHolder.instance != null && panel.getSubtitle() != null)
        {
            g.drawImage(image, -1, 0, null);

            // Columns are frames, so this is the x position where the subtitle ends.
            int sub_width = SubtitleExporter.msToFrame(panel.getSubtitle().endTime - panel.getSubtitle().startTime);

            // area outside time range
            g.setColor(ThemeColors.shadowBlack100);
            g.fillRect(sub_width, 0, getWidth(), getHeight());

            AudioSamples data;
            g.setColor(ThemeColors.getAccentTranslucentColor(panel.getSubtitle().layer));

            if ((data = AudioHolder.instance).getSamples() != null)
            {
                int first_sample = (int) (panel.getSubtitle().startTime * data.getSampleRate() / 1000.0f);
                // Each column reads about two frames' worth of samples, minus one.
                int span         = (int) (SubtitleExporter.frameToMs(2) * data.getSampleRate() / 1000.0f) - 1;

                if (first_sample < data.getSamples().length)
                {
                    int   j;
                    int   k;
                    int   pos;
                    float current;
                    float negative;
                    float avg_pos;

                    byte b_current = 0;
                    byte b_negative = 0;

                    // Columns run from 3 to width-4. Each column i starts at the sample for
                    // startTime plus i frames.
                    for (int i = 3; i < getWidth() - 3; i++)
                    {
                        current         = 0;
                        negative        = 0;
                        avg_pos         = 0;
                        b_current       = 0;
                        b_negative      = 0;
                        k               = 0;
                        pos = (int) ((panel.getSubtitle().startTime + SubtitleExporter.frameToMs(i)) * data.getSampleRate() / 1000.0f);

                        while (k < span && pos + k < data.getSamples().length)
                        {
                            j = data.getSamples()[pos + k];

                            k++;

                            if (j > 0)
                            {
                                b_current      = (j > b_current) ? (byte) j : b_current;
                                current       += (float) j;
                            }
                            else
                            {
                                b_negative   = (j < b_negative) ? (byte) j : b_negative;
                                negative    += (float) j;
                            }
                        }

                        // The peak bar runs from 128 minus the largest positive sample down to the
                        // smallest non-positive one. For example, samples 10, -6, 20, -4 give a
                        // bar starting at y 108 that is 26 pixels high.
                        g.fillRect(i, 128 - b_current, 1, b_current - b_negative);

                        // Inside the subtitle an average bar is drawn as well. For the same
                        // samples, current is 30, negative is -10 and k is 4, so the top is 120.5
                        // truncated to 120 and the height is 10.
                        if (i < sub_width)
                        {
                            avg_pos = current / k;

                            g.fillRect(i, (int) (128.0f - avg_pos), 1, (int) ((current - negative) / k));
                        }
                    }
                }
            }

            // draw time range border
            g.setColor(ThemeColors.shadowBlack180);
            // Four columns of fading shadow mark the subtitle's end.
            g.fillRect(sub_width, 0, 1, getHeight());
            g.setColor(ThemeColors.shadowBlack100);
            g.fillRect(sub_width + 1, 0, 1, getHeight());
            g.setColor(ThemeColors.shadowBlack50);
            g.fillRect(sub_width + 2, 0, 1, getHeight());
            g.setColor(ThemeColors.shadowBlack30);
            g.fillRect(sub_width + 3, 0, 1, getHeight());

            // The playhead appears only while the timeline time lies strictly inside the subtitle.
            // It is a red line from y 19 with a 7-px icon centred on it.
            if (BlockTimeline.getInstance().getCurrentTime() > panel.getSubtitle().startTime && BlockTimeline.getInstance().getCurrentTime() < panel.getSubtitle().endTime)
            {
                g.setColor(ThemeColors.brightRed);
                g.fillRect(SubtitleExporter.msToFrame(BlockTimeline.getInstance().getCurrentTime() - panel.getSubtitle().startTime), 19, 1, getHeight());

                g.setFont(FontRegistry.iconFont24);

                g.drawImage(AppIcons.playheadImage, SubtitleExporter.msToFrame(BlockTimeline.getInstance().getCurrentTime() - panel.getSubtitle().startTime) - 3, -6, 7, 26, null);
            }
        }
    }

    /**
     * Each handle's x is the sum of segment lengths up to and including its own segment, converted
     * to frames. Each handle spans the panel's full height.
     */
    public final void layoutHandles()
    {
        for (int i = 0; i < getComponentCount(); i++)
        {
            if (!(getComponent(i) instanceof SplitHandle)) continue;

            SplitHandle handle = (SplitHandle) getComponent(i);

            long sum = 0;

            for (Segment seg : panel.segments)
            {
                sum += seg.length;

                if (seg == handle.getSegment())
                {
                    break;
                }
            }

            handle.setBounds(SubtitleExporter.msToFrame(sum), 0, getComponent(i).getPreferredSize().width, getHeight());
        }
        this.updateUI();
    }

}
