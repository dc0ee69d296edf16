/*
 * Base for animated meter panels that draw into an offscreen ARGB buffer, blur it, and paint it
 * with an optional progress overlay, percentage text, rounded clip and outline. Subclasses
 * override createGraphics to draw each frame into buffer and return its Graphics2D, and override
 * start to run their animation. paintComponent then adds shadow bars and the progress overlay to
 * that frame before blurring and painting it. BufferResizeListener replaces buffer on every
 * resize. Mode, active, accelerated and delay are only stored here, for subclasses and listeners
 * to read.
 */
package app.ui2;

import app.ui.ThemeColors;
import font.FontRegistry;

import com.jhlabs.composite.AddComposite;
import com.jhlabs.image.BoxBlurFilter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class MeterPanel extends JPanel {

	private int cornerRadius = 12;
	private boolean outlined = false;
	
	private int leftBarWidth = 0;
	private int rightBarWidth = 0;

	/**
	 * Starts at 1x1 and is swapped for a new image on each resize, so code that draws into it
	 * reads the field afresh each frame.
	 */
	protected BufferedImage buffer = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
	protected Composite addComposite = new AddComposite(1.0f);
	/**
	 * Both filters blur buffer in place: blurWide when progress is negative, blurNarrow otherwise.
	 * SpinnerPanel changes their radii when it starts.
	 */
	protected BoxBlurFilter blurWide = new BoxBlurFilter(12, 2, 2);
	protected BoxBlurFilter blurNarrow = new BoxBlurFilter(8, 8, 2);

	private Color highlightColor;

	/**
	 * Stays -1 until set; ModeCycleListener only cycles a mode that is 0 or more.
	 */
	private int mode = -1;
	private boolean active = false;

	/**
	 * Used as a percentage of the width for the overlay bar. A negative value selects the wide
	 * blur and hides both the bar and the text.
	 */
	private int progress = 0;
	
	private boolean accelerated = false;

	private int delay = 0;
	
	public MeterPanel() {
		addComponentListener(new BufferResizeListener(this));
	}
	
	public final void setCornerRadius(int _cr) {
		this.cornerRadius = 16; // argument is ignored
	}
	
	public final void showOutline(boolean _b) {
		this.outlined = true; // argument is ignored
	}
	
	public void start() {
		// override me
	}
	
	protected Graphics2D createGraphics() {
		return null;
	}
	
	@Override
	protected void paintComponent(Graphics g) {

		// Has to come first: the subclass draws the new frame into buffer here, and the shadow
		// bars below go into that same buffer before it is blurred.
		Graphics2D g2d = createGraphics();
		g2d.setComposite(AlphaComposite.SrcOver);
		// A horizontal radius under 5, such as the 3 that SpinnerPanel sets, picks the lighter
		// shadow.
		if (blurWide.getHRadius() < 5) {
			g2d.setColor(ThemeColors.shadowBlack30);
		} else {
			g2d.setColor(ThemeColors.shadowBlack100);
		}

		if (leftBarWidth > 0) {
			// A centred rounded bar at the top, 18 pixels wider than leftBarWidth. For example,
			// panel width 200 and leftBarWidth 40 give width 58 at x = 100 - 29 = 71.
			g2d.fillRoundRect(this.getWidth() / 2 - (leftBarWidth + 18) / 2, 0, leftBarWidth + 18, 27, leftBarWidth, 15);
		}
		if (rightBarWidth > 0) {
			// The bottom bar starts 24 pixels above the bottom but is 27 tall, so it runs 3 pixels
			// past the panel into the buffer's extra rows.
			g2d.fillRoundRect(this.getWidth() / 2 - (rightBarWidth + 18) / 2, this.getHeight() - 24, rightBarWidth + 18, 27, rightBarWidth, 15);
		}

		if (!isOpaque()) {
			g.setColor(ThemeColors.clear);
			g.fillRect(0, 0, getWidth(), getHeight());
		}

		// 1. Blur the buffer image
		Graphics2D g2d2 = (Graphics2D) g;
		g2d2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g2d2.setComposite(AlphaComposite.SrcOver);

		if (progress < 0) {
			blurWide.filter(buffer, buffer);	
			
		} else {
			
			blurNarrow.filter(buffer, buffer);

			// 2. Overlay the progress indicator
			if (progress > 0) {
				g2d.setComposite(addComposite);
				if (highlightColor == null) {
					highlightColor = new Color(ThemeColors.accent.getRed(), ThemeColors.accent.getGreen(), ThemeColors.accent.getBlue(), 180);
				}
				g2d.setColor(highlightColor);
				// The overlay covers progress percent of the width: 40% of 300 pixels fills x 0 to
				// 120, and the next fill adds a 2-pixel edge at x 118.
				g2d.fillRect(0, 0, (int) (0.01f * progress * getWidth()), getHeight());
	
				g2d.fillRect((int) (0.01f * progress * getWidth()) - 2, 0, 2, getHeight());
	
			}

		}

		// 3. Draw the blurred image on the panel
		if (isOpaque()) {
			// An opaque panel gets the buffer as it is. Otherwise a mid-gray rounded shape is
			// filled first, and SrcIn keeps the buffer only inside it, giving the frame rounded
			// corners.
			g2d2.drawImage(buffer, 0, 0, null);
		} else {
			g2d2.setBackground(ThemeColors.clear);
			g2d2.clearRect(0, 0, getWidth(), getHeight());
			g2d2.setColor(ThemeColors.mediumGray);
			g2d2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, cornerRadius, cornerRadius);
			g2d2.setComposite(AlphaComposite.SrcIn);
			g2d2.drawImage(buffer, 0, 0, null);
		}
		
		g2d2.setComposite(AlphaComposite.SrcOver);
		g2d2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Draw percentage text
		if (progress < 0) {
			// nothing
		} else {
			g2d2.setFont(FontRegistry.font32);
			g2d2.setColor(ThemeColors.shadowBlack50);
			// Drawn twice, one pixel apart, so the dark copy shows as a shadow under the white
			// text.
			g2d2.drawString(progress + "%", 21, 50);
			g2d2.setColor(ThemeColors.white);
			g2d2.drawString(progress + "%", 20, 49);
		}
		
		if (outlined) {
			g2d2.setColor(ThemeColors.outlineColor);
			g2d2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, cornerRadius, cornerRadius);
		}
	}
	
	public final void setLeftBarWidth(int w) {
		leftBarWidth = w;
	}
	
	public final void setRightBarWidth(int w) {
		rightBarWidth = w;
	}

	public final void setProgress(int i) {
		progress = i;
	}

	public final int getProgress() {
		return progress;
	}

	public final void setActive(boolean b) {
		active = b;
	}

	public final boolean isActive() {
		return active;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final int getMode() {
		return mode;
	}

	public final void setAccelerated(boolean b) {
		accelerated = b;
	}

	public final boolean isAccelerated() {
		return accelerated;
	}

	/** A busy state of unknown length: the animation runs fast. */
	public final void setIndeterminate(boolean b) {
		setAccelerated(b);
	}

	/** Milliseconds between animation frames; 0 keeps the panel's own pace. Takes effect on {@link #start()}. */
	public final void setDelay(int ms) {
		delay = ms;
	}

	protected final int getDelay(int own) {
		return delay > 0 ? delay : own;
	}

}
