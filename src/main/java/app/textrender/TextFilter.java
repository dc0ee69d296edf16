package app.textrender;

import app.ass.AssStyle;

import java.awt.image.BufferedImage;

/**
 * Base for text renderers. Neither method is abstract: unless a subclass overrides them,
 * createImage returns null and decorate returns its image untouched, so callers must allow for a
 * null image.
 */
public abstract class TextFilter
{

    /**
     * Creates an image of the specified size with the specified text drawn using the specified style
     * decorations applied
     *
     * @param width  the width of the image to create
     * @param height the height of the image to create
     * @param text   the text to render
     * @param style  the style to use
     * @return a new image whose background is transparent and on which the style has been applied to the string
     */
    public BufferedImage createImage(int width, int height, String text, AssStyle style)
    {
        return null;
    }

    /**
     * Takes the specified image and applies the specified style on top of it
     *
     * @param image the image to decorate
     * @param text  the text to render
     * @param style the style to use
     * @return the decorated image
     */
    public BufferedImage decorate(BufferedImage image, String text, AssStyle style)
    {
        return image;
    }
}
