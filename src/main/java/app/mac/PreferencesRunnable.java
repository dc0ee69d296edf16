/*
 * Shows a new SettingsDialog when run. MacPreferencesHandler queues it on the Swing event thread,
 * and the constructor argument is not kept.
 */
package app.mac;

import app.ui.SettingsDialog;

final class PreferencesRunnable implements Runnable {

    PreferencesRunnable(MacPreferencesHandler macPreferencesHandler) {
    }
    @Override
    public final void run() {
        new SettingsDialog().setVisible(true);
    }

}
