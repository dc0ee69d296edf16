/*
 * On each drag of the hue dial, maps its angle linearly onto a ratio from 1 to 32 and writes it to
 * SettingsStore. TimelineMouseMotionListener divides by this ratio when turning a cursor x into a
 * time.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import app.settings2.SettingsStore;

final class HueSliderDragListener extends MouseMotionAdapter {
    private EffectSliderPanel panel;

    HueSliderDragListener(EffectSliderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        // The float cast keeps the division fractional; angle 179 of 359 gives 0.4986, and so a
        // ratio of 1 + 0.4986 × 31 ≈ 16.46.
        float sliderHue = (float) panel.hueSlider.getAngle() / panel.hueSlider.getMaxAngle();
        float floatMaxRatio = 32.0F;
        float floatMinRatio = 1.0F;

        SettingsStore.getInstance().setRatio(floatMinRatio + sliderHue * (floatMaxRatio - floatMinRatio));
    }
}
