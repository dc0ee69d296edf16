package app.textrender;

import app.ass.AssStyle;
import app.settings.DebugFlags;
import util.SubtitleExporter;

import com.jhlabs.image.GaussianFilter;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Renders text onto an instance of a BufferedImage in a style compliant with Substation Alpha style subtitles.
 */
public class V4StyleText extends TextFilter
{
    private boolean enabled = false;
    /**
     * The blur filter applied to the shadow layer.
     */
    protected GaussianFilter blurFilter;

    /**
     * Renders the specified text to a new image of the specified size in a style that is compliant with Substation Alpha style subtitles.
     *
     * @param width  the width of the image to create, pixel values
     * @param height the height of the frame to create, pixel values
     * @param text   the text string to write
     * @param style  the style to use when drawing the string
     * @return a new image whose background is transparent and on which the style has been applied to the string
     */
    @Override
    public final BufferedImage createImage(int width, int height, String text, AssStyle style)
    {
        // TextLayout rejects an empty string, so null or empty text is drawn as a single dash.
        if (StringUtils.isEmpty(text)) {
            text = "-";
        }

        // Without a style, fall back to a plain shadowed render
        if (style == null) {
            // Without a style the result is ShadowText's fixed white text on a black shadow, and
            // none of the code below runs.
            ShadowText shadowRender = new ShadowText();

            return shadowRender.createImage(width, height, text, null);
        }

        long startTime = System.currentTimeMillis();

        // Draw the text offscreen and rotate it as dictated by the angle attribute
        BufferedImage fontImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = (Graphics2D) fontImage.createGraphics();
        // Shadow and main fill are drawn on separate layers and composited into fontImage at the
        // end, so the shadow can be blurred and faded without touching the text.
        BufferedImage shadow = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        BufferedImage main = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D shadLayer = shadow.createGraphics();
        Graphics2D mainLayer = main.createGraphics();

        // The shadow layer only gets shape antialiasing; the text quality hints go on the main
        // layer.
        shadLayer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        mainLayer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        mainLayer.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        mainLayer.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        // Create the font to use
        int fontStyle = Font.PLAIN;
        // Font.BOLD and Font.ITALIC are 1 and 2, so adding both gives the combined style 3.
        if (style.isBold()) {
            fontStyle += Font.BOLD;
        }
        if (style.isItalic()) {
            fontStyle += Font.ITALIC;
        }

        Font scaledFont = new Font(style.getFontName(), fontStyle, style.getFontSize());
        FontMetrics fontMetrics = g2d.getFontMetrics(scaledFont);
        // The font size is treated as a pixel target for ascent plus descent, not as a point size.
        // Sizes are tried from two thirds of it upward in 0.25 steps, at most 200 tries, so a size
        // of 48 tries 32 to 81.75. If none is tall enough, or the metrics are not positive, the
        // font keeps the point size as given.
        if (fontMetrics.getMaxAscent() > 0 && fontMetrics.getMaxDescent() > 0) {
            // Starting at two thirds of the requested size, find the smallest size whose
            // ascent plus descent reaches the requested size.
            int iterations = 0;
            float fontInc = style.getFontSize() / 1.5f;
            int height2;
            do {
                Font enlargedFont = scaledFont.deriveFont(fontInc);
                fontMetrics = g2d.getFontMetrics(enlargedFont);
                height2 = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
                if (height2 >= style.getFontSize()) {
                    scaledFont = enlargedFont;
                    break;
                }

                fontInc += 0.25;
            } while (++iterations < 200);
        }

        Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
        // TRACKING is a multiple of the font size, so the spacing is divided by the size chosen
        // above.
        attributes.put(TextAttribute.TRACKING, style.getSpacing() / scaledFont.getSize());
        attributes.put(TextAttribute.UNDERLINE, style.isUnderline() ? 1 : -1);
        attributes.put(TextAttribute.STRIKETHROUGH, style.isStrikeOut());

        AffineTransform at = shadLayer.getTransform();
        // getTransform returns a copy, so scaling it leaves the layer alone. ScaleX and ScaleY are
        // percentages: 100 gives 1.0 and 150 gives 1.5. The scale is built into the font below,
        // not into the layer.
        at.scale(style.getScaleX() / 100.0f, style.getScaleY() / 100.0f);

        scaledFont = scaledFont.deriveFont(attributes);
        scaledFont = scaledFont.deriveFont(at);
        // Metrics are taken again from the scaled font so that placement uses the scaled ascent
        // and descent.
        fontMetrics = g2d.getFontMetrics(scaledFont);

        FontRenderContext renderContext = shadLayer.getFontRenderContext();

        // The outline is laid out before any transform is applied to the layers, so its baseline
        // is at y = 0 and it starts near x = 0.
        TextLayout layout = new TextLayout(text, scaledFont, renderContext);
        Shape outline = layout.getOutline(null);
        Rectangle bounds = outline.getBounds();

        // Use the font's full ascent and descent for the vertical bounds
        bounds.y = 0 - fontMetrics.getMaxAscent();
        // The box spans the font's full ascent and descent rather than the glyphs, so every line
        // gets the same height. Its x and width still follow the glyphs.
        bounds.height = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();

        // A stroke is centred on the path, so doubling the outline width puts Outline pixels
        // outside the glyph edges: an outline of 2 gives a 4-pixel stroke reaching 2 pixels out.
        BasicStroke strokeFontStyle = new BasicStroke(style.getOutline() * 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        Shape strokedOutline = strokeFontStyle.createStrokedShape(outline);

        // With y pointing down, a positive Java2D angle turns clockwise; negating it turns
        // positive style angles counter-clockwise.
        double angleInRadians = toRadians(-style.getAngle());
        // oldTransform is a copy of the layer's transform. Each case rotates about its anchor
        // point and then moves the baseline origin there, so the text turns around the point it is
        // aligned to.
        AffineTransform oldTransform = shadLayer.getTransform();

        // Alignment follows a keypad layout: 1 to 3 bottom, 4 to 6 middle and 7 to 9 top, each as
        // left, centre and right. 2 and any unlisted value fall to bottom centre. Middle rows
        // ignore MarginV and drop the baseline half the font size below the centre.
        if (style.getAlignment() != 5) {
            if (style.getAlignment() == 3) {
                // Bottom right
                oldTransform.rotate(angleInRadians, width - style.getMarginR(), height - style.getMarginV());
                // Right-aligned text ends MarginR from the right edge: width 1280, text 400 and
                // MarginR 20 give x = 860. Bottom rows put the baseline the maximum descent above
                // MarginV.
                oldTransform.translate(width - bounds.width - style.getMarginR(), height - style.getMarginV() - fontMetrics.getMaxDescent());
            } else if (style.getAlignment() == 1) {
                // Bottom left
                oldTransform.rotate(angleInRadians, style.getMarginL(), height - style.getMarginV());
                oldTransform.translate(style.getMarginL(), height - style.getMarginV() - fontMetrics.getMaxDescent());
            } else if (style.getAlignment() == 4) {
                // Middle Left
                oldTransform.rotate(angleInRadians, style.getMarginL(), height / 2);
                oldTransform.translate(style.getMarginL(), height / 2 + style.getFontSize() / 2);
            } else if (style.getAlignment() == 6) {
                // Middle Right
                oldTransform.rotate(angleInRadians, width - style.getMarginR(), height / 2);
                oldTransform.translate(width - bounds.width - style.getMarginR(), height / 2 + style.getFontSize() / 2);
            } else if (style.getAlignment() == 7) {
                // Top Left
                oldTransform.rotate(angleInRadians, style.getMarginL(), style.getMarginV());
                // Top rows put the baseline the maximum ascent below MarginV.
                oldTransform.translate(style.getMarginL(), style.getMarginV() + fontMetrics.getMaxAscent());
            } else if (style.getAlignment() == 9) {
                // Top Right
                oldTransform.rotate(angleInRadians, width - style.getMarginR(), style.getMarginV());
                oldTransform.translate(width - bounds.width - style.getMarginR(), style.getMarginV() + fontMetrics.getMaxAscent());
            } else if (style.getAlignment() == 8) {
                // Top center
                oldTransform.rotate(angleInRadians, width / 2, style.getMarginV());
                oldTransform.translate(width / 2 - bounds.width / 2, style.getMarginV() + fontMetrics.getMaxAscent());
            } else {
                // Bottom center
                oldTransform.rotate(angleInRadians, width / 2, height - style.getMarginV());
                // At 1280x720 with text 400 wide, MarginV 20 and a descent of 10, the baseline
                // origin lands at (440, 690).
                oldTransform.translate(width / 2 - bounds.width / 2, height - style.getMarginV() - fontMetrics.getMaxDescent());
            }
        } else {
            // Center
            oldTransform.rotate(angleInRadians, width / 2, height / 2);
            oldTransform.translate(width / 2 - bounds.width / 2, height / 2 + style.getFontSize() / 2);
        }

        shadLayer.transform(oldTransform);
        // Both layers share the placement so outline, fill and shadow line up. The shadow layer is
        // then shifted Shadow pixels in the direction of the angle plus the alpha value in
        // degrees: with both at 0 and Shadow 3 it moves 3 pixels down, and with alpha 90 it moves
        // 3 pixels right.
        mainLayer.transform(oldTransform);

        // Offset the shadow layer
        shadLayer.translate(Math.sin(angleInRadians + toRadians(style.getAlpha())) * style.getShadow(), Math.cos(angleInRadians + toRadians(style.getAlpha())) * style.getShadow());

        // First draw the shadow layer.
        shadLayer.setComposite(AlphaComposite.Src);
        // Only the back colour's RGB is used here; its alpha is applied once, when the whole layer
        // is composited. With Src, the overlapping outline and glyph fills replace each other
        // instead of building up.
        shadLayer.setColor(new Color(SubtitleExporter.parseAssColor(style.getBackColour()).getRed(),
                SubtitleExporter.parseAssColor(style.getBackColour()).getGreen(),
                SubtitleExporter.parseAssColor(style.getBackColour()).getBlue()));
        // Border style 1 shadows the outlined glyphs. Any other style shadows a box grown by
        // Outline on every side, so 400x48 becomes 404x52. The grow changes bounds itself, so the
        // main layer below fills the grown box too.
        if (style.getBorderStyle() == 1) {
            shadLayer.fill(strokedOutline);
            shadLayer.fill(outline);
        } else {
            bounds.grow((int) style.getOutline(), (int) style.getOutline());
            shadLayer.fill(bounds);
        }

        // Draw outlines in the main layer
        mainLayer.setColor(SubtitleExporter.parseAssColor(style.getOutlineColour()));

        if (style.getBorderStyle() == 1) {
            mainLayer.fill(strokedOutline);
        } else {
            mainLayer.fill(bounds);
        }

        // Erasing the glyph interior from the outline layer lets a translucent primary colour show
        // the shadow through it rather than the outline colour.
        mainLayer.setComposite(AlphaComposite.Clear);
        mainLayer.fill(outline);

        // Draw the main fill
        mainLayer.setComposite(AlphaComposite.SrcOver);
        mainLayer.setColor(SubtitleExporter.parseAssColor(style.getPrimaryColour()));
        mainLayer.fill(outline);

        // Draw shadow layer and main layer
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, SubtitleExporter.parseAssColor(style.getBackColour()).getAlpha() / 255.0f));
        // The back colour's alpha, set just above, fades the whole shadow layer: 128 gives about
        // 0.5. With the opaque box flag the layer is blurred first; the filter is made once per
        // renderer and its radius is set before every use.
        if (style.isOpaqueBox()) {
            if (blurFilter == null) {
                blurFilter = new GaussianFilter();
            }

            // Then blur it

            blurFilter.setRadius(style.getBlur());
            g2d.drawImage(blurFilter.filter(shadow, null), 0, 0, null);
        } else {
            g2d.drawImage(shadow, 0, 0, null);
        }

        // Back to full opacity so the main layer is not faded by the shadow's alpha.
        g2d.setComposite(AlphaComposite.SrcOver);
        g2d.drawImage(main, 0, 0, null);

        g2d.dispose();
        mainLayer.dispose();
        shadLayer.dispose();

        long endTime = System.currentTimeMillis();

        if (DebugFlags.isLogDetail()) {
            System.out.println("V4Style Render Time=" + (endTime - startTime) + "ms");
        }

        return fontImage;
    }

    /**
     * Draws the specified text onto the specified image in a style that is compliant with Substation Alpha style subtitles.
     *
     * @param image the image to draw on
     * @param text  the text string to write
     * @param style the style to use when drawing the string
     * @return the specified image with the styled text drawn on it
     */
    @Override
    public BufferedImage decorate(BufferedImage image, String text, AssStyle style)
    {
        // Same steps as createImage, drawn straight onto the given image with the size taken from
        // it. Unlike createImage there is no fallback for a missing style, so style must not be
        // null.
        if (StringUtils.isEmpty(text)) {
            text = "-";
        }

        long startTime = System.currentTimeMillis();

        // Draw the text offscreen and rotate it as dictated by the angle attribute
        Graphics2D g2d = image.createGraphics();

        int width = image.getWidth();
        int height = image.getHeight();

        BufferedImage shadow = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        BufferedImage main = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D shadLayer = shadow.createGraphics();
        Graphics2D mainLayer = main.createGraphics();

        shadLayer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        mainLayer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        mainLayer.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        mainLayer.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        // Create the font to use
        int fontStyle = Font.PLAIN;
        if (style.isBold()) {
            fontStyle += Font.BOLD;
        }
        if (style.isItalic()) {
            fontStyle += Font.ITALIC;
        }

        Font scaledFont = new Font(style.getFontName(), fontStyle, style.getFontSize());
        FontMetrics fontMetrics = g2d.getFontMetrics(scaledFont);
        // Same size search as createImage: the style's font size is the target for ascent plus
        // descent.
        if (fontMetrics.getMaxAscent() > 0 && fontMetrics.getMaxDescent() > 0) {
            // Starting at two thirds of the requested size, find the smallest size whose
            // ascent plus descent reaches the requested size.
            int iterations = 0;
            float fontInc = style.getFontSize() / 1.5f;
            int height2;
            do {
                Font enlargedFont = scaledFont.deriveFont(fontInc);
                fontMetrics = g2d.getFontMetrics(enlargedFont);
                height2 = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
                if (height2 >= style.getFontSize()) {
                    scaledFont = enlargedFont;
                    break;
                }

                fontInc += 0.25;
            } while (++iterations < 200);
        }

        Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
        attributes.put(TextAttribute.TRACKING, style.getSpacing() / scaledFont.getSize());
        attributes.put(TextAttribute.UNDERLINE, style.isUnderline() ? 1 : -1);
        attributes.put(TextAttribute.STRIKETHROUGH, style.isStrikeOut());

        AffineTransform at = shadLayer.getTransform();
        at.scale(style.getScaleX() / 100.0f, style.getScaleY() / 100.0f);

        scaledFont = scaledFont.deriveFont(attributes);
        scaledFont = scaledFont.deriveFont(at);
        fontMetrics = g2d.getFontMetrics(scaledFont);

        FontRenderContext renderContext = shadLayer.getFontRenderContext();

        TextLayout layout = new TextLayout(text, scaledFont, renderContext);
        Shape outline = layout.getOutline(null);
        Rectangle bounds = outline.getBounds();

        // Use the font's full ascent and descent for the vertical bounds
        bounds.y = 0 - fontMetrics.getMaxAscent();
        bounds.height = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();

        BasicStroke strokeFontStyle = new BasicStroke(style.getOutline() * 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        Shape strokedOutline = strokeFontStyle.createStrokedShape(outline);

        double angleInRadians = toRadians(-style.getAngle());
        AffineTransform oldTransform = shadLayer.getTransform();

        if (style.getAlignment() != 5) {
            if (style.getAlignment() == 3) {
                // Bottom right
                oldTransform.rotate(angleInRadians, width - style.getMarginR(), height - style.getMarginV());
                oldTransform.translate(width - bounds.width - style.getMarginR(), height - style.getMarginV() - fontMetrics.getMaxDescent());
            } else if (style.getAlignment() == 1) {
                // Bottom left
                oldTransform.rotate(angleInRadians, style.getMarginL(), height - style.getMarginV());
                oldTransform.translate(style.getMarginL(), height - style.getMarginV() - fontMetrics.getMaxDescent());
            } else if (style.getAlignment() == 4) {
                // Middle Left
                oldTransform.rotate(angleInRadians, style.getMarginL(), height / 2);
                oldTransform.translate(style.getMarginL(), height / 2 + style.getFontSize() / 2);
            } else if (style.getAlignment() == 6) {
                // Middle Right
                oldTransform.rotate(angleInRadians, width - style.getMarginR(), height / 2);
                oldTransform.translate(width - bounds.width - style.getMarginR(), height / 2 + style.getFontSize() / 2);
            } else if (style.getAlignment() == 7) {
                // Top Left
                oldTransform.rotate(angleInRadians, style.getMarginL(), style.getMarginV());
                oldTransform.translate(style.getMarginL(), style.getMarginV() + fontMetrics.getMaxAscent());
            } else if (style.getAlignment() == 9) {
                // Top Right
                oldTransform.rotate(angleInRadians, width - style.getMarginR(), style.getMarginV());
                oldTransform.translate(width - bounds.width - style.getMarginR(), style.getMarginV() + fontMetrics.getMaxAscent());
            } else if (style.getAlignment() == 8) {
                // Top center
                oldTransform.rotate(angleInRadians, width / 2, style.getMarginV());
                oldTransform.translate(width / 2 - bounds.width / 2, style.getMarginV() + fontMetrics.getMaxAscent());
            } else {
                // Bottom center
                oldTransform.rotate(angleInRadians, width / 2, height - style.getMarginV());
                oldTransform.translate(width / 2 - bounds.width / 2, height - style.getMarginV() - fontMetrics.getMaxDescent());
            }
        } else {
            // Center
            oldTransform.rotate(angleInRadians, width / 2, height / 2);
            oldTransform.translate(width / 2 - bounds.width / 2, height / 2 + style.getFontSize() / 2);
        }

        shadLayer.transform(oldTransform);
        mainLayer.transform(oldTransform);

        // Offset the shadow layer
        shadLayer.translate(Math.sin(angleInRadians + toRadians(style.getAlpha())) * style.getShadow(), Math.cos(angleInRadians + toRadians(style.getAlpha())) * style.getShadow());

        // First draw the shadow layer.
        shadLayer.setComposite(AlphaComposite.Src);
        shadLayer.setColor(new Color(SubtitleExporter.parseAssColor(style.getBackColour()).getRed(),
                SubtitleExporter.parseAssColor(style.getBackColour()).getGreen(),
                SubtitleExporter.parseAssColor(style.getBackColour()).getBlue()));
        if (style.getBorderStyle() == 1) {
            shadLayer.fill(strokedOutline);
            shadLayer.fill(outline);
        } else {
            // Growing bounds here also enlarges the box the main layer fills below.
            bounds.grow((int) style.getOutline(), (int) style.getOutline());
            shadLayer.fill(bounds);
        }

        // Draw outlines in the main layer
        mainLayer.setColor(SubtitleExporter.parseAssColor(style.getOutlineColour()));

        if (style.getBorderStyle() == 1) {
            mainLayer.fill(strokedOutline);
        } else {
            mainLayer.fill(bounds);
        }

        mainLayer.setComposite(AlphaComposite.Clear);
        mainLayer.fill(outline);

        // Draw the main fill
        mainLayer.setComposite(AlphaComposite.SrcOver);
        mainLayer.setColor(SubtitleExporter.parseAssColor(style.getPrimaryColour()));
        mainLayer.fill(outline);

        // Draw shadow layer and main layer
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, SubtitleExporter.parseAssColor(style.getBackColour()).getAlpha() / 255.0f));
        // The shadow layer is composited over the image's existing pixels at the back colour's
        // alpha, then the main layer at full opacity.
        if (style.isOpaqueBox()) {
            if (blurFilter == null) {
                blurFilter = new GaussianFilter();
            }

            // Then blur it

            blurFilter.setRadius(style.getBlur());
            g2d.drawImage(blurFilter.filter(shadow, null), 0, 0, null);
        } else {
            g2d.drawImage(shadow, 0, 0, null);
        }

        g2d.setComposite(AlphaComposite.SrcOver);
        g2d.drawImage(main, 0, 0, null);

        g2d.dispose();
        mainLayer.dispose();
        shadLayer.dispose();

        long endTime = System.currentTimeMillis();

        if (DebugFlags.isLogDetail()) {
            System.out.println("V4Style Render Time=" + (endTime - startTime) + "ms");
        }

        // Returns the same image that was passed in, now drawn on.
        return image;
    }

    /**
     * Converts an angular measurement in degrees to a measurement in radians
     *
     * @param degrees the value to convert
     * @return the radian equivalent of the specified degrees
     */
    public static double toRadians(final float degrees)
    {
        // Degrees over 180, times pi: 90 gives about 1.5708. The division is done in float.
        return (degrees / 180.0f) * Math.PI;
    }
}
