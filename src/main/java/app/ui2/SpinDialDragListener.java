/*
 * Converts the pointer's travel since the press into SpinDial.dragDelta, finer with Ctrl or Meta
 * and coarser with Shift, then repaints.
 */
package app.ui2;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Turns mouse drags into a change of the {@link SpinDial} angle.
 *
 */
final class SpinDialDragListener extends MouseMotionAdapter {
  private SpinDial dial;

  SpinDialDragListener(SpinDial _dial) {
    dial = _dial;
  }

  @Override
  public final void mouseDragged(MouseEvent e) {
    // Rightward and upward travel both raise the value: delta = (dragX - pressX) + (pressY -
    // dragY). For example, a press at (10,50) dragged to (30,40) gives 20 + 10 = 30.
    dial.dragX = e.getX();
    dial.dragY = e.getY();
    // slow motion
    if (e.isMetaDown() || e.isControlDown()) {
      // 30 becomes (int)(30 * 0.2) = 6; truncation goes toward zero, so -7 gives -1.
      dial.dragDelta = (int)((float)
        (dial.dragX + dial.pressY - dial.pressX - dial.dragY) * 0.2);
    } else if (e.isShiftDown()) {
      // 30 becomes 300.
      dial.dragDelta = (dial.dragX + dial.pressY - dial.pressX - dial.dragY) * 10;
    } else {
      dial.dragDelta = (dial.dragX + dial.pressY - dial.pressX - dial.dragY);
    }
    // The delta is recomputed from the press point on each event rather than accumulated, so
    // repeated events do not compound.
    dial.repaint();
  }
}
