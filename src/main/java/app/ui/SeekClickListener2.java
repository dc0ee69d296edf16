package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener that stops playback, seeks back by the seek offset and applies the seek position.
 */
final class SeekClickListener2 extends MouseAdapter {
    private EditorFrame owner;

    SeekClickListener2(EditorFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        EditorFrame.stopPlayback(owner);
        // The seek offset is negated, so the player seeks backward. Playback is stopped first, and
        // the new position is applied afterwards.
        owner.player.seek(-1L * EditorFrame.getSeekOffset(owner));
        EditorFrame.applySeek(owner);
    }
}
