/*
 * Paints the detection preview. It fills the background and draws a centre line. Without audio in
 * AudioHolder it draws a sine-shaped placeholder from SubtitleExporter's fade image; with audio it
 * draws min/max bars of the samples starting at the playhead. It finishes with a translucent gate
 * band whose height is the VadSettings threshold times the panel height, labelled with that value.
 */
package app.vad.ui;

import app.transcode.AudioHolder;
import app.ui.ThemeColors;
import font.FontRegistry;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;
import javax.swing.JPanel;
import wav.AudioSamples;
import util.SubtitleExporter;

public final class WaveformPanel extends JPanel
{
	private Color gateColor = new Color(0, 140, 250, 160);
	private DecimalFormat timeFormat = new DecimalFormat("0.000000");
	private long playhead = 0;
	
	@Override
	protected final void paintComponent(Graphics g)
	{
		// Colour and font changes go to this copy, which is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		
		g2.setColor(ThemeColors.panelBackground);
		g2.fillRect(0, 0, this.getWidth(), this.getHeight());
		g2.setColor(ThemeColors.frostWhite50);
		g2.drawLine(0, this.getHeight() / 2, this.getWidth(), this.getHeight() / 2);

		if (AudioHolder.instance == null)
		{
			g2.setColor(Color.CYAN);

			for (int b = 1; b < this.getWidth(); b++)
			{
				
				int h = (int) (Math.sin(b * 0.02d) * this.getHeight() / 2d);
				
				g2.drawImage(SubtitleExporter.getFadeImage(), b, this.getHeight() / 2 - h, 1, h, null);
			}
		}
		else
		{
			AudioSamples data = AudioHolder.instance;
			
			if (data.getSamples() != null)
			{
				g.setColor(ThemeColors.steelGrayMid);
				
				// Converts the playhead from milliseconds to a sample index; 2000 ms at 48000 Hz
				// is sample 96000.
				int firstSample = (int) (playhead * data.getSampleRate() / 1000f);
				// The number of samples in frameToMs(2) milliseconds, minus one, sets how many
				// samples each column scans.
				int period = (int) (SubtitleExporter.frameToMs(2) * data.getSampleRate() / 1000f) - 1;
				
				if (firstSample < data.getSamples().length)
				{
					int top = getHeight();
		
					for (int i = 3; i < getWidth() - 3; i++)
					{
						// high rises only on positive samples and low falls only on negative ones,
						// so silence gives a zero-height bar.
						byte high = 0;
						byte low = 0;
						
						// Each pixel column starts frameToMs(i) milliseconds after the playhead.
						int firstIndex = (int) ((playhead + SubtitleExporter.frameToMs(i)) * data.getSampleRate() / 1000f);
						
						for (int b = 0; b < period && firstIndex + b < data.getSamples().length; b++)
						{
							byte sample = data.getSamples()[firstIndex + b];
							
							if (sample > 0)
							{
								high = (sample > high) ? sample : high;		
							}
							else
							{
								low = (sample < low) ? sample : low;
							}
						}
		
						// Maps the 256 byte levels onto the panel height; for example, high 64 and
						// low -64 at 200 pixels draw a bar from y 50 that is 100 pixels tall.
						g.fillRect(i, (int) ((128 - high) / 256f * top), 1, (int) ((high - low) / 256f * top));
					}
				}
			}
		}
		
		g2.setColor(gateColor);
		
		// The band is centred vertically; a threshold of 0.1 on a 400-pixel panel gives a 40-pixel
		// band.
		int h = (int) (VadSettings.getInstance().getThreshold() * this.getHeight());
		
		g2.fillRect(0, (this.getHeight() - h) / 2, this.getWidth(), h);
		g2.setColor(Color.WHITE);
		g2.setFont(FontRegistry.robotoFont14);
		g2.drawString("Gate:" + timeFormat.format(VadSettings.getInstance().getThreshold()), 5, (this.getHeight() - h) / 2 + 14);
		
		g2.dispose();
	}
	
	public final void setPlayhead(long time)
	{
		this.playhead = time;
	}
}
