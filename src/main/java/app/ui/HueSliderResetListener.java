/*
 * Mouse listener that, on a double click of the hue dial, writes the dial's current angle to
 * SettingsStore as a ratio, using the same 1 to 32 mapping as HueSliderDragListener.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.settings2.SettingsStore;

final class HueSliderResetListener extends MouseAdapter {
    private EffectSliderPanel panel;

    HueSliderResetListener(EffectSliderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // Only a click count of exactly 2 writes the ratio; for example the default angle 35 gives
        // 1 + (35 / 359) × 31 ≈ 4.02.
        if (e.getClickCount() == 2) {
            float sliderHue = (float) panel.hueSlider.getAngle() / panel.hueSlider.getMaxAngle();
            float floatMaxRatio = 32.0F;
            float floatMinRatio = 1.0F;

            SettingsStore.getInstance().setRatio(floatMinRatio + sliderHue * (floatMaxRatio - floatMinRatio));
        }
    }
}
