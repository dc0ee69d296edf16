/*
 * Handles the MP4 progress dialog's cancel button: an Alt-click raises stopRequested at once,
 * while a plain click asks for confirmation and then sends "q" to ffmpeg, or raises the flag if
 * ffmpeg's input is not open yet.
 */
package app.transcode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

import lang.Strings;

final class Mp4CancelListener2 extends MouseAdapter {
	private Mp4Transcoder transcoder;

	Mp4CancelListener2(Mp4Transcoder transcoder) {
		this.transcoder = transcoder;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		if (event.isAltDown()) {
			this.transcoder.stopRequested = true;
			return;
		}

		int result = JOptionPane.showConfirmDialog(this.transcoder.progressDialog, Strings.confirmStopMessage,
				Strings.confirmStopTitle, JOptionPane.YES_NO_OPTION);

		// 0 is YES_OPTION; a write failure on a closed pipe is ignored.
		if (result == 0) {
			try {
				this.transcoder.progressDialog.setTitle(Strings.stopping);
				// ffmpeg finishes the output and quits on "q"
				if (this.transcoder.processInput == null) {
					this.transcoder.stopRequested = true;
				} else {
					this.transcoder.processInput.write("q");
					this.transcoder.processInput.flush();
				}
			} catch (IOException ex) {
			}
		}
	}
}
