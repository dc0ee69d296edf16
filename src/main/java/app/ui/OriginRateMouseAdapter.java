/*
 * On a double click, names the frame-rate box origin, recolours it and shows a notice. The export
 * action then keeps 50 and 60 fps unhalved.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OriginRateMouseAdapter extends MouseAdapter {

	private ExportSettingsDialog dialog;

	OriginRateMouseAdapter(ExportSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		// 双击时启用原始帧率选项
		if (e.getClickCount() == 2) {
			this.dialog.frameRateBox.setName("origin");
			this.dialog.frameRateBox.setForeground(ThemeColors.accent);
			NoticeDialog.showCentered("Use origin framerate");
		}
	}

}
