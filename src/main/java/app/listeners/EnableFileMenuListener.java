/*
 * Menu listener that enables the owning TimingPopupMenu's enableItem each time its menu opens.
 * TimingPopupMenu attaches it to the timing submenu; closing or cancelling does nothing.
 */
package app.listeners;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class EnableFileMenuListener implements MenuListener {
    private TimingPopupMenu owner;

    EnableFileMenuListener(TimingPopupMenu windowInstance) {
        owner = windowInstance;
    }

    public final void menuSelected(MenuEvent evt) {
        owner.enableItem.setEnabled(true);
    }

    public final void menuDeselected(MenuEvent evt) {
    }

    public final void menuCanceled(MenuEvent evt) {
    }
}
