/*
 * Shows a new PipelineDialog from the transcode package, then disposes the debug dialog that
 * launched it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.transcode.PipelineDialog;

final class ShowPanelListener implements ActionListener {
	private DebugToolDialog owner;
	ShowPanelListener(DebugToolDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		new PipelineDialog().setVisible(true);
		owner.dispose();
		
	}
}
