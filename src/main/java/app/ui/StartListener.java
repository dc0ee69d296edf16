/*
 * Start button action: when no countdown is running, sets the running flag and starts a new
 * CountdownThread; presses while it is running are ignored.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartListener implements ActionListener {
	
	private CountdownDialog dialog;
	
	StartListener(CountdownDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		if (!dialog.running) {
			dialog.running = true;
			
			CountdownThread ct = new CountdownThread(dialog);
			
			ct.start();
		}
		
	}	
}
