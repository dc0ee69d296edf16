package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.subtitle.AppUtils;

/**
 * Opens the link of an announcement (the content panel's name) in the browser.
 */
final class OpenFolderListener extends MouseAdapter {

	private AnnouncementDialog dialog;

	OpenFolderListener(AnnouncementDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		AppUtils.openUrl(dialog.contentPanel.getName());
	}
}
