/*
 * When run as a thread, this connects macOS application events to the program. It installs
 * preferences, about, open-file and quit handlers on the shared Application, and attaches a
 * magnification listener to the TimelinePanel singleton. revealFile is a static helper that works
 * without the thread.
 */
package app.mac;

import app.ui.TimelinePanel;

import com.apple.eawt.Application;
import com.apple.eawt.event.GestureUtilities;
import com.apple.eio.FileManager;

import java.io.File;

public final class MacAdapter extends Thread {

    @Override
    public final void run() {

        System.out.println("Prepare Mac Adapter");

        Application app = Application.getApplication();

        app.setPreferencesHandler(new MacPreferencesHandler(this));
        app.setAboutHandler(new MacAboutHandler(this));
        app.setOpenFileHandler(new MacOpenFilesHandler(this));
        app.setQuitHandler(new MacQuitHandler(this));

        //TimelinePanel trackpad gesture
        GestureUtilities.addGestureListenerTo(TimelinePanel.getInstance(), new MacMagnificationListener(this));
    }

    /**
     * Asks the system file manager to show the file. Any exception thrown by that call yields
     * false instead of propagating.
     */
    public static boolean revealFile(File file) {
        try {
            FileManager.revealInFinder(file);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

}
