/*
 * Re-runs the frame's layout on every resize, which queues the matching layout task on the event
 * thread.
 */
package app.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter {
	private MainFrame frame;

	ResizeListener(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void componentResized(ComponentEvent e) {
		frame.relayout();
	}
}
