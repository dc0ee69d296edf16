/*
 * Keeps the MP3 bitrate spinner and its kbps label enabled only while the watched radio is
 * selected; picking WAV in the shared group deselects that radio and greys both out.
 */
package app.export;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class BitrateToggleListener implements ItemListener {
	
	private AudioExportDialog dialog;
	
	BitrateToggleListener(AudioExportDialog parent) {
		this.dialog = parent;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			dialog.bitrateSpinner.setEnabled(true);
			dialog.kbpsLabel.setEnabled(true);
		} else {
			dialog.bitrateSpinner.setEnabled(false);
			dialog.kbpsLabel.setEnabled(false);
		}
	}
	
}
