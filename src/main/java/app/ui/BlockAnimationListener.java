package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Debug tool: plays the appear animation of the blocks while the timeline scrolls to its end.
 */
final class BlockAnimationListener implements ActionListener {

	private DebugToolDialog dialog;

	BlockAnimationListener(DebugToolDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		DebugToolDialog.startWorkerThread(dialog);
		dialog.dispose();
	}
}
