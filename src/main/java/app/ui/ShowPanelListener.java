package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.transcode.PipelineDialog;

final class ShowPanelListener implements ActionListener {
	private MainFrame owner;
	ShowPanelListener(MainFrame owner) {	this.owner = owner;	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		new PipelineDialog().setVisible(true);
		owner.dispose();
		
	}
}
