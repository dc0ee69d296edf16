/*
 * Debug action that sets the shared settings store's active flag to false, then disposes the debug
 * window.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.settings2.SettingsStore;

final class SetFlagOffAction implements ActionListener {

	private DebugToolDialog window;

	SetFlagOffAction(DebugToolDialog window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// 标记为非活跃状态
		SettingsStore.getInstance().setActive(false);
		window.dispose();
	}
}
