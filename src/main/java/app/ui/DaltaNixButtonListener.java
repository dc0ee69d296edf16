/*
 * Mouse listener whose every click toggles tray visibility on the DaltaNix singleton; the
 * EffectSliderPanel passed in is neither stored nor used.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.daltanix.main.DaltaNix;

final class DaltaNixButtonListener extends MouseAdapter {
    DaltaNixButtonListener(EffectSliderPanel panel) {
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        DaltaNix.getInstance().toggleTrayVisibility();
    }
}
