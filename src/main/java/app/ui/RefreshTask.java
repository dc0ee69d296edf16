package app.ui;

/**
 * Runnable that asks the shared timeline panel to repaint, passing false.
 */
final class RefreshTask implements Runnable {

	RefreshTask(TimelineDialog owner) {
	}

	@Override
	public final void run() {
		TimelinePanel.getInstance().repaintPanel(false);
	}
}
