package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FirstActionListener implements ActionListener {
	private MainFrame owner;
	FirstActionListener(MainFrame owner) {	this.owner = owner; }

	@Override
	public final void actionPerformed(ActionEvent e) {
		MainFrame.handleFirstAction(owner);
		owner.dispose();		
	}
}
