/*
 * Draws a round dial for a long angle in degrees: a pale disc, an inner disc painted once per full
 * turn up to five, an arc for the rest of the angle, and the value with a suffix as centred text.
 * The shown value is angle plus dragDelta. The mouse listeners update pressX/pressY, dragDelta,
 * angle and resetPending through package access. setAngle does not repaint in place; it schedules
 * a RepaintTask on the event dispatch thread.
 */
package app.ui2;

import app.ui.ThemeColors;
import font.FontRegistry;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public final class SpinDial extends JComponent {
  long angle = 0;
  private boolean showText = true;
  /**
   * When true, the next mouse release discards the committed angle and sets it to zero; only
   * clearResetPending turns it off.
   */
  boolean resetPending = false;
  private int margin = 5;
  private int colorMode = 1;
  private String suffix = "";

  private final Color blueColor = new Color(53, 153, 218, 80);

  private final Color redColor = new Color(255, 60, 40, 90);

  private final Color greenColor = new Color(40, 240, 0, 100);

  int pressX;

  int pressY;

  int dragX;

  int dragY;

  int dragDelta = 0;
  
  /**
   * Without the flag no mouse listeners are attached, so the dial only displays values and cannot
   * be dragged or reset.
   */
  public SpinDial(boolean showTooltips) {
    if (showTooltips) {
      addMouseListener(new SpinDialMouseListener(this));
      addMouseMotionListener(new SpinDialDragListener(this));
    }
  }
  
  public final void setAngle(long angle) {
    this.angle = angle;
    SwingUtilities.invokeLater(new RepaintTask(this));
  }

  public final long getAngle() {
    return angle + dragDelta;
  }

  public final void clearResetPending(boolean _pending) {
    resetPending = false;
  }

  @Override
  protected final void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    Graphics2D g2 = (Graphics2D) graphics;
    g2.setRenderingHint(
        RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    long count = 0;

    g2.setColor(ThemeColors.frostWhite30);
    g2.fillOval(margin, margin,
        getWidth()-2*margin, getHeight()-2*margin);

    switch (colorMode) {
      case 1:
        g2.setColor(blueColor);
        break;
      case 2:
        g2.setColor(redColor);
        break;
      case 3:
        g2.setColor(greenColor);
        break;
      // Unknown modes keep the background colour for the inner disc and the arc.
      default:
        break;
    }

    // Full turns capped at five. For example, -1000 gives |-1000| / 360 = 2 inner-disc passes.
    count = Math.abs(angle+dragDelta)/360;
    if (count>=5) {
      count = 5;
    }

    if (count>=1) {
      for (int i=0; i<count; i++) {
        g2.fillOval(
            margin*3, margin*3,
            getWidth()-6*margin, getHeight()-6*margin);
      }
    }

    // The extent is the negated remainder: 450 gives -(450 % 360) = -90, a clockwise quarter turn
    // from twelve o'clock. The remainder lies within plus or minus 359, so the cast to int is
    // lossless.
    g2.fillArc(margin, margin, getWidth()-2*margin,
        getHeight()-2*margin, 90, (int)-((angle+dragDelta)%360));

    if (showText) {
      String value = (angle+dragDelta) + suffix;
      g2.setColor(ThemeColors.frostWhite200);
      g2.setFont(FontRegistry.font12);
      FontMetrics fm = g2.getFontMetrics();
      Rectangle2D r = fm.getStringBounds(value, g2);
      // Centres the text by its measured width, shifted one pixel right; the baseline sits 13
      // pixels below the middle.
      int x = (int)((this.getWidth() - r.getWidth()) / 2.0)+1;
      g2.drawString(value, x, this.getHeight()/2+13);
    }

    g2.dispose();

  }

  public final void setColorMode(int mode) {
    colorMode = mode;
  }

  public final void hideText(boolean hide) {
    showText = false;
  }

  public final void setSuffix(String suffix) {
    this.suffix = suffix;
  }
  
}
