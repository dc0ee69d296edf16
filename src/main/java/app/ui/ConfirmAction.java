/*
 * Runs the export from the settings dialog. It checks the start timecode, picks the output frame
 * rate, exports, and opens the written file. It then replaces the dialog's content with a
 * completion notice that fades out.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import app.animation.FadeOutWindowThread;
import lang.Strings2;
import app.subtitle.AppUtils;
import app.timecode.Timecodes;
import app.timecode.importer.ExportRunner;
import font.FontRegistry;

final class ConfirmAction implements ActionListener {

	private ExportSettingsDialog dialog;

	ConfirmAction(ExportSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// 起始时间码格式验证
		int started = Timecodes.detectFormat(this.dialog.startTimecodeField.getText().trim(), 300);
		// A detected format of 0 means the text was not recognised, so the export is abandoned and
		// the dialog stays open.
		if(started == 0) {
			NoticeDialog.showCentered(Strings2.invalidStartTimecode);
			return;
		}

		// 帧率换算（50fps -> 25fps，60fps -> 30fps）
		final float origin = Float.parseFloat(this.dialog.frameRateBox.getSelectedItem().toString());
		float fps = origin;
		// Unless a double click on the label has put the frame-rate box into origin mode, 50
		// becomes 25 and 60 becomes 30. The start time and the file suffix still use the
		// unconverted rate, so 50 gives the suffix _dscap_50.0p.
		if (!"origin".equals(this.dialog.frameRateBox.getName())) {
			if (fps == 50) {
				fps = 25;
			}
			if (fps == 60) {
				fps = 30;
			}
		}

		// 解析起始时间并导出
		long startTime = Timecodes.parseTime(this.dialog.startTimecodeField.getText().trim(), started, origin);
		ExportRunner.export(startTime, fps,
				this.dialog.dropFrameBox.isSelected());
		final String docPath = ExportRunner.exportAs((String) this.dialog.encodingBox.getSelectedItem(),
				"_dscap_" + origin + "p");
		// 导出完成后自动打开文件
		if(docPath != null) AppUtils.openPath(docPath);
		this.dialog.getContentPane().removeAll();

		// 显示导出完成提示
		JLabel label = new JLabel(Strings2.exportDoneText);
		label.setFont(FontRegistry.font32);
		label.setForeground(ThemeColors.accent);
		label.setHorizontalAlignment(SwingConstants.CENTER);

		label.setPreferredSize(new Dimension(this.dialog.getRootPane().getWidth(), this.dialog.getRootPane().getHeight()));
		this.dialog.setBackground(ThemeColors.panelBackground);
		this.dialog.getContentPane().setBackground(ThemeColors.panelBackground);
		this.dialog.getContentPane().setLayout(new BorderLayout());
		this.dialog.getContentPane().add(label, BorderLayout.CENTER);
		this.dialog.pack();
		
		// 淡出效果
		new FadeOutWindowThread(this.dialog).start();
	}

}
