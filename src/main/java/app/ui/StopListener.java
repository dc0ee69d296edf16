/*
 * Stop button action that clears the running flag, which ends CountdownThread's beep loop, and
 * resets the buttons for another start.
 */
package app.ui;


import lang.Strings2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopListener implements ActionListener {
	
	private CountdownDialog dialog;
	
	StopListener(CountdownDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		dialog.running = false;
		dialog.stopButton.setEnabled(false);
		dialog.startButton.setText(Strings2.startLabel);
		
	}	
}
