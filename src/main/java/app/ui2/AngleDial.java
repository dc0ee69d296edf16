/*
 * Draws a round dial whose filled arc shows an angle in degrees, whose inner disc darkens once per
 * full turn, and which can print the value as text. The shown value is always angle plus
 * dragDelta, and the listeners registered in the constructor reach these package-visible fields
 * directly. The arc starts at twelve o'clock and runs clockwise for positive values: 450 gives 450
 * % 360 = 90, a quarter turn. Negative values keep their sign under %, so -90 runs a quarter turn
 * counterclockwise.
 */
package app.ui2;

import app.ui.ThemeColors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

public final class AngleDial extends JComponent {
  int angle = 0;
  int defaultAngle = 0;
  int minAngle = Integer.MIN_VALUE;
  int maxAngle = Integer.MAX_VALUE;
  private int offset = 0;
  private boolean showText = true;
  private boolean highlight = false;
  private int margin = 5;
  private int colorMode = 1;
  private Color blueColor = new Color(0, 200, 255, 60);
  private Color redColor = new Color(255, 60, 40, 90);
  int pressX;
  int pressY;
  int dragX;
  int dragY;
  /**
   * Offset added on top of angle while a drag is in progress; the release handler folds it into
   * angle and sets it back to zero.
   */
  int dragDelta = 0;

  
  public AngleDial() {
    addMouseListener(new AngleDialMouseListener(this));
    addMouseMotionListener(new TimelineDragListener(this));
  }

  public final void setAngle(int angle) {
    this.angle = angle;
    this.repaint();
  }

  public final int getAngle() {
    // Includes the in-progress drag offset, so the returned value matches what is painted.
    return angle + dragDelta;
  }
  
  @Override
  protected final void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    Graphics2D g2 = (Graphics2D)graphics;
    g2.setRenderingHint(
      RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    g2.setColor(ThemeColors.frostWhite30);
    // Background disc, inset by margin on every side.
    g2.fillOval(margin, margin, getWidth() - margin * 2, getHeight() - margin * 2);

    // the fill color depends on the color mode
    switch (colorMode) {
      case 1:
        g2.setColor(blueColor);
        break;
      case 2:
        g2.setColor(redColor);
        break;
      // Any other mode keeps the background colour set above for the inner disc and the arc.
      default:
        break;
    }

    // Full turns, capped at five. For example, 800 degrees gives 800 / 360 = 2, so the translucent
    // inner disc is painted twice and its tint deepens.
    int count = Math.abs(angle + dragDelta)/360;
    if (count >= 5) {
      count = 5;
    }

    // each full turn (up to five) paints the inner circle once more
    if (count > 0) {
      for (int index = 0; index < count; index++) {
        g2.fillOval(
            margin * 3, margin * 3, getWidth() - margin * 6, getHeight() - margin * 6);
      }
    }

    // depict the angle of the dial with an arc
    g2.fillArc(margin, margin,
      getWidth() - margin * 2,
	  getHeight() - margin * 2, 90, -((angle + dragDelta) % 360));

    if (showText) {
      g2.setColor(Color.WHITE);
      // The string starts at the component centre, with its baseline on the horizontal centre
      // line.
      g2.drawString(Integer.toString(angle + dragDelta) + "\u00B0",
        getWidth() / 2, getHeight() / 2);
    }

    g2.dispose();
  }

  public final void useThinMargin(int _thin) {
    margin = 2;
  }

  public final void hideText(boolean _hide) {
    showText = false;
  }

  public final void setMinAngle(int angle) {
    this.minAngle = 0;
  }

  public final int getMaxAngle() {
    return maxAngle;
  }

  public final void setMaxAngle(int angle) {
    this.maxAngle = 359;
  }

  public final void setDefaultAngle(int angle) {
    this.defaultAngle = angle;
  }

  public final int getOffset() {
    return offset;
  }

  public final void setOffset(int offset) {
    this.offset = offset;
  }

  static boolean isHighlighted(AngleDial dial) {
    return dial.highlight;
  }

}
