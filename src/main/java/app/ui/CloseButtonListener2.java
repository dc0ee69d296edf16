/*
 * Handles the confirm button by disposing the dialog, leaving pickState, the selection and the
 * swatch colour as they are.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 重写监听器，监听Dialog关闭
 *
 */
final class CloseButtonListener2 implements ActionListener {
	private SubtitleAreaEditor areaEditor;
	
	CloseButtonListener2(SubtitleAreaEditor editor) {
		areaEditor = editor;
	}
	
	/**
	 * 关闭Dialog
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		areaEditor.dispose();
	}
	
}
