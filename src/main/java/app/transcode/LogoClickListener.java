package app.transcode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import lang.Strings;

/**
 * Cancel listener of the audio extraction's progress dialog: after a confirmation it stops ffmpeg.
 */
final class LogoClickListener extends MouseAdapter {
	private AudioExtractor extractor;

	LogoClickListener(AudioExtractor extractor) {
		this.extractor = extractor;
	}

	@Override
	public final void mouseClicked(MouseEvent evt) {
		if (JOptionPane.showConfirmDialog(null, Strings.cancelConfirmMessage, Strings.cancelConfirmTitle,
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			extractor.cancel();
		}
	}
}
