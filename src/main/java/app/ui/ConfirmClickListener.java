/*
 * Acts as OK for TimeAdjustDialog. It saves the snapshot state; if isChanged reports a change, it
 * wraps the snapshot in a MoveCommand run through CommandHistory, and otherwise it releases the
 * snapshot. The dialog closes in both cases.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import app.tracks.CommandHistory;
import app.tracks.MoveCommand;

final class ConfirmClickListener extends MouseAdapter {
    private TimeAdjustDialog dialog;

    ConfirmClickListener(TimeAdjustDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        dialog.segmentCursor.saveState();
        // only a real change is recorded in the undo history
        if (dialog.segmentCursor.isChanged()) {
            ArrayList<BlockSnapshot> list;
            // The list holds exactly one snapshot, hence capacity 1.
            list = new ArrayList<>(1);
            list.add(dialog.segmentCursor);
            CommandHistory.execute(new MoveCommand(list));
        } else {
            dialog.segmentCursor.release();
        }
        dialog.dispose();
    }
}
