/*
 * Handles the reset button: when the canvas selection has a nonzero x or width it sets pickState
 * to 0, and it disposes the dialog either way.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 重写监听器，监听Dialog关闭并记录选区状态
 *
 */
final class ResetAndCloseListener implements ActionListener {
	private SubtitleAreaEditor areaEditor;
	
	ResetAndCloseListener(SubtitleAreaEditor editor) {
		areaEditor = editor;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		if (areaEditor.canvas.getSelection().x != 0 || areaEditor.canvas.getSelection().width != 0) {
			//有已选区域
			areaEditor.pickState = 0;
		}
		areaEditor.dispose();
	}
}
