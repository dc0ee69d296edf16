/*
 * Mouse listener that flips the WFR toggle, using its hovered flag as the on state, then stores
 * the new state in SettingsStore and repaints the timeline singleton.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.settings2.SettingsStore;

final class WfrToggleListener extends MouseAdapter {
    private EffectSliderPanel panel;

    WfrToggleListener(EffectSliderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        panel.wfrToggle.setHovered(!panel.wfrToggle.isHovered());
        // The flag is flipped before it is read back, so the store receives the new state.
        SettingsStore.getInstance().setWfrEnabled(panel.wfrToggle.isHovered());
        TimelinePanel.getInstance().repaintPanel(true);
    }
}
