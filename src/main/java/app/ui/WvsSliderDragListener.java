/*
 * On each drag of the wvs dial, passes its angle as a fraction of the maximum, from 0 to 1, to
 * SettingsStore.setVolumeFromUnit and repaints the timeline singleton.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import app.settings2.SettingsStore;

final class WvsSliderDragListener extends MouseMotionAdapter {
    private EffectSliderPanel panel;

    WvsSliderDragListener(EffectSliderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        // Casting before dividing keeps the fraction; angle 33 of 359 gives about 0.092.
        float sliderVolume = (float) (panel.wvsSlider.getAngle()) / panel.wvsSlider.getMaxAngle();
        SettingsStore.getInstance().setVolumeFromUnit(sliderVolume);
        TimelinePanel.getInstance().repaintPanel(true);
    }
}
