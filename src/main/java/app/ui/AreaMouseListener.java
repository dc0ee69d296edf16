/*
 * Starts and ends a selection drag: a press anchors the selection at the last converted mouse
 * position, and a release discards a selection that has no area.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 重写鼠标点击监听器
 *
 */
final class AreaMouseListener extends MouseAdapter {
	private AreaCanvas canvas;
	
	AreaMouseListener(AreaCanvas areaCanvas) {
		canvas = areaCanvas;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		// imageX and imageY were set by the last mouseMoved, so the anchor is already in video
		// coordinates; with margin 2 and width 1280, x is clamped into 2..1278.
		canvas.pressPoint.setLocation(canvas.imageX, canvas.imageY);
		// 画框只在画面范围内
		if (canvas.snapToBounds) {
			if (canvas.imageX < canvas.margin) {
				canvas.pressPoint.x = canvas.margin;
			}
			if (canvas.imageX > canvas.owner.videoWidth - canvas.margin) {
				canvas.pressPoint.x = canvas.owner.videoWidth - canvas.margin;
			}
			if (canvas.imageY < canvas.margin) {
				canvas.pressPoint.y = canvas.margin;
			}
			if (canvas.imageY > canvas.owner.videoHeight - canvas.margin) {
				canvas.pressPoint.y = canvas.owner.videoHeight - canvas.margin;
			}
		}

	}
	
	@Override
	public final void mouseReleased(MouseEvent e) {
		// A drag that moves along only one axis leaves width or height zero, and such a selection
		// is cleared.
		if (canvas.selection.width <= 0 || canvas.selection.height <= 0) {
			canvas.clearSelection();
		}
	}
}
