/*
 * Toggles the main frame on click. A frame in NORMAL state is maximized both ways, and any other
 * state, including iconified or maximized one way, goes back to NORMAL.
 */
package app.ui;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.daltanix.main.DaltaNix;

final class MaximizeToggleListener extends MouseAdapter {

    MaximizeToggleListener(ButtonBarPanel owner) {
    }

    public final void mouseClicked(MouseEvent arg0) {
        if (DaltaNix.mainFrame.getExtendedState() == Frame.NORMAL) {
            DaltaNix.mainFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
        } else {
            DaltaNix.mainFrame.setExtendedState(Frame.NORMAL);
        }
    }
}
