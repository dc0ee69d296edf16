/*
 * Writes the spinner's value to the auto-save interval setting on each change; the value comes
 * from a SpinnerNumberModel, so its text parses back as an integer.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.settings2.AppSettings;

@SuppressWarnings("serial")
final class SpinnerChangeListener implements ChangeListener {

	private SettingsDialog dialog;
	
	SpinnerChangeListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void stateChanged(ChangeEvent e) {
		AppSettings.getInstance().setAutoSaveInterval(Integer.parseInt(dialog.spinner.getValue().toString()));
	}

}
