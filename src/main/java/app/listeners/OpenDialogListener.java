package app.listeners;

import app.ui.PropertiesDialog;
import app.ui.TimelineBlock;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogListener implements ActionListener {
	
	private TimingPopupMenu resources;
	
	OpenDialogListener(final TimingPopupMenu resources) {
		this.resources = resources;
	}
	
	@Override
	public final void actionPerformed(ActionEvent ev) {
		new PropertiesDialog((TimelineBlock) resources.items.get(0)).setVisible(true);
	}
}
