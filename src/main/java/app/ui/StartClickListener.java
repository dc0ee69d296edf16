/*
 * Attached to the duration field. A right click holds start and moves end to start plus duration,
 * then applies and rebounds. For example, start 2000 and duration 1500 give end 3500, an end
 * minimum of 2001, and a start maximum of 3499.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class StartClickListener extends MouseAdapter {
    private TimeAdjustDialog dialog;

    StartClickListener(TimeAdjustDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        if (event.getButton() == MouseEvent.BUTTON3) {
            dialog.endField.setValue(dialog.startField.getValue() + dialog.durationField.getValue());
            dialog.segment.applyRange(dialog.startField.getValue(), dialog.endField.getValue(), -1);
            dialog.endField.setMinValue(dialog.startField.getValue() + 1L);
            dialog.startField.setMaxValue(dialog.endField.getValue() - 1L);
            dialog.durationField.setValue(dialog.endField.getValue() - dialog.startField.getValue());
        }
    }
}
