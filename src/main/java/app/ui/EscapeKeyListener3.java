/*
 * Closes the area editor when Escape is pressed while the canvas has keyboard focus, leaving
 * pickState unchanged as the confirm button does.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * 重写监听器，监听Dialog是否关闭
 *
 */
final class EscapeKeyListener3 extends KeyAdapter {
	private SubtitleAreaEditor areaEditor;
	
	EscapeKeyListener3(SubtitleAreaEditor editor) {
		areaEditor = editor;
	}
	
	@Override
	public final void keyPressed(KeyEvent e) {
		int keyCode = 
				e.getKeyCode();
		if (keyCode == KeyEvent.VK_ESCAPE) {
			areaEditor.dispose();
		}
	}
}
