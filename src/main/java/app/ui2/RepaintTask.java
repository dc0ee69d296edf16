package app.ui2;

/**
 * Implements {@link Runnable}
 * and simply calls {@link SpinDial#repaint()}.
 *
 */
final class RepaintTask implements Runnable {
  private SpinDial dial;

  RepaintTask(SpinDial _dial) {
    dial = _dial;
  }

  /**
   * Runs on the event dispatch thread when posted through invokeLater.
   */
  @Override
  public final void run() {
    dial.repaint();
  }
}
