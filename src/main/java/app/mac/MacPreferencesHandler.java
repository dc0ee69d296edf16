/*
 * Answers the macOS preferences-menu event by queueing a PreferencesRunnable on the Swing event
 * thread, which opens the settings dialog. The adapter argument is not stored.
 */
package app.mac;

import com.apple.eawt.AppEvent.PreferencesEvent;
import com.apple.eawt.PreferencesHandler;

import javax.swing.SwingUtilities;

/**
 * Mac OS preferences handler.
 *
 */
final class MacPreferencesHandler implements PreferencesHandler {

    MacPreferencesHandler(MacAdapter adapter) {
    }

    public final void handlePreferences(PreferencesEvent event) {
        SwingUtilities.invokeLater(new PreferencesRunnable(this));
    }

}
