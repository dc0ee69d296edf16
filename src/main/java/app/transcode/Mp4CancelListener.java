/*
 * Handles the CC muxer's cancel button, using the caption-specific strings. An Alt-click, or a
 * confirmed click before the process exists, sets the owner's stop flag. A confirmed click once
 * the process is running sends "q" to ffmpeg's stdin.
 */
package app.transcode;

import lang.Strings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

final class Mp4CancelListener extends MouseAdapter
{
    private Mp4CcMuxer owner;
    
    Mp4CancelListener(Mp4CcMuxer parent)
    {
        owner = parent;
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
        //如果按住Alt 强行退出
        if (e.isAltDown()) {owner.stopRequested = true;return;}
        //要求确认
        int choice = JOptionPane.showConfirmDialog(owner.progressDialog, 
                Strings.ccStopConfirmMessage, 
                Strings.ccStopConfirmTitle, 
                JOptionPane.YES_NO_OPTION);
        if (choice != JOptionPane.OK_OPTION) {return;}
        try
        {
            owner.progressDialog.setTitle(Strings.ccStoppingTitle);//正在停止
            // stdinWriter stays null until the process starts, so an early confirmed click can
            // only raise the stop flag.
            if (owner.stdinWriter == null) {
                owner.stopRequested = true;
            } else {
                owner.stdinWriter.write("q");
                owner.stdinWriter.flush();
            }
        }catch(IOException ignored){}
    }
}
