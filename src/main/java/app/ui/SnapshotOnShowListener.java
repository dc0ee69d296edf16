/*
 * Each time the editor is shown with a video source, copies the source's displayed size into the
 * editor, repaints, and starts a background thread to fetch the current frame.
 */
package app.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.daltanix.main.ProjectState;

/**
 * 重写AreaEditor检测显示监听器
 *
 */
final class SnapshotOnShowListener extends ComponentAdapter {
	SubtitleAreaEditor editor;
	
	SnapshotOnShowListener(SubtitleAreaEditor areaEditor) {
		editor = areaEditor;
	}
	
	@Override
	public final void componentShown(ComponentEvent e) {
		if (ProjectState.getInstance().getSource() != null && ProjectState.getInstance().getSource().hasVideo()) {
			int ro = ProjectState.getInstance().getSource().getRotation();
			// A quarter-turn rotation swaps the axes, so a 1920x1080 source rotated 90 is stored
			// as 1080 wide by 1920 high.
			if (ro == 90 || ro == -90 || ro == 270 || ro == -270) {
				editor.videoHeight = ProjectState.getInstance().getSource().getWidth();
				editor.videoWidth = ProjectState.getInstance().getSource().getHeight();
			}else {
				editor.videoWidth = ProjectState.getInstance().getSource().getWidth();
				editor.videoHeight = ProjectState.getInstance().getSource().getHeight();
			}
			
			// Repainting now lets the canvas use the new aspect ratio before the frame arrives.
			editor.canvas.repaint();
			
			 new SnapshotThread2(this).start();
			
		}
	}
	
}
