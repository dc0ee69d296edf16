package app.textrender;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Draws a guide frame: an outer rectangle one margin in from the edges and an inner one two
 * margins in. Each is a white line over a black copy shifted one pixel right and down, with tick
 * marks at the midpoints of the inner rectangle's edges.
 */
public final class FrameRenderer
{
    /**
     * One image is kept and reused, and render returns this same instance, so a caller holding it
     * sees it cleared and redrawn on the next render.
     */
    private BufferedImage image;
    /**
     * Margins are fractions of the image size, truncated to whole pixels in render; at 1280x720
     * they give 64 and 36 pixels.
     */
    private float horizontalMargin = 0.05f;
    private float verticalMargin = 0.05f;

    private boolean decorated = false;

    /**
     * Half the length of each tick mark in pixels, so a tick spans 12 pixels across the inner
     * rectangle's edge.
     */
    private int lineLength = 6;

    /**
     * Creates a renderer with a 1280x720 image. The given size is not used; call setImageSize to change it.
     *
     * @param videoWidth  the video width (unused)
     * @param videoHeight the video height (unused)
     */
    public FrameRenderer(int videoWidth, int videoHeight)
    {

        // The arguments are ignored; the image always starts at 1280x720.
        this.image = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Renders the frame border, margins and centre lines to the background image, which is then returned.
     *
     * @return the resulting image that includes the border, margins and center lines
     */
    public final BufferedImage render()
    {
        if (this.image == null) {
            return null;
        }

        // Determine the margins
        int horizontalMargin = (int) (this.image.getWidth() * this.horizontalMargin);
        int verticalMargin = (int) (this.image.getHeight() * this.verticalMargin);

        Graphics2D g2d = (Graphics2D) this.image.createGraphics();

        // Clear the previous frame
        g2d.setComposite(AlphaComposite.Clear);
        // Clear sets every pixel, alpha included, to zero. Drawing a transparent colour with
        // SrcOver would leave the old lines, so the composite goes back to SrcOver only after the
        // wipe.
        g2d.fillRect(0, 0, this.image.getWidth(), this.image.getHeight());
        g2d.setComposite(AlphaComposite.SrcOver);

        // When decorated and the image is at least 4:3, draw two orange
        // rectangles marking the 4:3 area inside the margins.
        if (this.decorated) {
            // Integer division decides whether the image is at least 4:3: 1280x720 gives 320 >=
            // 240, 640x480 gives 160 >= 160, and 720x720 gives 180 < 240, which skips the guides.
            if (this.image.getWidth() / 4 >= this.image.getHeight() / 3) {
                g2d.setColor(Color.ORANGE);

                // Outer rect
                int rectWidth = (int) ((float) (this.image.getHeight() - (verticalMargin << 1)) / 3.0f * 4.0f);
                // The outer guide is as tall as the space between the vertical margins and four
                // thirds as wide: at 1280x720 it is 648 high and 864 wide, starting at x = 208.
                g2d.drawRect((this.image.getWidth() - rectWidth) / 2, verticalMargin, rectWidth, this.image.getHeight() - (verticalMargin << 1));

                // Inner rect
                rectWidth = (int) ((float) (this.image.getHeight() - (verticalMargin << 2)) / 3.0f * 4.0f);
                // The inner guide leaves two margins top and bottom: 576 high and 768 wide at
                // 1280x720, starting at y = 72.
                g2d.drawRect((this.image.getWidth() - rectWidth) / 2, verticalMargin << 1, rectWidth, this.image.getHeight() - (verticalMargin << 2));
            }
        }

        // Border 1 is always black
        g2d.setColor(Color.BLACK);
        // The black rectangles go first so the white ones drawn next sit on top and keep a dark
        // edge on the lower right. drawRect covers width + 1 pixels, so the outer white one ends
        // exactly on the opposite margin.
        g2d.drawRect(horizontalMargin + 1, verticalMargin + 1, this.image.getWidth() - (horizontalMargin << 1), this.image.getHeight() - (verticalMargin << 1));
        g2d.drawRect((horizontalMargin << 1) + 1, (verticalMargin << 1) + 1, this.image.getWidth() - (horizontalMargin << 2), this.image.getHeight() - (verticalMargin << 2));

        // Border 2 is always white
        g2d.setColor(Color.WHITE);
        g2d.drawRect(horizontalMargin, verticalMargin, this.image.getWidth() - (horizontalMargin << 1), this.image.getHeight() - (verticalMargin << 1));
        g2d.drawRect(horizontalMargin << 1, verticalMargin << 1, this.image.getWidth() - (horizontalMargin << 2), this.image.getHeight() - (verticalMargin << 2));

        // Center lines
        g2d.drawLine((horizontalMargin << 1) - this.lineLength, this.image.getHeight() / 2, (horizontalMargin << 1) + this.lineLength, this.image.getHeight() / 2);
        // Horizontal ticks sit on the inner rectangle's left and right edges at half height; at
        // 1280x720 the left one runs from x = 122 to 134 at y = 360.
        g2d.drawLine(this.image.getWidth() - (horizontalMargin << 1) - this.lineLength, this.image.getHeight() / 2, this.image.getWidth() - (horizontalMargin << 1) + this.lineLength, this.image.getHeight() / 2);

        // Vertical ticks sit on the inner rectangle's top and bottom edges at half width.
        g2d.drawLine(this.image.getWidth() / 2, (verticalMargin << 1) - this.lineLength, this.image.getWidth() / 2, (verticalMargin << 1) + this.lineLength);
        g2d.drawLine(this.image.getWidth() / 2, this.image.getHeight() - (verticalMargin << 1) - this.lineLength, this.image.getWidth() / 2, this.image.getHeight() - (verticalMargin << 1) + this.lineLength);

        g2d.dispose();

        return this.image;
    }

    /**
     * Non-positive sizes are ignored. A new image is allocated only when the size changes, so an
     * unchanged size keeps the current image and whatever was last rendered on it.
     */
    public final void setImageSize(int videoWidth, int videoHeight)
    {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }

        if (videoWidth != this.image.getWidth() || videoHeight != this.image.getHeight()) {
            this.image = new BufferedImage(videoWidth, videoHeight, BufferedImage.TYPE_INT_ARGB);
        }
    }

    public final void setDecorated(boolean decorated)
    {
        // Takes effect on the next render.
        this.decorated = decorated;
    }
}
