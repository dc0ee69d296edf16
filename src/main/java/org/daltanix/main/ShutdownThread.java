/*
 * Shutdown hook that saves the application settings when the JVM exits.
 */
package org.daltanix.main;

import app.settings2.AppSettings;

final class ShutdownThread extends Thread {
	ShutdownThread(StartupThread startupThread) {
	}

	public final void run() {
		// 退出时保存设置
		AppSettings.getInstance().save();
	}
}
