/*
 * Re-lays out the timeline panel when run; the constructor's media file argument is discarded.
 */
package org.daltanix.main;

import app.ui.TimelinePanel;

/**
 * 在 EDT 上刷新时间轴面板布局
 */
final class MediaRefreshTask implements Runnable {

	MediaRefreshTask(MediaFile mediaFile) {
	}

	@Override
	public final void run() {
		TimelinePanel.getInstance().refreshLayout();
	}
}
