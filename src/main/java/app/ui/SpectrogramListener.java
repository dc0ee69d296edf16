/*
 * Shows a centered notice, starts a new SpectrogramTask and then disposes the debug dialog, with
 * the notice coming before the task.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.transcode.SpectrogramTask;

final class SpectrogramListener implements ActionListener {
	private DebugToolDialog owner;
	SpectrogramListener(DebugToolDialog owner) {  this.owner = owner; }

	@Override
	public final void actionPerformed(ActionEvent e) {
		NoticeDialog.showCentered("输出的png频谱图会在原视频旁边");
		new SpectrogramTask().start();
		owner.dispose();
	}
}
