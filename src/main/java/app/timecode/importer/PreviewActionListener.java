package app.timecode.importer;

import lang.Strings2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.commons.lang3.StringUtils;

/** "Preview" of the timecode import tool: converts the pasted source by the options and shows the SRT result. */
final class PreviewActionListener implements ActionListener {

	private TimecodeImportFrame frame;

	PreviewActionListener(TimecodeImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String result = frame.convert();
		frame.resultArea.setText(result);
		frame.resultArea.setCaretPosition(0);
		if (StringUtils.isBlank(result)) {
			frame.statusLabel.setText(Strings2.convertFailedText);
		} else {
			frame.statusLabel.setText(Strings2.convertDoneText);
		}
	}
}
