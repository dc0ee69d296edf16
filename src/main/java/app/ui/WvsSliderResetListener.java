/*
 * Mouse listener that, on a double click, sets the store's volume scale to 1.0 and repaints the
 * timeline; the panel argument is ignored.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.settings2.SettingsStore;

final class WvsSliderResetListener extends MouseAdapter {

    WvsSliderResetListener(EffectSliderPanel panel) {
        // panel not needed
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            // The dial moves only if the store notifies EffectSliderPanel.update, which maps 1.0
            // to angle 32 unless the dial already shows 33.
            SettingsStore.getInstance().setVolumeScale(1.0f);
            TimelinePanel.getInstance().repaintPanel(true);
        }
    }
}
