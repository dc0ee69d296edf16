/*
 * Draws the timeline dialog's slider as a ring-shaped knob holding an icon-font glyph and a thin
 * vertical line below it, both placed at the slider value used directly as an x pixel.
 * super.paintComponent is not called, so the standard slider look is not drawn.
 */
package app.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JSlider;

import font.FontRegistry;

final class ScrubSlider extends JSlider {

    private TimelineDialog outer;

    ScrubSlider(TimelineDialog outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void paintComponent(Graphics g) {

        final Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);

        // red circle:
        g2d.setColor(ThemeColors.brightRed);
        // Example: value 125 puts the 27 px ring at x 112..139, centred on x 125; the inner 23 px
        // fill leaves a 2 px red rim.
        g2d.fillOval(outer.slider.getValue() - 13, 0, 27, 27);
        
        g2d.setColor(ThemeColors.surfaceDark);
        g2d.fillOval(outer.slider.getValue() - 11, 2, 23, 23);
        g2d.setFont(FontRegistry.iconFont14);
        g2d.setColor(ThemeColors.frostWhite200);
        g2d.drawString("\uf0c4", outer.slider.getValue() - 6, 18);

        // red line:
        g2d.setColor(ThemeColors.brightRed);
        // The line starts at y 26, just under the ring, and runs down through the full height.
        g2d.fillRect(outer.slider.getValue(), 26, 1, getHeight());
    }
}
