/*
 * Builds a row of three rotary dials and three icon buttons that edit values in the SettingsStore
 * singleton, and keeps them in step with it. Each dial's drag and click listeners read the dial
 * angle and write a mapped value to the store, while update works the other way, mapping a store
 * value back to an angle when notified with a matching key. The two toggles use their hovered flag
 * as the on state, seeded from the store at construction. The third button only toggles DaltaNix
 * tray visibility.
 */
package app.ui;


import lang.Strings2;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import app.settings2.SettingsStore;
import app.ui2.AngleDial;
import app.ui2.HoverPanel;

public final class EffectSliderPanel extends JPanel implements Observer {

    /*
     * -----------------------------------------------------------------------------------------------------------------
     * Attribute
     * -----------------------------------------------------------------------------------------------------------------
     */

    AngleDial hueSlider;
    /**
     * Package-private so the threshold listeners can read its angle and set its offset, which
     * update compares with the store's row count.
     */
    AngleDial thresholdSlider;
    AngleDial wvsSlider;
    /**
     * Hovered means enabled for both toggles; WabToggleListener, WfrToggleListener and update all
     * read and write that flag.
     */
    HoverPanel wabToggle;
    HoverPanel wfrToggle;

    /*
     * -----------------------------------------------------------------------------------------------------------------
     * Construction
     * -----------------------------------------------------------------------------------------------------------------
     */

    public EffectSliderPanel() {
        setOpaque(false);
        setBackground(ThemeColors.surfaceDark);

        FlowLayout l = new FlowLayout();
        l.setAlignment(FlowLayout.CENTER);
        l.setHgap(3);
        l.setVgap(0);
        setLayout(l);

        // Every dial spans angles 0 to 359, and each value mapping divides by getMaxAngle, so a
        // different maximum changes the values written to the store.
        hueSlider = new AngleDial();
        hueSlider.useThinMargin(2);
        hueSlider.hideText(false);
        hueSlider.setPreferredSize(new Dimension(22, 22));
        hueSlider.setMinAngle(0);
        hueSlider.setMaxAngle(359);
        // Angle and default are both 35, which the 1 to 32 ratio mapping turns into roughly ratio
        // 4.02.
        hueSlider.setAngle(35);
        hueSlider.setDefaultAngle(35);
        hueSlider.setToolTipText(Strings2.hueSliderTooltip);
        hueSlider.addMouseMotionListener(new HueSliderDragListener(this));
        hueSlider.addMouseListener(new HueSliderResetListener(this));
        add(hueSlider);

        thresholdSlider = new AngleDial();
        thresholdSlider.useThinMargin(2);
        thresholdSlider.hideText(false);
        thresholdSlider.setPreferredSize(new Dimension(22, 22));
        thresholdSlider.setMinAngle(0);
        thresholdSlider.setMaxAngle(359);
        thresholdSlider.setAngle(80);
        thresholdSlider.setDefaultAngle(80);
        thresholdSlider.setToolTipText(Strings2.thresholdSliderTooltip);
        thresholdSlider.addMouseMotionListener(new ThresholdSliderDragListener(this));
        thresholdSlider.addMouseListener(new ThresholdSliderResetListener(this));
        add(thresholdSlider);

        wvsSlider = new AngleDial();
        wvsSlider.useThinMargin(2);
        wvsSlider.hideText(false);
        wvsSlider.setPreferredSize(new Dimension(22, 22));
        wvsSlider.setMinAngle(0);
        wvsSlider.setMaxAngle(359);
        wvsSlider.setAngle(33);
        wvsSlider.setDefaultAngle(33);
        wvsSlider.setToolTipText(Strings2.wvsSliderTooltip);
        wvsSlider.addMouseMotionListener(new WvsSliderDragListener(this));
        wvsSlider.addMouseListener(new WvsSliderResetListener(this));
        add(wvsSlider);

        // --> WAB
        wabToggle = new HoverPanel("\uf1fe", true);
        wabToggle.markPressed(true);
        // The initial state comes from the store rather than a fixed value, so the toggle matches
        // whatever settings are already loaded.
        wabToggle.setHovered(SettingsStore.getInstance().isWabEnabled());
        wabToggle.setToolTipText(Strings2.wabToggleTooltip);
        wabToggle.setPreferredSize(new Dimension(22, 25));
        wabToggle.addMouseListener(new WabToggleListener(this));
        add(wabToggle);

        // --> WFR
        wfrToggle = new HoverPanel("\uf0e7", true);
        wfrToggle.markPressed(true);
        wfrToggle.setHovered(SettingsStore.getInstance().isWfrEnabled());
        wfrToggle.setToolTipText(Strings2.wfrToggleTooltip);
        wfrToggle.setPreferredSize(new Dimension(22, 25));
        wfrToggle.addMouseListener(new WfrToggleListener(this));
        add(wfrToggle);

        // Not kept in a field; update never syncs it and its listener holds no reference to it.
        HoverPanel daltaNixButton = new HoverPanel("\uf022", true);
        daltaNixButton.setToolTipText(Strings2.daltaNixButtonTooltip);
        daltaNixButton.setPreferredSize(new Dimension(22, 25));
        daltaNixButton.addMouseListener(new DaltaNixButtonListener(this));
        add(daltaNixButton);
    }

    /*
     * -----------------------------------------------------------------------------------------------------------------
     * Implementation of the "Observer" interface
     * -----------------------------------------------------------------------------------------------------------------
     */

    @Override
    public final void update(Observable Obs, Object obj) {

        // Only interested in the settings store
        if (!(Obs instanceof SettingsStore))
            return;

        // The notification argument is matched as a string key; any other argument, including
        // null, changes nothing.
        if ("TV-HR".equals(obj)) {
            float floatRatio = SettingsStore.getInstance().getRatio();
            // ratio range is 1..32
            float floatMaxRatio = 32.0F;
            float floatMinRatio = 1.0F;
            // Normalises the ratio to 0..1; for example ratio 32 gives 1.0 and so angle 359, while
            // ratio 1 gives angle 0.
            float sliderRatioHint = (floatRatio - floatMinRatio) / (floatMaxRatio - floatMinRatio);

            // Rounded and truncated targets can differ, so the angle is rewritten only when the
            // rounded target disagrees with the current angle.
            if (Math.round(hueSlider.getMaxAngle() * sliderRatioHint) != hueSlider.getAngle()) {
                hueSlider.setAngle((int) (hueSlider.getMaxAngle() * sliderRatioHint));
            }
        }

        else if ("TV-TH".equals(obj)) {
            // The threshold listeners store the row count they write as the dial's offset, so a
            // change made from the dial itself matches here and leaves the angle alone.
            if (SettingsStore.getInstance().getRowCount() != thresholdSlider.getOffset()) {
                int cfRc = SettingsStore.getInstance().getRowCount();
                // row count range is 21..45
                float cfMaxRc = 45.0F;
                float cfMinRc = 21.0F;
                // For example row count 33 gives (33 − 21) / 24 = 0.5, and the angle becomes (int)
                // 179.5 = 179.
                float sliderHeightHint = (cfRc - cfMinRc) / (cfMaxRc - cfMinRc);

                thresholdSlider.setAngle((int) (thresholdSlider.getMaxAngle() * sliderHeightHint));
            }
        }

        else if ("TV-WVS".equals(obj)) {
            float floatScale = SettingsStore.getInstance().getVolumeScale();
            // volume scale range is 0.5..6.0
            float floatMaxScale = 6.0F;
            float floatMinScale = 0.5F;
            float sliderVolumeHint = (floatScale - floatMinScale) / (floatMaxScale - floatMinScale);

            // Scale 1.0 gives 0.5 / 5.5 × 359 ≈ 32.6, which rounds to 33 and so leaves the default
            // angle 33 untouched.
            if (Math.round(wvsSlider.getMaxAngle() * sliderVolumeHint) != wvsSlider.getAngle()) {
                wvsSlider.setAngle((int) (wvsSlider.getMaxAngle() * sliderVolumeHint));
            }
        }

        else if ("TV-WAB".equals(obj)) {
            // Only a mismatch between the store and the toggle triggers setHovered.
            if (SettingsStore.getInstance().isWabEnabled() != wabToggle.isHovered()) {
                wabToggle.setHovered(SettingsStore.getInstance().isWabEnabled());
            }
        }

        else if ("TV-WFR".equals(obj)) {
            if (SettingsStore.getInstance().isWfrEnabled() != wfrToggle.isHovered()) {
                wfrToggle.setHovered(SettingsStore.getInstance().isWfrEnabled());
            }
        }
    }
}
