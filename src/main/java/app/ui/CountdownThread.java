/*
 * Thread that counts the dialog's label down 3, 2, 1 in one-second steps, then beeps once a second
 * until the dialog's running flag is cleared.
 */
package app.ui;


import lang.Strings2;
import java.awt.Toolkit;

final class CountdownThread extends Thread {
	
	private CountdownDialog dialog;
	
	CountdownThread(CountdownDialog countdownDialog) {
		this.dialog = countdownDialog;
	}
	
	@Override
	public final void run() {
		
		try {
			
			dialog.startButton.setText(Strings2.runningLabel);
			
			dialog.countLabel.setText("3");
			
			sleep(1000);
			
			dialog.countLabel.setText("2");
			
			sleep(1000);
			
			dialog.countLabel.setText("1");
			
			sleep(1000);
			
			dialog.countLabel.setText("-");
			dialog.startButton.setText(Strings2.doneLabel);
			
			dialog.stopButton.setEnabled(true);
			
		} catch (InterruptedException e) {
		}

		// beep every second until stopped
		while (true) {
			// The flag is checked before each sleep, so a stop pressed during the sleep still gets
			// one more beep before the loop ends.
			if (this.dialog.running) {
				
				try {
					sleep(1000);
				} catch (InterruptedException e) {
				}
				
				Toolkit.getDefaultToolkit().beep();
			}
			else {
				break;
			}
		}
		
	}
	
}
