/*
 * Starts colour picking when the swatch is pressed and stops it on release; the swatch's component
 * name is the flag, non-null while held, that ColorPickerThread polls.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 重写监听器，监听选取颜色块
 *
 */
final class ColorPickListener extends MouseAdapter {
	private SubtitleAreaEditor areaEditor;
	
	ColorPickListener(SubtitleAreaEditor editor) {
		areaEditor = editor;
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		areaEditor.swatch.setName("-");
		ColorPickerThread thread = new ColorPickerThread(areaEditor);
		thread.start();
	}
	
	@Override
	public final void mouseReleased(MouseEvent e) {
		areaEditor.swatch.setName(null);
	}

}
