package app.ui;

/**
 * Debug tool: fills a progress dialog step by step, then closes it.
 */
final class DialogTaskThread extends Thread {

	DialogTaskThread(DebugToolDialog dialog) {
		setName("progress-test");
		setDaemon(true);
	}

	@Override
	public final void run() {
		String id = ProgressDialogs.createProgressDialog("Progress test", false, null);
		ProgressDialogs.setProgressMaximum(id, 100);
		for (int i = 0; i <= 100; i++) {
			ProgressDialogs.setProgressValue(id, i);
			try {
				sleep(30L);
			} catch (InterruptedException e) {
				break;
			}
		}
		ProgressDialogs.closeDialog(id);
	}
}
