/*
 * Refresh button action that makes KaraokeDialog rebuild its segment fields and timeline handles
 * from the current segments list.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener2 implements ActionListener {
	
	private KaraokeDialog owner;
	
	RefreshListener2(KaraokeDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		
		owner.refresh();
		
	}
}
