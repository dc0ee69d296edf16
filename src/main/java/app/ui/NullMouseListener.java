/*
 * Mouse listener whose handlers all do nothing. The progress demo passes it, with a caption, when
 * it adds a cancel listener to a dialog.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class NullMouseListener implements MouseListener {

	NullMouseListener(ExportProgressThread thread) {
	}

	/**
	 * 无操作的鼠标事件空实现
	 */
	@Override
	public final void mouseReleased(MouseEvent e) { }

	@Override
	public final void mousePressed(MouseEvent e) { }

	@Override
	public final void mouseExited(MouseEvent e) { }

	@Override
	public final void mouseEntered(MouseEvent e) { }

	@Override
	public final void mouseClicked(MouseEvent e) { }

}
