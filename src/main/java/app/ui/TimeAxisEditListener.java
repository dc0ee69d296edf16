package app.ui;

import javax.swing.SwingUtilities;

/** Runs after the time axis tidy-up is undone or redone: repaints the timeline. */
final class TimeAxisEditListener implements Runnable {

	private TimeAxisDialog outer;

	TimeAxisEditListener(TimeAxisDialog outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		SwingUtilities.invokeLater(new UpdateTask(outer));
	}
}
