package app.export;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Once the dialog opens, shows the loaded media's details and presets the controls to them.
 */
final class WindowCloseListener extends WindowAdapter {
	private EncodeSettingsDialog owner;

	WindowCloseListener(EncodeSettingsDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void windowOpened(WindowEvent event) {
		EncodeSettingsDialog.loadMediaInfo(owner);
	}
}
