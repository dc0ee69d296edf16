package app.timecode.importer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Edit button of the timecode import tool: puts the focus in the source, all selected, ready to be typed over. */
final class IconHoverListener extends MouseAdapter {

	private TimecodeImportFrame frame;

	IconHoverListener(TimecodeImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		frame.sourceArea.requestFocusInWindow();
		frame.sourceArea.selectAll();
	}
}
