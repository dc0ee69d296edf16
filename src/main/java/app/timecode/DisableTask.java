/*
 * Runnable that repaints the shared timeline panel, passing false to repaintPanel.
 */
package app.timecode;

import app.ui.TimelinePanel;

final class DisableTask implements Runnable {
	
	DisableTask(BlockTimeline outer) {}

	@Override
	public final void run() {
		TimelinePanel.getInstance().repaintPanel(false); 
		}

	}
