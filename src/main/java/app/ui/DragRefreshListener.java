package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Mouse motion listener that applies the seek position on drag.
 */
final class DragRefreshListener extends MouseMotionAdapter {
    private EditorFrame owner;

    DragRefreshListener(EditorFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        // Runs on every drag event, so the seek position is applied continuously while dragging.
        EditorFrame.applySeek(owner);
    }
}
