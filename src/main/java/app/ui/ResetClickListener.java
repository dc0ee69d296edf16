/*
 * Acts as Reset for TimeAdjustDialog. It reverts the three fields and reapplies the initial start
 * and end to the segment, and unlike Cancel it leaves the dialog open.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ResetClickListener extends MouseAdapter {
    private TimeAdjustDialog dialog;

    ResetClickListener(TimeAdjustDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        dialog.startField.revertToInitial();
        dialog.endField.revertToInitial();
        dialog.durationField.revertToInitial();
        dialog.segment.applyRange(dialog.startField.getInitialValue(), dialog.endField.getInitialValue(), -1);
    }
}
