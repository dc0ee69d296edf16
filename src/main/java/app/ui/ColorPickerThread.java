/*
 * While the swatch is held, repeatedly samples the screen pixel under the pointer and shows it as
 * the swatch background, with the canvas in picking mode so the frame is painted unmasked.
 */
package app.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;

import app.icons.AppIcons;

/**
 * 取色线程
 *
 */
final class ColorPickerThread extends Thread {
	private SubtitleAreaEditor areaEditor;
	
	ColorPickerThread(SubtitleAreaEditor editor) {
		areaEditor = editor;
	}
	
	@Override
	public final void run() {
		areaEditor.setCursor(AppIcons.targetCursor);
		//进入取色模式
		areaEditor.canvas.setPicking(true);
		areaEditor.canvas.repaint();
		// The do-while samples at least once even if the button is released before the thread
		// runs; Robot reads the whole screen, so the pointer may be anywhere.
		do {
			try {
				Robot robot = new Robot();
				Point pt = MouseInfo.getPointerInfo().getLocation();
				Color c = robot.getPixelColor(pt.x, pt.y);
				//更新色块颜色
				areaEditor.swatch.setBackground(c);
				sleep(30);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} while (areaEditor.swatch.getName() != null);
		//离开取色模式
		areaEditor.setCursor(Cursor.getDefaultCursor());
		areaEditor.canvas.setPicking(false);
		areaEditor.canvas.repaint();
	}

}
