/*
 * Handles clicks on the transcode progress dialog's cancel button. It stops the owning
 * TranscodeThread either at once on Alt-click or, after a Yes in a yes/no dialog, by asking ffmpeg
 * to quit.
 */
package app.transcode;

import lang.Strings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

final class TranscodeCancelListener extends MouseAdapter {
    private TranscodeThread owner;

    TranscodeCancelListener(TranscodeThread transcodeThread) {
        this.owner = transcodeThread;
    }

    @Override
    public final void mouseClicked(MouseEvent mouseEvent) {
        // Alt-click stops reading ffmpeg output without asking
        if (mouseEvent.isAltDown()) {
            this.owner.cancelled = true;
            return;
        }
        if ((JOptionPane.showConfirmDialog(this.owner.progressDialog, Strings.transcodeCancelPrompt, Strings.transcodeCancelTitle, 0)) == 0) {
            try {
                this.owner.progressDialog.setTitle(Strings.transcodeStopping);
                // processInput stays null until ffmpeg has started, so an early cancel sets the
                // flag instead. run then skips its read loop and destroys the process right after
                // starting it.
                if (this.owner.processInput == null) {
                    this.owner.cancelled = true;
                } else {
                    this.owner.processInput.write("q");
                    this.owner.processInput.flush();
                }
            } catch (IOException e) {
                return;
            }
        }
    }
}
