/*
 * Debug action that sets the shared settings store's active flag to true, then disposes the debug
 * window.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.settings2.SettingsStore;

final class SetFlagOnAction implements ActionListener {

	private DebugToolDialog window;

	SetFlagOnAction(DebugToolDialog window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// 标记为活跃状态
		SettingsStore.getInstance().setActive(true);
		window.dispose();
	}
}
