package app.timecode.importer;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** "Example 2" link of the timecode import tool: fills in sample data 2 and its options. */
final class ExampleTwoMouseListener extends MouseAdapter {

	private TimecodeImportFrame frame;

	ExampleTwoMouseListener(TimecodeImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		frame.setExampleData(2);
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
