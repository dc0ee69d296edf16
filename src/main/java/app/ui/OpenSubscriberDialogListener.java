package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.daltanix.main.ProjectState;

import lang.Strings;

/**
 * Opens the area editor dialog once a source is loaded.
 */
final class OpenSubscriberDialogListener extends MouseAdapter {
	OpenSubscriberDialogListener(InfoPanel infoPanel) {
		
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		// Both guards must pass before the editor opens. The source check comes first since the
		// probe is read from it.
		if (ProjectState.getInstance().getSource() == null) {
			NoticeDialog.showCentered(Strings.openMediaFirst);
			return;
		}
		
		if (ProjectState.getInstance().getSource().getProbe() == null) {
			NoticeDialog.showCentered(
					Strings.mediaStillLoading + Strings.waitUntilLoaded);
			return;
		}
		
		new SubtitleAreaEditor().setVisible(true);
	}
}
