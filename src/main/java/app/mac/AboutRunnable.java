/*
 * Shows a new AboutDialog when run. MacAboutHandler queues it on the Swing event thread, and the
 * constructor argument is not kept.
 */
package app.mac;

import app.ui.AboutDialog;

final class AboutRunnable implements Runnable {

    AboutRunnable(MacAboutHandler macAboutHandler) {
    }

    @Override
    public final void run() {
        new AboutDialog().setVisible(true);
    }

}
