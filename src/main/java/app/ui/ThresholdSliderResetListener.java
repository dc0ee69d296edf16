/*
 * Mouse listener that, on a double click of the threshold dial, applies the same
 * angle-to-row-count mapping as ThresholdSliderDragListener, updating both the dial's offset and
 * the SettingsStore row count.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.settings2.SettingsStore;

final class ThresholdSliderResetListener extends MouseAdapter {
    private EffectSliderPanel panel;

    ThresholdSliderResetListener(EffectSliderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // Only a click count of exactly 2 acts; angle 0 yields 21 rows and the maximum angle 359
        // yields 45.
        if (e.getClickCount() == 2) {
            float sliderHeight = (float) panel.thresholdSlider.getAngle() / panel.thresholdSlider.getMaxAngle();
            float cfMaxRc = 45.0F;
            float cfMinRc = 21.0F;
            int newRow = Math.round(cfMinRc + sliderHeight * (cfMaxRc - cfMinRc));

            panel.thresholdSlider.setOffset(newRow);
            SettingsStore.getInstance().setRowCount(newRow);
        }
    }
}
