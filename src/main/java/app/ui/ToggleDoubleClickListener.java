/*
 * Mouse listener that calls EditorFrame.applySeek on its owner, but only for a click whose click
 * count is exactly 2.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener that applies the seek position on double-click.
 */
final class ToggleDoubleClickListener extends MouseAdapter {
    private EditorFrame owner;

    ToggleDoubleClickListener(EditorFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // Single clicks and the third click of a triple click are ignored, since only a count of
        // exactly 2 passes.
        if (e.getClickCount() == 2) {
            EditorFrame.applySeek(owner);
        }
    }
}
