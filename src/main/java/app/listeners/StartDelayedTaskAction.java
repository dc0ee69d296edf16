/*
 * Menu action that creates a new DelayedTask with the argument 500 and starts it on every click;
 * the frame argument is ignored.
 */
package app.listeners;

import app.ui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.DelayedTask;

final class StartDelayedTaskAction implements ActionListener {

	
	StartDelayedTaskAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		DelayedTask task = new DelayedTask(500);
		task.start();

	}

}
