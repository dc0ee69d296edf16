/*
 * On each drag of the threshold dial, maps its angle onto a row count from 21 to 45, rounds it,
 * and stores it both as the dial's offset and in SettingsStore.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import app.settings2.SettingsStore;

final class ThresholdSliderDragListener extends MouseMotionAdapter {
    private EffectSliderPanel panel;

    ThresholdSliderDragListener(EffectSliderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        float sliderHeight = (float) panel.thresholdSlider.getAngle() / panel.thresholdSlider.getMaxAngle();
        float cfMaxRc = 45.0F;
        float cfMinRc = 21.0F;
        int newRow = Math.round(cfMinRc + sliderHeight * (cfMaxRc - cfMinRc));

        // Setting the offset before the store lets EffectSliderPanel.update find them equal and
        // leave the dial alone; for example angle 180 gives round(21 + 0.5014 × 24) = 33.
        panel.thresholdSlider.setOffset(newRow);
        SettingsStore.getInstance().setRowCount(newRow);
    }
}
