/*
 * Starts a diagnostic dump on a new thread and disposes the debug window at once, without waiting
 * for the dump to finish.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.subtitle.DiagnosticDumpThread;

final class StartLaunchAction implements ActionListener {

	private DebugToolDialog window;

	StartLaunchAction(DebugToolDialog window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// 启动诊断导出线程
		new DiagnosticDumpThread().start();
		// 销毁窗口
		this.window.dispose();
	}
}
