/*
 * Repaints both the marker panel and the slider on every slider change so both redraw at the new
 * value.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderRepaintListener implements ChangeListener {

    private TimelineDialog outer;

    SliderRepaintListener(TimelineDialog outer) {
        this.outer = outer;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        outer.markerPanel.repaint();
        outer.slider.repaint();
    }
}
