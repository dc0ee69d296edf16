/*
 * Runs off the event thread to grab the video frame at the timeline's current time into the
 * dialog's snapshot, scheduling a repaint only if a frame came back. When a watermark setting is
 * stored, it then reloads that image onto the current canvas and restores opacity, scale, fit and
 * position.
 */
package app.ui;

import java.io.File;

import javax.swing.SwingUtilities;

import app.timecode.BlockTimeline;
import org.daltanix.main.ProjectState;

// Takes the snapshot from the video and restores the saved watermark settings
final class SnapshotThread3 extends Thread {
	VideoShownListener listener;
	
	SnapshotThread3(VideoShownListener videoShownListener) {
		this.listener = videoShownListener;
	}
	
	@Override
	public final void run() {
		System.out.println("[Watermark] getting snapshot");
		this.listener.dialog.snapshot = ProjectState.getInstance().getSource()
				.getFrameAt(BlockTimeline.getInstance().getCurrentTime());
		if (this.listener.dialog.snapshot != null) {
			SwingUtilities.invokeLater(new RepaintRunnable2(this));
		}
		if (ProjectState.getInstance().getAudioFilter() != null) {
			// move the old settings to the new canvas
			this.listener.dialog.loadImage(new File(ProjectState.getInstance().getAudioFilter().getSourcePath()));
			this.listener.dialog.opacitySlider.setValue(ProjectState.getInstance().getAudioFilter().getOpacity());
			this.listener.dialog.scaleSlider.setValue(ProjectState.getInstance().getAudioFilter().getScale() * 100.0F);
			this.listener.dialog.fitCheckBox.setSelected(ProjectState.getInstance().getAudioFilter().isFit());
			// Turns the stored pixel offset back into a percent of the free space, the inverse of
			// LayoutChangeListener: offset 32 with canvas 720 and watermark 80 gives 32*100/640 =
			// 5.
			this.listener.dialog.xSlider.setValue(ProjectState.getInstance().getAudioFilter().getOffset().x * 100.0F
					/ (this.listener.dialog.canvasWidth - this.listener.dialog.watermarkWidth));
			this.listener.dialog.ySlider.setValue(ProjectState.getInstance().getAudioFilter().getOffset().y * 100.0F
					/ (this.listener.dialog.canvasHeight - this.listener.dialog.watermarkHeight));
		}
	}
}
