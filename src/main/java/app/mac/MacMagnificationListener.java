/*
 * Turns trackpad pinch gestures into timeline zoom by changing the stored ratio.
 */
package app.mac;

import app.settings2.SettingsStore;
import app.ui.TimelinePanel;

import com.apple.eawt.event.MagnificationEvent;
import com.apple.eawt.event.MagnificationListener;

final class MacMagnificationListener implements MagnificationListener {

    MacMagnificationListener(MacAdapter macAdapter) {
    }

    @Override
    public final void magnify(MagnificationEvent e) {
        // Adds ten times the gesture's magnification to the stored ratio, computed in double and
        // narrowed to float. For example, ratio 100 and magnification 0.05 give 100.5; a negative
        // magnification lowers the ratio.
        SettingsStore.getInstance().setRatio((float)((double) SettingsStore.getInstance().getRatio() + e.getMagnification() * 10D) );
        // The panel is refreshed only after the new ratio is stored, so its layout uses the
        // updated value.
        TimelinePanel.getInstance().refreshLayout();
    }

}
