package org.daltanix.main;

/**
 * Run by the SaveProjectThread once the project is saved before quitting.
 */
final class TextFilter implements Runnable {

	/**
	 * The owner passed in is not kept; run() does nothing but quit the application.
	 */
	TextFilter(DaltaNix owner) {
	}

	public final void run() {
		DaltaNix.exitApplication();
	}
}
