/*
 * Draws a styled subtitle line into ARGB images. A font is sized and scaled from the style, the
 * text becomes a glyph outline shape, and that shape is placed by a rotate-then-translate
 * transform chosen from a numeric-keypad alignment code. Two layers are painted with the same
 * placement. The back layer is an outline silhouette or a box in the back colour, shifted by the
 * shadow offset and optionally blurred; the front layer is the outline colour with the glyph cut
 * out, then the glyph in the primary colour. The back layer is merged at the back colour's alpha
 * and the front layer is drawn over it. renderAtPoint anchors the text at a given point in a new
 * image; decorate anchors it by the style margins onto an existing image.
 */
package app.textrender;

import app.ui.ThemeColors;

import com.jhlabs.image.GaussianFilter;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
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

import app.ass.AssStyle;
import app.settings.DebugFlags;
import util.SubtitleExporter;

public final class OutlinedTextRenderer extends V4StyleText {

    /**
     * When true, renderAtPoint also draws the text bounds and the anchor point over the text;
     * decorate never reads it.
     */
    private boolean debug = false;

    /**
     * Renders text into a new transparent width×height image so that the style's alignment anchor
     * lands on point, rotating the text about point itself. A null point falls back to
     * createImage. Empty or null text is drawn as "-". A null style hands rendering to a plain
     * ShadowText.
     */
    public final BufferedImage renderAtPoint(final int width, final int height, final String text,
            final AssStyle style, final Point point) {
        if (point == null) {
            return createImage(width, height, text, style);
        }
        final String validText = StringUtils.isEmpty(text) ? "-" : text;
        if (style == null) {
            final ShadowText shadowText = new ShadowText();
            return shadowText.createImage(width, height, validText, null);
        }
        final long startTime = System.currentTimeMillis();

        // The result image. The two layers below are painted separately and merged into it at the
        // end, so each can get its own alpha and blur.
        final BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g2d = img.createGraphics();

        // imgOutline holds the back layer, shifted by the shadow; imgTextMask holds the outline
        // colour and the text, unshifted.
        final BufferedImage imgOutline = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        final BufferedImage imgTextMask = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        final Graphics2D outlineG = imgOutline.createGraphics();
        final Graphics2D maskG = imgTextMask.createGraphics();

        outlineG.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        maskG.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        maskG.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        maskG.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        // Font.BOLD is 1 and Font.ITALIC is 2, so the additions yield PLAIN, BOLD, ITALIC or
        // BOLD|ITALIC (3).
        int styleFlag = Font.PLAIN;
        if (style.isBold()) {
            styleFlag++;
        }
        if (style.isItalic()) {
            styleFlag += 2;
        }
        Font font = new Font(style.getFontName(), styleFlag, style.getFontSize());
        FontMetrics fm = g2d.getFontMetrics(font);

        // Grow the font from two thirds of the style size until its line height reaches the style size.
        if (fm.getMaxAscent() > 0 && fm.getMaxDescent() > 0) {
            // For a style size of 30 the search starts at 20 and tries 20.25, 20.5 and so on for
            // at most 200 steps, up to 69.75. If no size reaches 30 px of ascent plus descent,
            // font keeps its original size. The search is skipped entirely when either metric is
            // not positive.
            float tmpFontSize = style.getFontSize() / 1.5f;
            int count = 0;
            do {
                final Font tmpFont = font.deriveFont(tmpFontSize);
                fm = g2d.getFontMetrics(tmpFont);
                if ((fm.getMaxAscent() + fm.getMaxDescent()) >= style.getFontSize()) {
                    font = tmpFont;
                    break;
                }
                tmpFontSize += 0.25;
            } while (++count < 200);
        }

        // TRACKING is measured in ems, so the style spacing is divided by the font size to express
        // it as a fraction of the size.
        final Map<TextAttribute, Object> map = new HashMap<TextAttribute, Object>();
        // Spacing modifier.
        map.put(TextAttribute.TRACKING, style.getSpacing() / font.getSize());
        // 1 is TextAttribute.UNDERLINE_LOW_ONE_PIXEL; -1 matches no underline style, so none is
        // drawn.
        map.put(TextAttribute.UNDERLINE,
                (style.isUnderline() ? 1 : -1));
        map.put(TextAttribute.STRIKETHROUGH, style.isStrikeOut());

        // getTransform returns a copy of the fresh graphics' identity transform, so fontAT ends as
        // a pure scale. Scale values are percentages: ScaleX 150 with ScaleY 100 makes glyphs 1.5
        // times as wide.
        AffineTransform fontAT = outlineG.getTransform();
        fontAT.scale(style.getScaleX() / 100.0f, style.getScaleY() / 100.0f);
        Font renderedFont = font.deriveFont(map);
        renderedFont = renderedFont.deriveFont(fontAT);
        // Metrics of the scaled font, so the ascent and descent used below already include ScaleY.
        FontMetrics rendererFM = g2d.getFontMetrics(renderedFont);

        // Generate outline.
        final FontRenderContext frc = outlineG.getFontRenderContext();
        // The outline shape has its baseline origin at (0,0) in text-local coordinates; every
        // later fill and the placement transform work in these coordinates.
        final TextLayout textLayout = new TextLayout(validText, renderedFont, frc);
        final Shape originalTextOutline = textLayout.getOutline(null);
        // The width comes from the actual glyphs, while the vertical extent is replaced next, so a
        // box keeps the same height for "ace" as for "Ag".
        Rectangle bounds = originalTextOutline.getBounds();
        // Span the bounds over the full line height, from max ascent to max descent.
        bounds.y = (0 - rendererFM.getMaxAscent());
        bounds.height = rendererFM.getMaxAscent() + rendererFM.getMaxDescent();
        // Stroke width is twice the outline, as the stroke is centered on the glyph edge.
        final float strokeWidth = style.getOutline() * 2.0f;
        // Filling this stroked shape together with the glyph gives the glyph grown by Outline
        // pixels on every side. Round caps and joins round off its corners.
        final Shape borderStrokeShape = new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND)
                .createStrokedShape(originalTextOutline);

        // Negated because a positive Graphics2D rotation turns clockwise in y-down image space, so
        // a positive style angle turns counter-clockwise on screen.
        final double angle = toRadians(-style.getAngle());

        // The rotation about point comes first, so the translate below acts inside the rotated
        // frame. The anchor therefore lands on point and stays fixed, and the text turns around it
        // rather than around the image origin.
        final AffineTransform textPlacementTransform = outlineG.getTransform();
        textPlacementTransform.rotate(angle, point.x, point.y);
        // progressPoint is the anchor in text-local coordinates, the spot the translate below
        // sends to point. It is only used for the debug overlay.
        final Point progressPoint = new Point(0, 0);
        // Alignment follows the numeric keypad: 1 to 3 are bottom, 4 to 6 middle and 7 to 9 top,
        // each left to right. Alignment 2 and any unlisted value take the final center-bottom
        // branch.
        if (style.getAlignment() != 5) {
            // Not center alignment.
            if (style.getAlignment() == 3) {
                // Right-bottom alignment.
                progressPoint.setLocation(bounds.width, rendererFM.getMaxDescent());
                // With point (300, 400), a text 120 px wide and max descent 6, the baseline origin
                // goes to (180, 394). The right end of the text width and the bottom of the
                // descenders then meet point.
                textPlacementTransform.translate(point.x - bounds.width,
                        point.y - rendererFM.getMaxDescent());
            } else if (style.getAlignment() == 1) {
                // Left-bottom alignment.
                progressPoint.setLocation(0, rendererFM.getMaxDescent());
                textPlacementTransform.translate(point.x, point.y - rendererFM.getMaxDescent());
            } else if (style.getAlignment() == 4) {
                // Left center.
                progressPoint.setLocation(0, bounds.height / -2);
                // Middle rows put the baseline half the style font size below point, using integer
                // halves. A size of 31 moves it 15 px down.
                textPlacementTransform.translate(point.x, point.y + (style.getFontSize() / 2));
            } else if (style.getAlignment() == 6) {
                // Right center.
                progressPoint.setLocation(bounds.width, bounds.height / -2);
                textPlacementTransform.translate(point.x - bounds.width,
                        point.y + (style.getFontSize() / 2));
            } else if (style.getAlignment() == 7) {
                // Left top.
                progressPoint.setLocation(0, 0 - rendererFM.getMaxAscent());
                // Top rows put the baseline max ascent below point, so the tallest glyphs reach up
                // to point.
                textPlacementTransform.translate(point.x, point.y + rendererFM.getMaxAscent());
            } else if (style.getAlignment() == 9) {
                // Right top.
                progressPoint.setLocation(bounds.width, 0 - rendererFM.getMaxAscent());
                textPlacementTransform.translate(point.x - bounds.width,
                        point.y + rendererFM.getMaxAscent());
            } else if (style.getAlignment() == 8) {
                // Center top.
                progressPoint.setLocation(bounds.width / 2, 0 - rendererFM.getMaxAscent());
                textPlacementTransform.translate(point.x - (bounds.width / 2),
                        point.y + rendererFM.getMaxAscent());
            } else {
                // Center bottom.
                progressPoint.setLocation(bounds.width / 2, rendererFM.getMaxDescent());
                textPlacementTransform.translate(point.x - (bounds.width / 2),
                        point.y - rendererFM.getMaxDescent());
            }
        } else {
            // Center alignment.
            progressPoint.setLocation(bounds.width / 2, bounds.height / -2);
            textPlacementTransform.translate(point.x - (bounds.width / 2),
                    point.y + (style.getFontSize() / 2));
        }

        // Apply text transform.
        outlineG.transform(textPlacementTransform);
        // Both layers get the same placement, so the back silhouette lines up under the outline
        // and text. Only the outline layer then receives the shadow shift, which is applied in the
        // rotated text frame. With Angle 0, Alpha 0 and Shadow 3, sin and cos give a shift of (0,
        // 3), straight down 3 px.
        maskG.transform(textPlacementTransform);

        // Apply shadow offset.
        outlineG.translate(
                Math.sin(angle + toRadians(style.getAlpha())) * style.getShadow(),
                Math.cos(angle + toRadians(style.getAlpha())) * style.getShadow());

        // Src writes the back colour's RGB opaquely. Its alpha is applied once, to the whole
        // layer, when the layers are merged, so overlapping fills do not build up opacity.
        outlineG.setComposite(AlphaComposite.Src);
        outlineG.setColor(new Color(
                SubtitleExporter.parseAssColor(style.getBackColour()).getRed(),
                SubtitleExporter.parseAssColor(style.getBackColour()).getGreen(),
                SubtitleExporter.parseAssColor(style.getBackColour()).getBlue()));
        // Border style 1 paints the glyph grown by the outline; any other value paints the
        // line-height box grown by Outline on each side. grow changes bounds itself, so the mask
        // fill and the debug rectangle below use the grown box.
        if (style.getBorderStyle() == 1) {
            outlineG.fill(borderStrokeShape);
            outlineG.fill(originalTextOutline);
        } else {
            bounds.grow((int) style.getOutline(), (int) style.getOutline());
            outlineG.fill(bounds);
        }

        // Front layer, first step: the outline colour, in the same shape as the back layer but
        // without the shadow shift.
        maskG.setColor(SubtitleExporter.parseAssColor(style.getOutlineColour()));
        if (style.getBorderStyle() == 1) {
            maskG.fill(borderStrokeShape);
        } else {
            // Fill the entire text area with outline color, reserve text shape.
            maskG.fill(bounds);
        }

        // Reserve text area (cut).
        maskG.setComposite(AlphaComposite.Clear);
        // Clearing the glyph area before filling it keeps the outline colour from showing through
        // a translucent primary colour.
        maskG.fill(originalTextOutline);

        // Draw text with primary color.
        maskG.setComposite(AlphaComposite.SrcOver);
        maskG.setColor(SubtitleExporter.parseAssColor(style.getPrimaryColour()));
        maskG.fill(originalTextOutline);

        // The overlay is drawn in text-local coordinates: the bounds rectangle, then a ring and a
        // dot centred on progressPoint.
        if (debug) {
            // Draw boundaries.
            maskG.setColor(ThemeColors.frostWhite150);
            maskG.draw(bounds);
            // Draw anchor point.
            maskG.drawOval(progressPoint.x - 4, progressPoint.y - 4, 9, 9);
            maskG.setColor(ThemeColors.errorRed);
            maskG.fillOval(progressPoint.x - 3, progressPoint.y - 3, 7, 7);
        }

        // Apply back color transparency.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                SubtitleExporter.parseAssColor(style.getBackColour()).getAlpha() / 255f));
        // The back layer is merged at the back colour's alpha, so alpha 128 gives about 0.5
        // opacity. With isOpaqueBox set, it is blurred with radius Blur first. The filter is
        // created on first use and kept, so its radius is set again on every call.
        if (style.isOpaqueBox()) {
            if (blurFilter == null) {
                blurFilter = new GaussianFilter();
            }
            blurFilter.setRadius(style.getBlur());
            g2d.drawImage(blurFilter.filter(imgOutline, null), 0, 0, null);
        } else {
            g2d.drawImage(imgOutline, 0, 0, null);
        }

        // The front layer goes on last at full opacity, which keeps the shadow and box behind the
        // text.
        g2d.setComposite(AlphaComposite.SrcOver);
        g2d.drawImage(imgTextMask, 0, 0, null);

        g2d.dispose();
        maskG.dispose();
        outlineG.dispose();

        final long endTime = System.currentTimeMillis();
        // Timing is only printed when detail logging is on. It covers everything from the font
        // search to compositing.
        if (DebugFlags.isLogDetail()) {
            System.out.println("V4Style Render Time=" + (endTime - startTime) + "ms");
        }

        return img;
    }

    /**
     * Paints text straight onto img and returns that same image; existing pixels stay under the
     * new layers. Placement uses img's size and the style margins instead of a point, and the
     * debug overlay is never drawn. style is used without a null check, so unlike in renderAtPoint
     * it must not be null.
     */
    @Override
    public final BufferedImage decorate(
            final BufferedImage img,
            final String text,
            final AssStyle style) {
        // Same fallback as renderAtPoint: empty or null text is drawn as "-".
        final String validText = StringUtils.isEmpty(text) ? "-" : text;
        final long startTime = System.currentTimeMillis();
        final Graphics2D g2d = img.createGraphics();
        final int width = img.getWidth();
        final int height = img.getHeight();

        // The layers match img's size so they can be drawn back onto it at (0,0).
        final BufferedImage imgOutline = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        final BufferedImage imgTextMask = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        final Graphics2D outlineG = imgOutline.createGraphics();
        final Graphics2D maskG = imgTextMask.createGraphics();

        outlineG.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        maskG.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        maskG.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        maskG.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        int styleFlag = Font.PLAIN;
        if (style.isBold()) {
            styleFlag++;
        }
        if (style.isItalic()) {
            styleFlag += 2;
        }
        Font font = new Font(style.getFontName(), styleFlag, style.getFontSize());
        FontMetrics fm = g2d.getFontMetrics(font);

        // Grow the font from two thirds of the style size until its line height reaches the style size.
        if (fm.getMaxAscent() > 0 && fm.getMaxDescent() > 0) {
            // With a style size of 24 the search starts at 16 and steps by 0.25. The first size
            // whose ascent plus descent reaches 24 px is used.
            float tmpFontSize = style.getFontSize() / 1.5f;
            int count = 0;
            do {
                final Font tmpFont = font.deriveFont(tmpFontSize);
                fm = g2d.getFontMetrics(tmpFont);
                if ((fm.getMaxAscent() + fm.getMaxDescent()) >= style.getFontSize()) {
                    font = tmpFont;
                    break;
                }
                tmpFontSize += 0.25;
            } while (++count < 200);
        }

        // Same attributes as in renderAtPoint: tracking as a fraction of the font size, underline
        // and strikethrough.
        final Map<TextAttribute, Object> map = new HashMap<TextAttribute, Object>();
        // Spacing modifier.
        map.put(TextAttribute.TRACKING, style.getSpacing() / font.getSize());
        map.put(TextAttribute.UNDERLINE,
                (style.isUnderline() ? 1 : -1));
        map.put(TextAttribute.STRIKETHROUGH, style.isStrikeOut());

        // Percent scale folded into the font, so the outline and metrics below are already
        // stretched.
        AffineTransform fontAT = outlineG.getTransform();
        fontAT.scale(style.getScaleX() / 100.0f, style.getScaleY() / 100.0f);
        Font renderedFont = font.deriveFont(map);
        renderedFont = renderedFont.deriveFont(fontAT);
        final FontMetrics rendererFM = g2d.getFontMetrics(renderedFont);

        // Generate outline.
        final FontRenderContext frc = outlineG.getFontRenderContext();
        final TextLayout textLayout = new TextLayout(validText, renderedFont, frc);
        final Shape originalTextOutline = textLayout.getOutline(null);
        Rectangle bounds = originalTextOutline.getBounds();
        // Span the bounds over the full line height, from max ascent to max descent.
        bounds.y = (0 - rendererFM.getMaxAscent());
        bounds.height = rendererFM.getMaxAscent() + rendererFM.getMaxDescent();
        // Stroke width is twice the outline, as the stroke is centered on the glyph edge.
        final float strokeWidth = style.getOutline() * 2.0f;
        final Shape borderStrokeShape = new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND)
                .createStrokedShape(originalTextOutline);

        // Negated for the same reason as in renderAtPoint: a positive Graphics2D rotation turns
        // clockwise on screen.
        final double angle = toRadians(-style.getAngle());

        final AffineTransform textPlacementTransform = outlineG.getTransform();
        // Each branch rotates about the anchor set by the margins, or by the image centre, and
        // then translates the baseline origin so the text's anchor lands there. MarginL applies to
        // left columns, MarginR to right ones and MarginV to top and bottom rows. The center
        // columns ignore horizontal margins.
        if (style.getAlignment() != 5) {
            // Not center alignment.
            if (style.getAlignment() == 3) {
                // Right-bottom alignment.
                textPlacementTransform.rotate(angle, width - style.getMarginR(),
                        height - style.getMarginV());
                // For a 640×480 image with MarginR 10, MarginV 20, a text 100 px wide and max
                // descent 5, the pivot is (630, 460) and the baseline origin goes to (530, 455).
                textPlacementTransform.translate(width - bounds.width - style.getMarginR(),
                        height - style.getMarginV() - rendererFM.getMaxDescent());
            } else if (style.getAlignment() == 1) {
                // Left-bottom alignment.
                textPlacementTransform.rotate(angle, style.getMarginL(),
                        height - style.getMarginV());
                textPlacementTransform.translate(style.getMarginL(),
                        height - style.getMarginV() - rendererFM.getMaxDescent());
            } else if (style.getAlignment() == 4) {
                // Left center.
                textPlacementTransform.rotate(angle, style.getMarginL(), height / 2);
                // Middle rows ignore MarginV: the baseline sits half the font size below the
                // image's vertical centre. Height 480 with size 30 puts it at y 255.
                textPlacementTransform.translate(style.getMarginL(),
                        height / 2 + (style.getFontSize() / 2));
            } else if (style.getAlignment() == 6) {
                // Right center.
                textPlacementTransform.rotate(angle, width - style.getMarginR(), height / 2);
                textPlacementTransform.translate(width - bounds.width - style.getMarginR(),
                        height / 2 + (style.getFontSize() / 2));
            } else if (style.getAlignment() == 7) {
                // Left top.
                textPlacementTransform.rotate(angle, style.getMarginL(), style.getMarginV());
                // Top rows put the baseline MarginV plus max ascent below the top edge.
                textPlacementTransform.translate(style.getMarginL(),
                        style.getMarginV() + rendererFM.getMaxAscent());
            } else if (style.getAlignment() == 9) {
                // Right top.
                textPlacementTransform.rotate(angle, width - style.getMarginR(),
                        style.getMarginV());
                textPlacementTransform.translate(width - bounds.width - style.getMarginR(),
                        style.getMarginV() + rendererFM.getMaxAscent());
            } else if (style.getAlignment() == 8) {
                // Center top.
                textPlacementTransform.rotate(angle, width / 2, style.getMarginV());
                textPlacementTransform.translate(width / 2 - (bounds.width / 2),
                        style.getMarginV() + rendererFM.getMaxAscent());
            } else {
                // Center bottom.
                textPlacementTransform.rotate(angle, width / 2, height - style.getMarginV());
                textPlacementTransform.translate(width / 2 - (bounds.width / 2),
                        height - style.getMarginV() - rendererFM.getMaxDescent());
            }
        } else {
            // Center alignment.
            textPlacementTransform.rotate(angle, width / 2, height / 2);
            // Alignment 5 ignores every margin and centres the text on the image.
            textPlacementTransform.translate(width / 2 - (bounds.width / 2),
                    height / 2 + (style.getFontSize() / 2));
        }

        // Apply text transform.
        outlineG.transform(textPlacementTransform);
        // As in renderAtPoint, only the outline layer then receives the shadow shift.
        maskG.transform(textPlacementTransform);

        // Apply shadow offset.
        outlineG.translate(
                Math.sin(angle + toRadians(style.getAlpha())) * style.getShadow(),
                Math.cos(angle + toRadians(style.getAlpha())) * style.getShadow());

        outlineG.setComposite(AlphaComposite.Src);
        outlineG.setColor(new Color(
                SubtitleExporter.parseAssColor(style.getBackColour()).getRed(),
                SubtitleExporter.parseAssColor(style.getBackColour()).getGreen(),
                SubtitleExporter.parseAssColor(style.getBackColour()).getBlue()));
        // bounds.grow changes bounds itself, and the box-style mask fill below reuses the grown
        // box.
        if (style.getBorderStyle() == 1) {
            outlineG.fill(borderStrokeShape);
            outlineG.fill(originalTextOutline);
        } else {
            bounds.grow((int) style.getOutline(), (int) style.getOutline());
            outlineG.fill(bounds);
        }

        maskG.setColor(SubtitleExporter.parseAssColor(style.getOutlineColour()));
        if (style.getBorderStyle() == 1) {
            maskG.fill(borderStrokeShape);
        } else {
            // Fill the entire text area with outline color, reserve text shape.
            maskG.fill(bounds);
        }

        // Reserve text area (cut).
        maskG.setComposite(AlphaComposite.Clear);
        // Cuts the glyph out of the outline colour before the primary fill, so a translucent
        // primary colour is not tinted.
        maskG.fill(originalTextOutline);

        // Draw text with primary color.
        maskG.setComposite(AlphaComposite.SrcOver);
        maskG.setColor(SubtitleExporter.parseAssColor(style.getPrimaryColour()));
        maskG.fill(originalTextOutline);

        // Apply back color transparency.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                SubtitleExporter.parseAssColor(style.getBackColour()).getAlpha() / 255f));
        // The back layer is optionally blurred with radius Blur, reusing the lazily created
        // filter.
        if (style.isOpaqueBox()) {
            if (blurFilter == null) {
                blurFilter = new GaussianFilter();
            }
            blurFilter.setRadius(style.getBlur());
            g2d.drawImage(blurFilter.filter(imgOutline, null), 0, 0, null);
        } else {
            g2d.drawImage(imgOutline, 0, 0, null);
        }

        g2d.setComposite(AlphaComposite.SrcOver);
        // Front layer last, at full opacity.
        g2d.drawImage(imgTextMask, 0, 0, null);

        g2d.dispose();
        maskG.dispose();
        outlineG.dispose();

        final long endTime = System.currentTimeMillis();
        if (DebugFlags.isLogDetail()) {
            System.out.println("V4Style Render Time=" + (endTime - startTime) + "ms");
        }
        return img;
    }

    /**
     * Only renderAtPoint reads this flag, and it is held per renderer instance.
     */
    public final void setDebug(final boolean b) {
        this.debug = b;
    }

}
