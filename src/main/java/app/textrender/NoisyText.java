package app.textrender;

import app.ass.AssStyle;
import font.FontRegistry;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;

/**
 * An implementation of the TextFilter class that randomly decorates the text.
 */
public final class NoisyText extends TextFilter
{

    /**
     * Renders the specified string bottom-centred with a drop shadow. Depending on the text's hash code the text
     * gets a random colour and a random translucent rectangle is drawn over it.
     *
     * @param width  the width of the image to create
     * @param height the height of the image to create
     * @param text   the text to render
     * @param style  the style (ignored)
     * @return a new image whose background is transparent and on which the text has been drawn
     */
    @Override
    public BufferedImage createImage(final int width, final int height, String text, AssStyle style)
    {
        BufferedImage image;
        Graphics2D g2d;
        Color textColor;

        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        g2d = image.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2d.setFont(FontRegistry.font32);
        // TextLayout rejects an empty string, so empty text returns the blank transparent image.
        // The text must not be null.
        if (text.isEmpty()) {
            g2d.dispose();
            return image;
        }
        TextLayout layout = new TextLayout(text, FontRegistry.font32, g2d.getFontRenderContext());

        textColor = Color.BLACK;
        g2d.setColor(textColor);
        // The baseline sits a tenth of the height plus one pixel above the bottom: a height of 720
        // gives 73, so y = 647.
        int bottomOffset = (int) (height * 0.1) + 1;
        // The black copy goes first, two pixels right and down, so the text drawn over it leaves a
        // drop shadow.
        g2d.drawString(text, (int) (width - layout.getBounds().getWidth()) / 2 + 2, height - bottomOffset + 2);  // Bottom Center

        // The branch is fixed per string, but the colour itself is random on each call. The
        // product stays below 16581375, and Color(int) keeps full opacity.
        if (text.hashCode() % 2 == 0) {
            textColor = new Color((int) (Math.random() * 255 * 255 * 255));
        } else {
            textColor = Color.WHITE;
        }
        g2d.setColor(textColor);
        g2d.drawString(text, (int) (width - layout.getBounds().getWidth()) / 2, height - bottomOffset);  // Bottom Center

        // Use the hashcode of the text to decide if we add some random color to the image
        if (text.hashCode() % 4 == 0) {
            // A multiple of 4 is also even, so the rectangle only ever appears over randomly
            // coloured text. Its alpha ranges from 0 to 199.
            textColor = new Color((int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 255), (int) (Math.random() * 200));
            g2d.setColor(textColor);
            // The rectangle starts in the left half with its top 32 pixels above the baseline. It
            // is at least half the image wide and 10 to 41 pixels tall, and any part past the
            // image edge is not drawn.
            g2d.fillRect((int) (Math.random() * width / 2), height - bottomOffset - 32, (int) (Math.random() * width / 2) + (width / 2), (int) (Math.random() * 32) + 10);
        }

        g2d.dispose();

        return image;
    }
}
