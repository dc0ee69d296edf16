/*
 * Handles clicks on the cancel button of the DNxHD progress dialog. An Alt-click sets the
 * transcoder's cancelled flag, which ends its output loop. A plain click first asks for
 * confirmation, then sends "q" to ffmpeg, or sets the flag if the process has no input writer yet.
 */
package app.transcode;

import lang.Strings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

final class DnxhdCancelListener
        extends MouseAdapter
{
    private DnxhdTranscoder transcoder;

    DnxhdCancelListener(DnxhdTranscoder task)
    {
        this.transcoder = task;
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
        // Alt-click stops reading the output without asking
        if (e.isAltDown())
        {
            this.transcoder.cancelled = true;
            return;
        }

        int option =
                JOptionPane.showConfirmDialog(this.transcoder.progressDialog, Strings.cancelConfirmMessage, Strings.cancelConfirmTitle, 0);

        // The dialog uses YES_NO_OPTION (0), so 0 is YES; any other answer, including closing the
        // dialog, leaves the transcode running.
        if (option != 0)
            return;

        try
        {
            // "q" on stdin makes ffmpeg finish the output and quit
            this.transcoder.progressDialog.setTitle(Strings.stopping);
            // The writer stays null until the transcoder has started ffmpeg.
            if (this.transcoder.processInput == null)
                this.transcoder.cancelled = true;
            else
            {
                this.transcoder.processInput.write("q");
                this.transcoder.processInput.flush();
            }
        }

        catch (IOException ioe)
        {

        }
    }
}
