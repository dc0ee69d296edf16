/*
 * Lays out the main frame with the timeline strip along the bottom edge and the preview,
 * description bar, status bars and center panel above it, then repaints.
 */
package app.ui;

import javax.swing.JFrame;

import app.subtitle.OperatingSystem;

final class RelayoutBottomTask implements Runnable {
	private MainFrame frame;

	RelayoutBottomTask(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		System.out.println("[UI] Relayout A");

		// Sizes are read from the root pane when the task runs, so the result follows the frame's
		// current size.
		int width = frame.getRootPane().getWidth();
		int height = frame.getRootPane().getHeight();

		int topOffset = 0;
		int eastY = 3;

		// Strip height is 185 px, plus 20 when maximized and plus 1 when not on Mac, so a
		// non-maximized window on another system gets 186.
		int f4AreaHeight = 185;

		if (frame.getExtendedState() == JFrame.MAXIMIZED_BOTH) {
			f4AreaHeight = f4AreaHeight + 20;
		}
		
		if (!OperatingSystem.isMac()) {
			f4AreaHeight += 1;
		}

		// The track header, timeline view and right panel share this top edge. With a root height
		// of 760 and a strip of 186, y = 760 - 3 - 186 = 571.
		frame.scrollPane.setBounds(3, height - eastY - f4AreaHeight, 32, f4AreaHeight);

		frame.listView.setBounds(34, height - eastY - f4AreaHeight, width - 9 - 31 - 22, f4AreaHeight);

		frame.rightPanel.setBounds(width - 3 - 22, height - eastY - f4AreaHeight, 22, f4AreaHeight);

		// the preview keeps a 16:9 aspect ratio
		var previewHeight = frame.scrollPane.getY() - topOffset - 3 - 22 - 3 - 32 - 38;
		// Continuing that example, the preview height is 571 - 3 - 22 - 3 - 32 - 38 = 473 and its
		// width is (int)(473 / 9 * 16) - 2 = 838. The preview spans y 32 to 505, where the 38 px
		// description bar begins, and the status bar follows at 546.
		var previewWidth = (int) ((float) previewHeight / 9.f * 16.f) - 2;
		frame.leftBottomPanel.setBounds(3, topOffset + 32, previewWidth, previewHeight);
		frame.bottomBar.setBounds(3, frame.scrollPane.getY() - 3 - 22 - 3 - 38, previewWidth, 38);

		frame.statusBar.setBounds(3, frame.scrollPane.getY() - 3 - 22,
				previewWidth,
				22);

		// The center panel fills the space right of the preview, with 3 px gaps, down to the tool
		// bar row.
		frame.centerPanel.setBounds(frame.leftBottomPanel.getWidth() + 6, topOffset + 32,
				width - frame.leftBottomPanel.getWidth() - 9,
				frame.scrollPane.getY() - 3 - 22 - 3 - 32 - topOffset);

		frame.statusPanel.setBounds(frame.centerPanel.getX() - 3,
				frame.scrollPane.getY() - 3 - 22, frame.centerPanel.getWidth(),
				22);

		// When maximized, the sidebar sits at the left edge with the logo at x=80; otherwise the
		// logo is at the left and the sidebar at the right. menuPanel is null on Mac and is then
		// skipped.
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
		
		// Paints the children at once with the frame's current graphics.
		frame.paintComponents(frame.getGraphics());
	}
}
