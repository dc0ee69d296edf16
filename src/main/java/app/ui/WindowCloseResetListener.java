/*
 * When the user closes the dialog's window, reverts start, end and duration to their initial
 * values and reapplies that original range to the segment. It does not call dispose itself.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseResetListener extends WindowAdapter {
    private TimeAdjustDialog dialog;

    WindowCloseResetListener(TimeAdjustDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        dialog.startField.revertToInitial();
        dialog.endField.revertToInitial();
        dialog.durationField.revertToInitial();
        dialog.segment.applyRange(dialog.startField.getInitialValue(), dialog.endField.getInitialValue(), -1);
    }
}
