/*
 * Lays out the main frame with the timeline strip under the header row, the preview at the lower
 * right and the center panel at the lower left, then repaints.
 */
package app.ui;

import app.subtitle.OperatingSystem;

final class RelayoutTopTask implements Runnable {
	private MainFrame frame;

	RelayoutTopTask(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		System.out.println("[UI] Relayout B");

		int width = frame.getRootPane().getWidth();
		int height = frame.getRootPane().getHeight();

		int topOffset = 0;
		// Strip height is 225 px, plus 20 when the extended state is 6, which is the value of
		// Frame.MAXIMIZED_BOTH, and plus 1 when not on Mac.
		int f4AreaHeight = 225;

		if (frame.getExtendedState() == 6) {
			f4AreaHeight += 20;
		}
		
		if (!OperatingSystem.isMac()) {
			f4AreaHeight += 1;
		}

		frame.scrollPane.setBounds(3, 32 + topOffset, 32, f4AreaHeight);
		frame.listView.setBounds(34, 32 + topOffset, width - 6 - 31, f4AreaHeight);

		// the preview keeps a 16:9 aspect ratio
		var previewHeight = height - topOffset - 32 - 25 - 22 - 45 - f4AreaHeight - 9 - 3;
		// Example: a root height of 760, not maximized and not on Mac, gives a strip of 226 and a
		// preview height of 760 - 32 - 25 - 22 - 45 - 226 - 9 - 3 = 398, with width (int)(398 / 9
		// * 16) - 2 = 705. The preview then spans y 314 to 712, exactly where the 45 px
		// description bar starts at 760 - 3 - 45.
		var previewWidth = (int) ((float) previewHeight / 9.f * 16.f) - 2;
		frame.leftBottomPanel.setBounds(width - 3 - previewWidth, 32 + f4AreaHeight + 25 + 22 + 9, previewWidth,
				previewHeight);

		// The tool bar and right panel share one 25 px row just under the strip, and the status
		// bar takes the next row.
		frame.statusPanel.setBounds(width - 3 - previewWidth, 32 + f4AreaHeight +3, 200, 25);
		frame.rightPanel.setBounds(width - 200, 32 + f4AreaHeight + 3, 200, 25);

		frame.statusBar.setBounds(width - 3 - previewWidth, 32 + f4AreaHeight + 25 + 3 + 3,
				previewWidth, 22);

		frame.bottomBar.setBounds(width - 3 - previewWidth, height - 3 - 45, previewWidth, 45);

		frame.centerPanel.setBounds(3, frame.listView.getY() + f4AreaHeight + 3,
				width - previewWidth - 9, height - 9 - f4AreaHeight - 32);
		
		// Header placement is the same as in RelayoutBottomTask.
		if (frame.maximized) {
			frame.logoLabel.setBounds(80, 3, 173, 26);
			frame.sidebar.setBounds(0, 5, 72, 22);
			frame.titleBar.setBounds(frame.getWidth() - 180 - 3, 5, 180, 22);
			if (frame.menuPanel != null) {
				frame.menuPanel.setBounds(9*30, 5, frame.titleBar.getX()-9*30, 26);
			}
		} else {
			frame.logoLabel.setBounds(4, 3, 173, 26);
			frame.sidebar.setBounds(frame.getWidth() - 72, 5, 72, 22);
			
			frame.titleBar.setBounds(frame.getWidth() - 180 - 72 - 3, 5, 180, 22);
			if (frame.menuPanel != null) {
				frame.menuPanel.setBounds(190, 5, frame.titleBar.getX()-190, 26);
			}
		}
		
		frame.paintComponents(frame.getGraphics());
	}
}
