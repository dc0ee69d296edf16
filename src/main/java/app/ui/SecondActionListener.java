package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondActionListener implements ActionListener {
	private MainFrame owner;
	SecondActionListener(MainFrame owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		MainFrame.handleSecondAction(owner);
		owner.dispose();
	}	
}
