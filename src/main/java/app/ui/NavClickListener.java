/*
 * Mouse handler for the tab panel: leaving the panel clears the hover overlay, and a release
 * inside the bottom bar picks a tab from the x position and switches to it.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NavClickListener extends MouseAdapter {

    private MainTabPanel panel;

    NavClickListener(MainTabPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        panel.hovered = false;
        panel.repaint();
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        if (event.getY() > panel.getHeight() - panel.barHeight) {
            TimelinePanel.getInstance().requestFocus();
            int tab;
            // For example, a width of 403 gives 100-pixel segments, so x 401 yields tab 5, which
            // is clamped to 4.
            if (((tab = event.getX() / (panel.getWidth() / panel.tabCount) + 1)) > panel.tabCount) {
                tab = panel.tabCount;
            }
            panel.switchTab(tab);
        }
    }
}
