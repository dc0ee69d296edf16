/*
 * Records playheadByPlayer as true whenever its radio button becomes selected; deselection events
 * change nothing, and the dialog argument is ignored.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class EnableOptionListener implements ItemListener {

	EnableOptionListener(SettingsDialog dialog) {
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			AppSettings.getInstance().setPlayheadByPlayer(true);
		}
	}

}
