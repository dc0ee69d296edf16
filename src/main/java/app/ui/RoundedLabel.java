/*
 * Character label that paints an antialiased rounded background before its text: dark while its
 * component name is null, accent coloured once CharInsertListener sets a name on hover.
 */
package app.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

final class RoundedLabel extends JLabel{

	RoundedLabel(CharPalettePopup charPalettePopup, String s) {
		super(s);
	}
	
	@Override
    protected final void paintComponent(final Graphics g) {
        final Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // rounded background, accent colour while hovered:
        if (getName() == null) {
            g2d.setColor(ThemeColors.shadowBlack50);
        } else {
            g2d.setColor(ThemeColors.accent);
        }
        // The minus-one sizes keep the right and bottom edges inside the component; super then
        // paints the label text over the background.
        g2d.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 5, 5);

        super.paintComponent(g);
    }
}
