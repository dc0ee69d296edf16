/*
 * Disposes the caption dialog on cancel, which fires its window-closed event and so closes the
 * HTTP client.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener3 implements ActionListener {
	private CaptionDialog owner;
	CloseDialogListener3(CaptionDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.dispose();
	}
}
