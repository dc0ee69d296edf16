/*
 * Handles clicks on the contact-sheet progress dialog's cancel button. An Alt-click sets the
 * renderer's cancelled flag, which ends its output loop. A plain click asks for confirmation and,
 * on YES, writes "q" to ffmpeg's stdin through the renderer's writer.
 */
package app.transcode;

import lang.Strings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

final class PlaygroundCancelListener
        extends MouseAdapter
{
    private PlaygroundContactSheet renderer;

    PlaygroundCancelListener(PlaygroundContactSheet renderer)
    {
        this.renderer = renderer;
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
        // Alt-click stops reading the output without asking
        if (e.isAltDown())
        {
            this.renderer.cancelled = true;
            return;
        }

        int option =
                JOptionPane.showConfirmDialog(this.renderer.progressDialog, Strings.cancelConfirmMessage, Strings.cancelConfirmTitle, 0);

        // The dialog uses YES_NO_OPTION (0), so 0 means YES and any other result, including
        // closing the dialog, keeps the render going.
        if (option != 0)
            return;

        try
        {
            // "q" on stdin makes ffmpeg finish the output and quit
            this.renderer.progressDialog.setTitle(Strings.stopping);
            // The writer is created only after pb.start() succeeds in
            // PlaygroundContactSheet.run().
            this.renderer.processInput.write("q");
            this.renderer.processInput.flush();
        }

        catch (IOException ioe)
        {

        }
    }
}
