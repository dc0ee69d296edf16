/*
 * Converts canvas mouse positions into video pixel coordinates with the same fit-to-width or
 * fit-to-height test as the canvas painter, shows them in the position label and repaints. While a
 * button is held Swing sends drag events instead of move events, so mouseDragged repeats the
 * conversion and then rebuilds the selection from the press anchor and the clamped drag point.
 */
package app.ui;


import lang.Strings2;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * 重写鼠标移动与拖动监听器
 *
 */
final class AreaMouseMotionListener extends MouseMotionAdapter {
	private AreaCanvas canvas;
	
	AreaMouseMotionListener(AreaCanvas areaCanvas) {
		canvas = areaCanvas;
	}
	
	/**
	 * 鼠标在画面中坐标转换
	 */
	@Override
	public final void mouseMoved(MouseEvent e) {
		// 鼠标位置转换
		if ((float) canvas.getWidth() / canvas.owner.videoWidth * canvas.owner.videoHeight > canvas.getHeight()) {
			// 按高转换
			canvas.imageY = (int) (((float) e.getY()) / canvas.getHeight() * canvas.owner.videoHeight);
		
			// imageX briefly holds the fitted frame width so the left letterbox offset can be
			// removed; e.g. canvas 1200x500, video 1280x720: width 888, offset 156, mouse x 600
			// gives 720/500*(600-156) = 639.
			canvas.imageX = (int) ((float) canvas.getHeight() / canvas.owner.videoHeight * canvas.owner.videoWidth);
			canvas.imageX = (int) ((float) canvas.owner.videoHeight / canvas.getHeight() * (e.getX() - (canvas.getWidth() - canvas.imageX) / 2));
		}else {
			// 按宽转换
			canvas.imageX = (int) (((float) e.getX()) / canvas.getWidth() * canvas.owner.videoWidth);
			
			// Same approach on the other axis: imageY first holds the fitted height, then the top
			// offset is removed before scaling back.
			canvas.imageY = (int) ((float) canvas.getWidth() / canvas.owner.videoWidth * canvas.owner.videoHeight);
			canvas.imageY = (int) ((float) canvas.owner.videoWidth / canvas.getWidth() * (e.getY() - (canvas.getHeight() - canvas.imageY) / 2));
		}
		
		// Positions over the letterbox bands give values below zero or beyond the video size, and
		// they are shown unclamped here.
		canvas.owner.positionLabel.setText(String.format(Strings2.positionFormat, canvas.imageX, canvas.imageY));
		canvas.repaint();
	}
	
	/**
	 * 选区大小转换
	 */
	@Override
	public final void mouseDragged(MouseEvent e) {
		// 鼠标位置转换
		if ((float) canvas.getWidth() / canvas.owner.videoWidth * canvas.owner.videoHeight > canvas.getHeight()) {
			// 按高转换		
			canvas.imageY = (int) (((float) e.getY()) / canvas.getHeight() * canvas.owner.videoHeight);
			
			canvas.imageX = (int) ((float) canvas.getHeight() / canvas.owner.videoHeight * canvas.owner.videoWidth);
			canvas.imageX = (int) ((float) canvas.owner.videoHeight / canvas.getHeight() * (e.getX() - (canvas.getWidth() - canvas.imageX) / 2));
		}else{
			// 按宽转换
			canvas.imageX = (int) (((float) e.getX()) / canvas.getWidth() * canvas.owner.videoWidth);
			
			canvas.imageY = (int) ((float) canvas.getWidth() / canvas.owner.videoWidth * canvas.owner.videoHeight);
			canvas.imageY = (int) ((float) canvas.owner.videoWidth / canvas.getWidth() * (e.getY() - (canvas.getHeight() - canvas.imageY) / 2));
		}
		canvas.owner.positionLabel.setText(String.format(Strings2.positionFormat, canvas.imageX, canvas.imageY));
		
		// 移动鼠标时更新选取框
		canvas.dragPoint.setLocation(canvas.imageX, canvas.imageY);
		// Clamping changes only the drag point; imageX and imageY keep their unclamped values.
		if (canvas.snapToBounds) {		
			if (canvas.imageX < canvas.margin) {
				canvas.dragPoint.x = canvas.margin;
			}
			if (canvas.imageX > canvas.owner.videoWidth - canvas.margin) {
				canvas.dragPoint.x = canvas.owner.videoWidth - canvas.margin;
			}
			if (canvas.imageY < canvas.margin) {
				canvas.dragPoint.y = canvas.margin;
			}
			if (canvas.imageY > canvas.owner.videoHeight - canvas.margin) {
				canvas.dragPoint.y = canvas.owner.videoHeight - canvas.margin;
			}
		}
		
		// Top-left is the smaller coordinate on each axis and size is the absolute difference, so
		// dragging in any direction works; press (100,50), drag (40,80) gives x 40, y 50, width
		// 60, height 30.
		canvas.selection.setBounds(
				(canvas.pressPoint.x > canvas.dragPoint.x ? canvas.dragPoint.x : canvas.pressPoint.x), 
				(canvas.pressPoint.y > canvas.dragPoint.y ? canvas.dragPoint.y : canvas.pressPoint.y), 
				Math.abs(canvas.pressPoint.x - canvas.dragPoint.x),
				Math.abs(canvas.pressPoint.y - canvas.dragPoint.y));
		canvas.owner.selectionLabel.setText(String.format(Strings2.selectionFormat, canvas.selection.x, canvas.selection.y, canvas.selection.width, canvas.selection.height));
		canvas.repaint();
	}
	
}
