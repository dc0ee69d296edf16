package app.timecode.importer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.subtitle.AppUtils;

/** Paste button of the timecode import tool: the clipboard text becomes the source. */
final class IconMouseListener extends MouseAdapter {

	private TimecodeImportFrame frame;

	IconMouseListener(TimecodeImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		frame.sourceArea.setText(AppUtils.getClipboardText());
		frame.sourceArea.setCaretPosition(0);
	}
}
