/*
 * Menu listener that enables both the header label and the timing submenu of the owning
 * TimingPopupMenu each time the menu it is attached to opens. Closing or cancelling does nothing.
 */
package app.listeners;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class EnableTwoMenuListener implements MenuListener {
    private TimingPopupMenu owner;

    EnableTwoMenuListener(TimingPopupMenu windowInstance) {
        owner = windowInstance;
    }

    public final void menuSelected(MenuEvent evt) {
        owner.header.setEnabled(true);
        owner.timingMenu.setEnabled(true);
    }

    public final void menuDeselected(MenuEvent evt) {
    }

    public final void menuCanceled(MenuEvent evt) {
    }
}
