/*
 * Tracks the pointer over the tab panel. Inside the bottom bar it turns the hover overlay on and
 * records which tab segment is under the pointer; outside the bar it turns the overlay off. It
 * repaints only when one of these values changes.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class NavHoverListener implements MouseMotionListener {

    private MainTabPanel panel;

    NavHoverListener(MainTabPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseMoved(MouseEvent event) {
        if (event.getY() > panel.getHeight() - panel.barHeight) {
            if (!panel.hovered) {
                panel.hovered = true;
                panel.repaint();
            }
            int tab;
            // Uses the same segment arithmetic and clamp as the click handler, so the hovered tab
            // and the clicked tab always agree.
            if (((tab = event.getX() / (panel.getWidth() / panel.tabCount) + 1)) > panel.tabCount) {
                tab = panel.tabCount;
            }
            if (tab != panel.hoverTab) {
                panel.hoverTab = tab;
                panel.repaint();
            }
        }else {
            if (panel.hovered) {
                panel.hovered = false;
                panel.repaint();
            }
        }
    }

    @Override
    public final void mouseDragged(MouseEvent  event) {
    }
}
