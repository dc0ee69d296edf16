package app.model;

import app.ui.AnnouncementDialog;

/**
 * Asks the announcement service after the given delay (ms) and shows its announcement, if any.
 */
public final class TimeModel extends Thread {
	private long delay;

	public TimeModel() {
		this(0);
	}

	public TimeModel(long delay) {
		this.delay = delay;
		setDaemon(true);
		setName("announcement-check");
	}

	public final void run() {
		try {
			sleep(delay);
		} catch (InterruptedException e) {
		}
		AnnouncementDialog.show(null);
	}
}
