package org.daltanix.main;

/**
 * Frees unused memory after the given delay (ms) and logs the memory in use before and after.
 */
public final class DelayedTask extends Thread {
	private long delay;

	public DelayedTask(long delay) {
		this.delay = delay;
		setDaemon(true);
		setName("delayed-gc");
	}

	public final void run() {
		try {
			sleep(delay);
		} catch (InterruptedException e) {
		}
		Runtime rt = Runtime.getRuntime();
		long before = (rt.totalMemory() - rt.freeMemory()) / 1048576;
		System.gc();
		System.out.println("[Main] memory in use: " + before + " MB -> " + (rt.totalMemory() - rt.freeMemory()) / 1048576 + " MB");
	}
}
