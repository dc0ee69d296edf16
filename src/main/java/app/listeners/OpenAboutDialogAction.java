package app.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.dialogs.AboutWindow;

final class OpenAboutDialogAction implements ActionListener {

	
	OpenAboutDialogAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		AboutWindow window = new AboutWindow();		
		window.setVisible(true);
				
	}

}
