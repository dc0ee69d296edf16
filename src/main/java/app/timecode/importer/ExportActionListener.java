package app.timecode.importer;

import lang.Strings2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.commons.lang3.StringUtils;

import util.SubtitleExporter;

/** "Import to timeline": converts the source and imports the result as SRT text into the timeline. */
final class ExportActionListener implements ActionListener {

	private TimecodeImportFrame frame;

	ExportActionListener(TimecodeImportFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String result = frame.convert();
		frame.resultArea.setText(result);
		if (StringUtils.isBlank(result)) {
			frame.statusLabel.setText(Strings2.convertFailedText);
			return;
		}
		SubtitleExporter.importSrtText(result);
	}
}
