/*
 * Menu listener that hides the owning TimingPopupMenu's disableItem each time the timing submenu
 * opens, but only when OperatingSystem.isMac() is true. On other systems, and on close or cancel,
 * it does nothing.
 */
package app.listeners;

import app.subtitle.OperatingSystem;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class HideMenuListener implements MenuListener {
    private TimingPopupMenu owner;

    HideMenuListener(TimingPopupMenu windowInstance) {
        owner = windowInstance;
    }

    public final void menuSelected(MenuEvent evt) {
        if (OperatingSystem.isMac()) {
            owner.disableItem.setVisible(false);
        }
    }

    public final void menuDeselected(MenuEvent evt) {
    }

    public final void menuCanceled(MenuEvent evt) {
    }
}
