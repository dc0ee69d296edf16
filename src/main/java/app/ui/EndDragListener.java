/*
 * Attached to the start field, it repeats DragSyncListener's steps. For example, start 1000 and
 * end 4000 give an end minimum of 1001, a start maximum of 3999, and a duration of 3000.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class EndDragListener extends MouseMotionAdapter {
    private TimeAdjustDialog dialog;

    EndDragListener(TimeAdjustDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseDragged(MouseEvent event) {
        dialog.segment.applyRange(dialog.startField.getValue(), dialog.endField.getValue(), -1);
        dialog.endField.setMinValue(dialog.startField.getValue() + 1L);
        dialog.startField.setMaxValue(dialog.endField.getValue() - 1L);
        dialog.durationField.setValue(dialog.endField.getValue() - dialog.startField.getValue());
    }
}
