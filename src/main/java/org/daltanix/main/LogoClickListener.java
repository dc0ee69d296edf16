package org.daltanix.main;

import app.ui.TimelinePanel;

/**
 * Run on the EDT after a session reset: lays the emptied timeline out anew from its start.
 */
final class LogoClickListener implements Runnable {

	LogoClickListener(DaltaNix owner) {
	}

	public final void run() {
		TimelinePanel.getInstance().refreshLayout();
		TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().setValue(0);
	}
}
