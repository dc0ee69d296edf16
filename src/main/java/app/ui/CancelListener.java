/*
 * Closes the EffectDialog without applying anything, so the items' effects stay as they were.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {

    private EffectDialog dialog;

    CancelListener(EffectDialog effectDialog) {
        this.dialog = effectDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        dialog.dispose();
    }
}
