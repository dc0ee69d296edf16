/*
 * Writes the channel combo's selection into SettingsStore as a mode, with index 0 to 3 becoming
 * "A" to "D".
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.SettingsStore;

final class ChannelSelectListener implements ItemListener {
	private InfoPanel panel;

	ChannelSelectListener(InfoPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		// DESELECTED events for the old item are ignored, and an index outside 0 to 3, such as -1,
		// writes nothing.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			switch (panel.channelCombo.getSelectedIndex()) {
				case 0:
					SettingsStore.getInstance().setMode("A");
					return;

				case 1:
					SettingsStore.getInstance().setMode("B");
					return;

				case 2:
					SettingsStore.getInstance().setMode("C");
					return;

				case 3:
					SettingsStore.getInstance().setMode("D");
					return;
			}
		}
	}
}
