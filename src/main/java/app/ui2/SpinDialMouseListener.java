/*
 * Records the press point for SpinDialDragListener, commits the drag on release and sets the dial
 * to zero on a double click.
 */
package app.ui2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens to mouse pressed/released/clicked events for the
 * {@link SpinDial} set when constructing it.
 *
 */
final class SpinDialMouseListener extends MouseAdapter {
  private SpinDial dial;

  SpinDialMouseListener(SpinDial _dial) {
    dial = _dial;
  }

  @Override
  public final void mousePressed(MouseEvent event) {
    dial.pressX = event.getX();
    dial.pressY = event.getY();
  }

  @Override
  public final void mouseReleased(MouseEvent event) {
    // Commit before zeroing, so the displayed sum angle + dragDelta stays the same across the
    // release.
    dial.angle = dial.angle + dial.dragDelta;
    dial.dragDelta = 0;
    // The flag is not cleared here, so every release resets the angle until clearResetPending is
    // called.
    if (dial.resetPending == true) {
      dial.angle = 0;
      dial.repaint();
    }
  }

  @Override
  public final void mouseClicked(MouseEvent event) {
    if (event.getClickCount() == 2) {
      // The reset target is always zero here; there is no configurable default.
      dial.angle = 0;
      dial.dragDelta = 0;
      dial.repaint();
    }
  }

}
