/*
 * Paints a font preview row. At 35 pixels tall or less it shows only the font name. Otherwise it
 * draws a sample box on the left with two sample lines clipped to it, puts the name to the right
 * at x 85, optionally adds a frosted background with a glyph count, and draws small coloured dots
 * for each script test the font passes. setName both stores the name and builds the 16-point plain
 * Font used for the samples and the tests.
 */
package app.ui2;

import app.ui.ThemeColors;
import font.FontRegistry;
import lang.Messages;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * A component that displays a font preview.
 */
public class FontPreview extends JComponent {
	private String fontName = "Arial";
	private Font font = null;
	private boolean showGlyphCount = false;

	private static final Dimension PREFERRED_SIZE = new Dimension(200, 45);
	
	public FontPreview() {
		super();
		setPreferredSize(PREFERRED_SIZE);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Rectangle oldClip = g2.getClipBounds();
		Rectangle2D clip;
		int x, y;

		// Painting rewrites fontName: null becomes a placeholder, and any other name is passed
		// through FontRegistry.mapFontName on every paint, so getName returns the mapped value
		// once the component has painted.
		if(fontName==null) fontName = "No name";
		else fontName = FontRegistry.mapFontName(fontName);

		if(this.getHeight()<=35){
			g2.setFont(FontRegistry.font14);
			g2.setColor(ThemeColors.overlayWhite);
			g2.drawString(fontName, 5, this.getHeight()/2+7);
		} else {
			// background
			if(showGlyphCount) {
				g2.setColor(ThemeColors.frostWhite30);
				g2.fillRect(1, 1, this.getWidth() - 2, this.getHeight() - 2);
				
				// draw glyph count
				if(font!=null){
					g2.setFont(FontRegistry.font12);
					g2.setColor(ThemeColors.shadowBlack100);
					String s = String.format(Messages.glyphCountFormat,font.getNumGlyphs());
					x = 85;
					y = this.getHeight() - 2;
					g2.drawString(s, x, y);
				}
			}
			
			// draw font name
			g2.setFont(FontRegistry.font14);
			g2.setColor(ThemeColors.overlayWhite);
			x = 85;
			y = this.getHeight() / 2 + 5;
	        g2.drawString(fontName, x, y);
	        
			// draw sample box
			g2.setColor(ThemeColors.frostWhite200);
			g2.fillRect(1, 1, 79, getHeight() - 2);
			g2.setColor(ThemeColors.shadowBlack180);
			g2.drawRect(1, 1, 78, getHeight() - 3);
	
			// draw sample text
			clip = oldClip.createIntersection(new Rectangle(1, 1, 78,
					getHeight() - 3));
			g2.setClip(clip);
			if (font != null) {
				g2.setFont(font);
				g2.drawString("AaBb1234", 2, 19); //$NON-NLS-1$
				g2.drawString("字型の아름답다", 2, 38); //$NON-NLS-1$
			}
			g2.setClip(oldClip);
	
			// draw language details
			if (font != null) { // draw as circles
				// canDisplayUpTo returns -1 only when every character can be shown. Each dot that
				// is drawn shifts the next one 7 pixels right, so four passing tests put dots at x
				// 85, 92, 99 and 106.
				x = 5;
				y = 3;
				if (font.canDisplayUpTo("汉语文字") == -1) { // simplified //$NON-NLS-1$
					g2.setColor(ThemeColors.simplifiedChineseMark);
					g2.fillOval(x + 80, y, 5, 5);
					x += 7;
				}
				if (font.canDisplayUpTo("繁體字") == -1) { // traditional //$NON-NLS-1$
					g2.setColor(ThemeColors.traditionalChineseMark);
					g2.fillOval(x + 80, y, 5, 5);
					x += 7;
				}
				if (font.canDisplayUpTo("のビスです") == -1) { // japanese //$NON-NLS-1$
					g2.setColor(ThemeColors.japaneseMark);
					g2.fillOval(x + 80, y, 5, 5);
					x += 7;
				}
				if (font.canDisplayUpTo("아름답다") == -1) { // korean //$NON-NLS-1$
					g2.setColor(ThemeColors.koreanMark);
					g2.fillOval(x + 80, y, 5, 5);
				}
			}
		}
	}

	public String getName() {
		return fontName;
	}

	/**
	 * This overrides Component.setName, so the component's name becomes the font name.
	 */
	public void setName(String name) {
		this.fontName = name;
		font = new Font(name, Font.PLAIN, 16);
	}

	public final void setShowGlyphCount(boolean showGlyphCount) {
		this.showGlyphCount = showGlyphCount;
	}
}
