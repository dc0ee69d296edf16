/*
 * Starts a DelayedGcThread, constructed with 2, each time the editor window is deactivated; the
 * editor argument is unused.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import app.subtitle.DelayedGcThread;

/**
 * 重写窗口事件监听器
 *
 */
final class WindowDeactivateListener extends WindowAdapter {
	
	WindowDeactivateListener(SubtitleAreaEditor areaEditor){
		
	}
	
	@Override
	public final void windowDeactivated(WindowEvent e) {
			new DelayedGcThread(2).start();
	}
}
