/*
 * Handles a drop of one timeline block onto another, and wraps an index sorter. The static drop
 * handler reads the current mode from PreferenceHolder: mode 11 swaps the two blocks' texts and
 * mode 10 links them. In both cases the work is gathered into one CompositeCommand, which is
 * executed through CommandHistory with a shared repaint callback; other modes do nothing.
 * Instances hold an IndexSorter built from an int array, and order() returns that array's indices
 * sorted by value.
 */
package app.tracks;


import lang.MessageKeys;
import app.ui.NoticeDialog;
import app.ui.TimelineBlock;
import org.daltanix.main.PreferenceHolder;

import java.util.ArrayList;

/**
 * Clip drag actions on the timeline, and sorting of clip positions.
 */
public class ClipMover {
    //////////////////////////////////////////////////////////////
    // METHODS:
    //////////////////////////////////////////////////////////////
    /**
     * Swap the text of two subtitle clips or link them, depending on the
     * current clip action.
     *
     * @param drag
     * @param drop
     */
    public static void applyClipAction(final TimelineBlock drag, final TimelineBlock drop) {
        // All steps of one drop go into this composite so CommandHistory records them as a single
        // labelled entry; in other modes it is built but never executed.
        CompositeCommand commands = new CompositeCommand(null);
        // REPAINT is static and created on first use, so every later call shares one
        // RepaintRunnable instance.
        if( REPAINT == null ) {
            REPAINT = new RepaintRunnable();
        }

        // 11: swap the texts
        if( PreferenceHolder.getInstance().getMode() == 11 ) {
            // Each NameCommand records a block with its current and its new text; for drag "A" and
            // drop "B", the left one holds A to B and the right one B to A.
            final NameCommand nameCmdLeft = new NameCommand( drag, drag.getText(false, null), drop.getText(false, null) );
            final NameCommand nameCmdRight = new NameCommand( drop, drop.getText(false, null), drag.getText(false, null) );
            commands.add(nameCmdLeft);
            commands.add(nameCmdRight);
            commands.setCallback(REPAINT);
            commands.setLabel(MessageKeys.SWAP_TEXT);
            CommandHistory.execute(commands);
            // After execution the texts are also set directly, each block taking the other
            // command's old name, so drag gets "B" and drop gets "A".
            drag.setText( nameCmdRight.getOldName() );
            drop.setText( nameCmdLeft.getOldName() );
        }
        // 10: link the clips
        else if( PreferenceHolder.getInstance().getMode() == 10 ) {
            // Blocks on one layer cannot be linked: a notice is shown and nothing is added or
            // executed.
            if( drag.getLayer() == drop.getLayer() ) {
                NoticeDialog.showCentered(MessageKeys.LINK_SAME_LAYER);
                return;
            }

            // Linking is skipped when both are the same block, when one is already the other's
            // child, or when both are children of the same owner.
            boolean doit=true;
            if( drag == drop) {
                doit = false;
            }
            else if( drag.containsChild(drop) ) {
                doit = false;
            }
            else if( drop.containsChild(drag) ) {
                doit = false;
            }
            else if( drag.hasParent() && drop.hasParent() && drag.getOwner() == drop.getOwner() ) {
                doit = false;
            }

            if( doit ) {
                // The move and link commands are created before the parent/child tree changes
                // below, and the link commands are refreshed after it, so this order must stay.
                MoveCommand dragMoveCmd = MoveCommand.create(drag, -1, -1, -1);
                MoveCommand dropMoveCmd = MoveCommand.create(drop, -1, -1, -1);
                LinkCommand linkCmd1 = new LinkCommand(drag);
                LinkCommand linkCmd2 = new LinkCommand(drop);

                // drag leaves its old owner first, so it is never under two owners.
                if( drag.hasParent() ) {
                    drag.getOwner().removeChild(drag);
                }

                // When drop is itself a child, drag and all of drag's former children join drop's
                // owner; drag's children become its siblings there rather than staying under drag.
                if( drop.hasParent() ) {
                    if( drag.hasChildren() ) {
                        ArrayList<TimelineBlock> children = drag.getChildren(true);
                        drag.clearChildren();
                        for( TimelineBlock c : children ) {
                            drop.getOwner().addChild(c);
                        }
                    }
                    drop.getOwner().addChild(drag);
                }
                else {
                    // Otherwise drop becomes the owner, again taking drag's children directly, so
                    // drag is left with none.
                    if( drag.hasChildren() ) {
                        ArrayList<TimelineBlock> children = drag.getChildren(true);
                        drag.clearChildren();
                        for( TimelineBlock c : children ) {
                            drop.addChild(c);
                        }
                    }
                    drop.addChild(drag);
                }
                commands.add(dragMoveCmd);
                commands.add(dropMoveCmd);

                linkCmd1.refresh();
                linkCmd2.refresh();

                commands.add(linkCmd1);
                commands.add(linkCmd2);
                commands.setCallback(REPAINT);
                commands.setLabel(MessageKeys.LINK_CLIPS);
                CommandHistory.execute(commands);
            }
        }
    }

    //////////////////////////////////////////////////////////////
    // MEMBERS:
    //////////////////////////////////////////////////////////////
    /**
     * The indices sorter
     */
    private IndexSorter sorter;
    /**
     * Simple runnable to redraw the timeline after an operation.
     */
    private static Runnable REPAINT;

    //////////////////////////////////////////////////////////////
    // CONSTRUCTORS:
    //////////////////////////////////////////////////////////////
    /**
     * Constructor: give the int values to sort.
     *
     * @param values
     */
    public ClipMover(int[] values) {
        // The sorter keeps a reference to values and sorts an index array over it.
        sorter = new IndexSorter(values);
    }

    //////////////////////////////////////////////////////////////
    // METHODS:
    //////////////////////////////////////////////////////////////
    /**
     * Get an array of sorted indices.
     *
     * @return the indices, ordered by their values
     */
    public int[] order() {
        // For values {30, 10, 20} this returns {1, 2, 0}. Repeated calls sort the same key array
        // again, which is then already in order.
        return sorter.sort();
    }
}
