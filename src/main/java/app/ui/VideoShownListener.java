package app.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.daltanix.main.ProjectState;

// Takes the canvas size and a snapshot from the loaded video
final class VideoShownListener extends ComponentAdapter {
	WatermarkDialog dialog;
	
	VideoShownListener(WatermarkDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void componentShown(ComponentEvent e) {
		// when the dialog is shown
		if (ProjectState.getInstance().getSource() == null) {
			return;
		}
		// Sources without video leave the canvas size and snapshot unchanged.
		if (ProjectState.getInstance().getSource().hasVideo()) {
			int degree = ProjectState.getInstance().getSource().getRotation();
			// A quarter turn either way swaps the axes, so a 1920 by 1080 video rotated 90 gives a
			// canvas 1080 wide and 1920 tall.
			if (degree == 90 || degree == -90 || degree == 270 || degree == -270) {
				// the video is rotated, so width and height swap
				this.dialog.canvasHeight = ProjectState.getInstance().getSource().getWidth();
				this.dialog.canvasWidth = ProjectState.getInstance().getSource().getHeight();
			} else {
				this.dialog.canvasWidth = ProjectState.getInstance().getSource().getWidth();
				this.dialog.canvasHeight = ProjectState.getInstance().getSource().getHeight();
			}
			System.out.println("[Watermark] set watermark info from video");
			// The snapshot is taken on its own thread so showing the dialog is not held up.
			SnapshotThread3 getSnapshotThread = new SnapshotThread3(this);
			getSnapshotThread.start();
		}
	}
}
