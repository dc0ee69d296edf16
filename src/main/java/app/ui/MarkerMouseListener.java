/*
 * Drives the split markers of the timeline dialog: pressing on a HighlightLabel sets its bar width
 * to the click x and repaints, moving passes the cursor x to updateSplit, and leaving passes -1.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MarkerMouseListener extends MouseAdapter {

    MarkerMouseListener(TimelineDialog outer) {

    }

    @Override
    public final void mousePressed(MouseEvent me) {

        if (me.getComponent() instanceof HighlightLabel) {
            HighlightLabel hl = ((HighlightLabel) me.getComponent());
            // The x is in the label's own coordinates, so the bar starts at its left edge.
            hl.setBarWidth(me.getX());
            hl.repaint();
        }
    }

    @Override
    public final void mouseMoved(MouseEvent e) {

        if (e.getComponent() instanceof HighlightLabel) {
            HighlightLabel hl = ((HighlightLabel) e.getComponent());
            hl.updateSplit(e.getX());
        }
    }

    @Override
    public final void mouseExited(MouseEvent me) {

        if (me.getComponent() instanceof HighlightLabel) {
            HighlightLabel hl = ((HighlightLabel) me.getComponent());
            hl.updateSplit(-1);
            hl.repaint();
        }
    }
}
