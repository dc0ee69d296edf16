package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenToolsDialogListener implements ActionListener {
	private MainFrame owner;
	OpenToolsDialogListener(MainFrame owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		new ToolsDialog().setVisible(true);
		owner.dispose();
		
	}
}
