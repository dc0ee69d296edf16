package app.timecode.importer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** The frame rate field counts only when the timecodes' last part is in frames. */
final class FrameUnitListener implements ItemListener {

	private TimecodeImportFrame frame;

	FrameUnitListener(TimecodeImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		frame.fpsField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
	}
}
