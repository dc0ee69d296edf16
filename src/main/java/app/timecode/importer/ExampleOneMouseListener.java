package app.timecode.importer;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** "Example 1" link of the timecode import tool: fills in sample data 1 and its options. */
final class ExampleOneMouseListener extends MouseAdapter {

	private TimecodeImportFrame frame;

	ExampleOneMouseListener(TimecodeImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		frame.setExampleData(1);
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
