/*
 * Handles files the operating system asks the app to open. It picks the first project file in the
 * event and opens it through DaltaNix only if the user confirms in a yes/no dialog. Every other
 * file in the event is ignored.
 */
package app.mac;

import app.subtitle.StringUtils2;

import com.apple.eawt.AppEvent.OpenFilesEvent;
import com.apple.eawt.OpenFilesHandler;

import java.io.File;

import javax.swing.JOptionPane;

import org.daltanix.main.DaltaNix;

import lang.Messages;

/**
 * Mac OS open files handler.
 *
 */
final class MacOpenFilesHandler implements OpenFilesHandler {

    MacOpenFilesHandler(MacAdapter adapter) {
    }

    /** {@inheritDoc} */
    public final void openFiles(OpenFilesEvent event) {
        File projFile = null;
        // Only the first name ending in ".atpj" is used, and the match is case-sensitive. For
        // a.srt, b.atpj, c.atpj the choice is b.atpj.
        for (File f : event.getFiles()) {
            if (f.getName().endsWith(".atpj")) {
                projFile = f;
                break;
            }
        }
        if (projFile != null) {
            String s = Messages.openProjectPrompt;
            // The absolute path is appended to the prompt text through
            // StringUtils2.wrapEveryFiftyChars with a width of 50.
            s += StringUtils2.wrapEveryFiftyChars(projFile.getAbsolutePath(), 50, true);
            int i = JOptionPane.showConfirmDialog(null, s, Messages.openProjectTitle, JOptionPane.YES_NO_OPTION);
            // Any answer other than yes, including closing the dialog, leaves the project
            // unopened.
            if (i == JOptionPane.YES_OPTION)
                DaltaNix.getInstance().openProjectFile(projFile);
        }
    }

}
