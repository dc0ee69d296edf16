package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenOptionsListener implements ActionListener {
	private DebugToolDialog owner;
	OpenOptionsListener(DebugToolDialog owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		new KaraokeDialog().setVisible(true);
		owner.dispose();
	}
}
