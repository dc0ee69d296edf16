/*
 * Parse button handler: it fills PairTextDialog's columns and switches to the pair tab at index 1
 * only when parsing succeeded.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ParseActionListener implements ActionListener {
	private PairTextDialog owner;
	
	ParseActionListener(PairTextDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ev) {
		if (owner.fillColumns()) {
			owner.tabs.setSelectedIndex(1);
		}
	}
}
