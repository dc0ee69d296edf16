/*
 * FileWriter resolves to a window class in this package, because java.io is not imported. It is
 * shown before the debug window closes.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 调试窗口的按钮，点击后打开 FileWriter 窗口
 */
final class OpenWindowAction implements ActionListener {

	private DebugToolDialog window;

	OpenWindowAction(DebugToolDialog window) {
		this.window = window;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// 打开FileWriter窗口
		FileWriter writer = new FileWriter();
		writer.setVisible(true);

		// 关闭当前调试窗口
		window.dispose();
	}
}
