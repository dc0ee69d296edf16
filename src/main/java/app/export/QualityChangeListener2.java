/*
 * Refreshes the X264 dialog's slider info on every slider change; updateHint covers both CRF and
 * ABR modes.
 */
package app.export;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class QualityChangeListener2 implements ChangeListener {

    QualityChangeListener2(X264SettingsDialog dialog) {
        this.dialog = dialog;
    }

    private X264SettingsDialog dialog;

    @Override
    public final void stateChanged(ChangeEvent e) {
        dialog.updateHint();
    }
}
