/*
 * Answers the macOS about-menu event by queueing an AboutRunnable with SwingUtilities.invokeLater,
 * so the dialog is built on the Swing event thread and not on the event's calling thread.
 */
package app.mac;

import com.apple.eawt.AboutHandler;
import com.apple.eawt.AppEvent.AboutEvent;

import javax.swing.SwingUtilities;

final class MacAboutHandler implements AboutHandler {

    MacAboutHandler(MacAdapter adapter) {
    }

    @Override
    public final void handleAbout(AboutEvent event) {
        SwingUtilities.invokeLater(new AboutRunnable(this));
    }

}
