/*
 * Menu action that creates a new TimeModel and calls start on it each time it fires; the MainFrame
 * argument is ignored.
 */
package app.listeners;

import app.ui.MainFrame;

import app.model.TimeModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartWorkerAction2 implements ActionListener {

	
	StartWorkerAction2(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		TimeModel model = new TimeModel();
		model.start();

	}

}
