/*
 * Action listener that disposes its EncodingInfoDialog; nothing is cleared or saved first.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener {
	private EncodingInfoDialog owner;
	
	CloseListener(EncodingInfoDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ev) {
		owner.dispose();
	}
}
