/*
 * Closes a TimeAxisSyncDialog on an action event, but only when its applyEdits returns true.
 * Otherwise the dialog stays open.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener2 implements ActionListener {
    private TimeAxisSyncDialog dialog;

    CloseDialogListener2(TimeAxisSyncDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (dialog.applyEdits()) {
            dialog.dispose();
        }
    }
}
