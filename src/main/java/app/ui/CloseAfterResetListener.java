/*
 * Acts as Cancel for TimeAdjustDialog. A click reverts the start, end and duration fields, writes
 * the initial start and end back onto the segment, and then disposes the dialog.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CloseAfterResetListener extends MouseAdapter {
    private TimeAdjustDialog dialog;

    CloseAfterResetListener(TimeAdjustDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        dialog.startField.revertToInitial();
        dialog.endField.revertToInitial();
        dialog.durationField.revertToInitial();

        dialog.segment.applyRange(dialog.startField.getInitialValue(), dialog.endField.getInitialValue(), -1);
        dialog.dispose();
    }
}
