package app.listeners;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class EnableFileMenuListener implements MenuListener {
    private MainFrame owner;

    EnableFileMenuListener(MainFrame windowInstance) {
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
