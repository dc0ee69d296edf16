package app.textrender;

import app.ass.AssStyle;
import font.FontRegistry;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;

import org.apache.commons.lang3.StringUtils;

/**
 * An implementation of the TextFilter class that renders text in a simple shadowed style
 */
public final class ShadowText extends TextFilter
{

    /**
     * Renders the text bottom-centred in white with a black drop shadow. The style is not used.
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

        // TextLayout rejects an empty string, so null or empty text is drawn as a single dash.
        if (StringUtils.isEmpty(text)) {
            text = "-";
        }

        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        g2d = image.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2d.setFont(FontRegistry.font32);
        TextLayout layout = new TextLayout(text, FontRegistry.font32, g2d.getFontRenderContext());

        textColor = Color.BLACK;
        g2d.setColor(textColor);
        // The baseline sits a tenth of the height plus one pixel above the bottom: a height of 720
        // gives 73, so y = 647.
        int bottomOffset = (int) (height * 0.1) + 1;
        // The black copy is drawn first, two pixels right and down, so the white text covers all
        // but its lower right edge. Centring uses the layout width: 1280 wide with 400-pixel text
        // puts the white copy at x = 440.
        g2d.drawString(text, (int) (width - layout.getBounds().getWidth()) / 2 + 2, height - bottomOffset + 2);  // Bottom Center

        textColor = Color.WHITE;
        g2d.setColor(textColor);
        g2d.drawString(text, (int) (width - layout.getBounds().getWidth()) / 2, height - bottomOffset);  // Bottom Center

        g2d.dispose();

        return image;
    }

    /**
     * Draws the text bottom-centred in white with a black drop shadow onto the specified image. The style is not used.
     *
     * @param image the image to draw on
     * @param text  the text to render
     * @param style the style (ignored)
     * @return the specified image with the text drawn on it
     */
    @Override
    public BufferedImage decorate(BufferedImage image, String text, AssStyle style)
    {
        Graphics2D g2d;
        Color textColor;

        // Same dash substitution as createImage. The image must not be null.
        if (StringUtils.isEmpty(text)) {
            text = "-";
        }

        // Draws straight onto the given image, so its existing pixels stay under the text and the
        // caller's image is the one returned.
        g2d = image.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2d.setFont(FontRegistry.font32);
        TextLayout layout = new TextLayout(text, FontRegistry.font32, g2d.getFontRenderContext());

        textColor = Color.BLACK;
        g2d.setColor(textColor);
        // Position and offset come from the given image's size, as in createImage.
        int bottomOffset = (int) (image.getHeight() * 0.1) + 1;
        g2d.drawString(text, (int) (image.getWidth() - layout.getBounds().getWidth()) / 2 + 2, image.getHeight() - bottomOffset + 2);  // Bottom Center

        textColor = Color.WHITE;
        g2d.setColor(textColor);
        g2d.drawString(text, (int) (image.getWidth() - layout.getBounds().getWidth()) / 2, image.getHeight() - bottomOffset);  // Bottom Center

        g2d.dispose();

        return image;
    }
}
