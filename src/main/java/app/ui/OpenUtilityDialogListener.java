package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenUtilityDialogListener implements ActionListener {
	private MainFrame owner;
	OpenUtilityDialogListener(MainFrame owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		new UtilityDialog().setVisible(true);
		owner.dispose();
	}
}
