/*
 * Shows a new caption dialog, then disposes the debug dialog; the caption dialog is not modal, so
 * this returns at once.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenCaptionsListener implements ActionListener {
	private DebugToolDialog owner;
	OpenCaptionsListener(DebugToolDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		new CaptionDialog().setVisible(true);
		owner.dispose();	
	}
}
