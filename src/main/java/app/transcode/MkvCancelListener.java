/*
 * Handles clicks on a mux progress dialog's cancel button. It either flags the owning MkvMuxThread
 * as cancelled at once or, after a yes/no confirmation, sends ffmpeg its quit key.
 */
package app.transcode;

import lang.Strings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

final class MkvCancelListener extends MouseAdapter {
    private MkvMuxThread owner;

    MkvCancelListener(MkvMuxThread mkvMuxThread) {
        this.owner = mkvMuxThread;
    }

    @Override
    public final void mouseClicked(MouseEvent mouseEvent) {
        // Alt-click stops reading ffmpeg output without asking
        if (mouseEvent.isAltDown()) {
            this.owner.cancelled = true;
            return;
        }
        // Option type 0 is YES_NO_OPTION and result 0 is YES_OPTION, so only a Yes answer writes
        // "q" to the process input. A write failure is dropped silently.
        if ((JOptionPane.showConfirmDialog(this.owner.progressDialog, Strings.muxCancelPrompt, Strings.muxCancelTitle, 0)) == 0) {
            try {
                this.owner.progressDialog.setTitle(Strings.muxStopping);
                this.owner.processInput.write("q");
                this.owner.processInput.flush();
            } catch (IOException e) {
                return;
            }
        }
    }
}
