/*
 * Starts a new MovExporter, then disposes the debug dialog whose button triggered it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.transcode.MovExporter;

final class StartTaskListener implements ActionListener {
	private DebugToolDialog owner;
	StartTaskListener(DebugToolDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		new MovExporter().start();
		owner.dispose();
	}
}
