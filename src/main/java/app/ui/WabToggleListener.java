/*
 * Mouse listener that flips the WAB toggle, using its hovered flag as the on state, then stores
 * the new state in SettingsStore and repaints the timeline singleton.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.settings2.SettingsStore;

final class WabToggleListener extends MouseAdapter {
    private EffectSliderPanel panel;

    WabToggleListener(EffectSliderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        panel.wabToggle.setHovered(!panel.wabToggle.isHovered());
        // The flag is flipped before it is read back, so the store receives the new state.
        SettingsStore.getInstance().setWabEnabled(panel.wabToggle.isHovered());
        TimelinePanel.getInstance().repaintPanel(true);
    }
}
