/*
 * Holds two unrelated jobs: a static text split for timeline blocks, and an index sort over an int
 * array. splitBlockText cuts a block's text at a character position and, depending on the move
 * mode in PreferenceHolder, either creates a new block for the second part or hands one part to a
 * neighbouring or linked block. Every change is queued in one CompositeCommand, which is executed
 * with a RefreshRunnable, or disposed when empty. An instance built with an array keeps it as
 * values plus a key array 0..n-1; sort() reorders only the keys with an in-place quicksort so that
 * values[keys[0]] <= values[keys[1]] <= ..., and returns them.
 */
package app.tracks;


import lang.MessageKeys;
import app.animation.PendingSlideThread;
import app.settings2.AppSettings;
import app.timecode.BlockTimeline;
import app.ui.TimelineBlock;
import org.daltanix.main.MoveMode;
import org.daltanix.main.PreferenceHolder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Map indices to values, sort, and return remapped index array.
 */
public class IndexSorter {
    //////////////////////////////////////////////////////////////
    // METHODS:
    //////////////////////////////////////////////////////////////
    /**
     * Split a timeline block into two segments at a given position in the
     * parent text string.
     *
     * @param original
     * @param time
     * @param splitAt
     */
    public static void splitBlockText(final TimelineBlock original, final long time, final int splitAt) {


        // The composite collects every step so the split undoes as one entry labelled SPLIT_TEXT.
        CompositeCommand commands = new CompositeCommand(null);
        commands.setLabel(MessageKeys.SPLIT_TEXT);

        // SPLIT the subtitle text:
        String text1 = original.getText(false, null);
        String text2b = "";
        // text1 gets the characters before splitAt and text2b the rest; "Hello world" split at 5
        // gives "Hello" and " world". When splitAt is at or past the end, text1 keeps the whole
        // text and text2b stays empty.
        if( splitAt < original.getText(false, null).length() ) {
            text1 = original.getText(false, null).substring(0,splitAt);
            text2b = original.getText(false, null).substring(splitAt);
        }

        if( PreferenceHolder.getInstance().getMoveMode() == MoveMode.NORMAL) {
            // In normal mode the block is first unlinked: a parent drops all its children, or a
            // child leaves its owner. The LinkCommand is built before the change and refreshed
            // after it.
            if( original.hasChildren() ) {
                LinkCommand linkCmd = new LinkCommand(original);
                original.clearChildren();
                linkCmd.refresh();
                commands.add(linkCmd);
            }
            else if( original.hasParent() ) {
                LinkCommand linkCmd = new LinkCommand(original.getOwner());
                original.getOwner().removeChild(original);
                linkCmd.refresh();
                commands.add(linkCmd);
            }

            // The second part becomes a new block in the same group and on the same layer as the
            // original, running from the cut to the original's old end.
            TimelineBlock newBlock = new TimelineBlock(text2b,true);
            newBlock.group = original.group;
            BlockTimeline.getInstance().addBlock(newBlock,original.getLayer(),true);


            // split at the playhead when enabled and the playhead is inside the block.
            long when = time;
            // Both bounds are strict: for a block from 1000 to 5000, a playhead at 3000 moves the
            // cut to 3000, while a playhead at 1000 or 5000 keeps the given time.
            if( AppSettings.getInstance().getSplitAtPlayhead()
                    && BlockTimeline.getInstance().getCurrentTime() >  original.startTime
                    && BlockTimeline.getInstance().getCurrentTime() <  original.endTime ) {

                when = BlockTimeline.getInstance().getCurrentTime();
            }
            newBlock.applyRange( when, original.endTime, original.getLayer() );

            commands.add(new ShowCommand(newBlock));
            final NameCommand nameCmd = new NameCommand( original, original.getText(false, null), text1 );
            original.setText( text1 );
            // The original's text is set at once, while its move is only queued. The cut goes in
            // the second argument, the slot the neighbour branches below use for the earlier
            // block.
            MoveCommand moveCmd = MoveCommand.create(original, -1, when, -1);
            commands.add(nameCmd);
            commands.add(moveCmd);
            // Resets the same mode value that applyClipAction tests for 10 and 11.
            PreferenceHolder.getInstance().setMode(0);
        }
        else if( PreferenceHolder.getInstance().getMoveMode() == MoveMode.TLEFT) {
            // Left-neighbour mode: text1 is appended to the block before the original, and the
            // original keeps text2b. Nothing happens without a left neighbour.
            TimelineBlock left = BlockTimeline.getInstance().findNeighborBlock(original, -1);
            if( left != null ) {

                    final String newName;
                    if( AppSettings.getInstance().getAdjustWithText()) {
                        newName = left.getText(false, null)+" "+text1;
                    }
                    else {
                        newName = left.getText(false, null)+text1;
                    }

                    final NameCommand nameCmdLeft = new NameCommand( left, left.getText(false, null), newName );
                    left.setText( newName );
                    commands.add(nameCmdLeft);

                    final NameCommand nameCmdRight = new NameCommand( original, original.getText(false, null), text2b );
                    original.setText( text2b );
                    commands.add(nameCmdRight);

                    // When adjusting and the playhead lies strictly between the left block's start
                    // and the original's end, the boundary moves to the playhead. The original's
                    // root gets it as first argument and the left root as second. Roots are used
                    // so that the move applies to the owner of a linked block.
                    if( AppSettings.getInstance().getAdjustWithText()
                                && BlockTimeline.getInstance().getCurrentTime() >  left.startTime
                                && BlockTimeline.getInstance().getCurrentTime() <  original.endTime ) {

                        TimelineBlock rootA =  original.hasParent() ? original.getOwner() : original;
                        TimelineBlock rootB =  left.hasParent() ? left.getOwner() : left;

                        commands.add(
                            MoveCommand.create(rootA, BlockTimeline.getInstance().getCurrentTime(), -1, -1)
                        );
                        commands.add(
                            MoveCommand.create(rootB, -1, BlockTimeline.getInstance().getCurrentTime(), -1)
                        );
                    }

                    PendingSlideThread.enqueue(left);

            }
        }
        else if( PreferenceHolder.getInstance().getMoveMode() == MoveMode.TRIGHT) {
            // Right-neighbour mode mirrors the left one: the original keeps text1 and text2b goes
            // in front of the right block's text. The optional space and the playhead move work
            // the same way, with first and second argument swapped between the two roots.
            TimelineBlock right = BlockTimeline.getInstance().findNeighborBlock(original, 1);
            if( right != null ) {

                    final NameCommand nameCmdLeft = new NameCommand( original, original.getText(false, null), text1 );
                    original.setText( text1 );
                    commands.add(nameCmdLeft);

                    final String newName;
                    if( AppSettings.getInstance().getAdjustWithText() ) {
                        newName = text2b+" "+right.getText(false, null);
                    }
                    else {
                        newName = text2b+right.getText(false, null);
                    }

                    final NameCommand nameCmdRight = new NameCommand( right, right.getText(false, null), newName );
                    right.setText( newName );
                    commands.add(nameCmdRight);

                    if( AppSettings.getInstance().getAdjustWithText()
                                && BlockTimeline.getInstance().getCurrentTime() >  original.startTime
                                && BlockTimeline.getInstance().getCurrentTime() <  right.endTime ) {

                        TimelineBlock rootA =  original.hasParent() ? original.getOwner() : original;
                        TimelineBlock rootB =  right.hasParent() ? right.getOwner() : right;

                        commands.add(
                            MoveCommand.create(rootA, -1, BlockTimeline.getInstance().getCurrentTime(), -1)
                        );
                        commands.add(
                            MoveCommand.create(rootB, BlockTimeline.getInstance().getCurrentTime(), -1, -1)
                        );
                    }

                    PendingSlideThread.enqueue(right);


            }
        }
        else if( PreferenceHolder.getInstance().getMoveMode() == MoveMode.TUP ) {
            // Upward mode works only on a linked child; a parent or unlinked block adds no
            // command.
            if (original.hasParent()) {
                final ArrayList<TimelineBlock> list = original.getOwner().getChildren(false);
                // The owner's children are sorted so the previous sibling can be found, and the
                // first child falls back to the owner itself. text1 goes to the end of that
                // target's text and the original keeps text2b.
                Collections.sort(list);
                TimelineBlock target = original.getOwner();
                if( list.indexOf(original) > 0 ) {
                    target = list.get( list.indexOf(original)-1 );
                }

                final String newName;
                if( AppSettings.getInstance().getAdjustWithText() ) {
                    newName = target.getText(false, null)+" "+text1;
                }
                else {
                    newName = target.getText(false, null)+text1;
                }

                final NameCommand nameCmdLeft = new NameCommand( target, target.getText(false, null), newName );
                target.setText( newName );
                commands.add(nameCmdLeft);

                final NameCommand nameCmdRight = new NameCommand( original, original.getText(false, null), text2b );
                original.setText( text2b );
                commands.add(nameCmdRight);

                PendingSlideThread.enqueue(target);
            }
        }
        else if( PreferenceHolder.getInstance().getMoveMode() == MoveMode.TDOWN ) {
            final TimelineBlock target;
            TimelineBlock toTarget = null;

            // Downward mode picks the first sorted child of a parent, or the next sorted sibling
            // of a child. A last child or an unlinked block gets no target and adds nothing.
            // text2b goes in front of the target's text and the original keeps text1.
            if( original.hasChildren() ) {
                Collections.sort(original.getChildren(false));
                toTarget = original.getChildren(false).get(0);
            }
            else if( original.hasParent() ) {
                final ArrayList<TimelineBlock> list = original.getOwner().getChildren(false);
                Collections.sort(list);

                if( list.indexOf(original) < list.size()-1 ) {
                    toTarget = list.get( list.indexOf(original)+1 );
                }
            }

            target = toTarget;

            if( target != null ) {
                final String newName;
                if( AppSettings.getInstance().getAdjustWithText() ) {
                    newName = text2b+" "+target.getText(false, null);
                }
                else {
                    newName = text2b+target.getText(false, null);
                }

                final NameCommand nameCmdLeft = new NameCommand( target, target.getText(false, null), newName );
                target.setText( newName );
                commands.add(nameCmdLeft);

                final NameCommand nameCmdRight = new NameCommand( original, original.getText(false, null), text1 );
                original.setText( text1 );
                commands.add(nameCmdRight);

                PendingSlideThread.enqueue(target);
            }
        }

        // NOTE: nothing is executed if no command was added, so dispose.
        if( commands.size() > 0 ) {
            // The composite is empty when the chosen mode found no target, such as a missing
            // neighbour or an unlinked block in upward mode; it is then disposed instead of
            // executed.
            commands.setCallback(new RefreshRunnable());
            CommandHistory.execute(commands);
        }
        else{ commands.dispose(); }
    }

    //////////////////////////////////////////////////////////////
    // MEMBERS:
    //////////////////////////////////////////////////////////////
    private int [] values;
    /**
     * keys starts as 0..n-1 and is the only array that sort() reorders; values keeps the caller's
     * array and is only read.
     */
    private int [] keys;

    //////////////////////////////////////////////////////////////
    // METHODS:
    //////////////////////////////////////////////////////////////
    /**
     * Map values to indices for sorting;
     * @return the indices, ordered by their values
     */
    public int[] sort() {
        // An empty array gives right = -1, so nothing is sorted and an empty key array is
        // returned. sort() needs the array constructor, because the no-argument one leaves both
        // arrays unset.
        quickSort(values, keys, 0, keys.length - 1);

        return keys;
    }

    //////////////////////////////////////////////////////////////
    // CONSTRUCTORS:
    //////////////////////////////////////////////////////////////
    /**
     * Constructor
     */
    public IndexSorter() {
    }

    /**
     * Constructor
     */
    public IndexSorter(int[] _values) {
        super();
        this.values = _values;
        // Each key starts as its own position, so values {30, 10, 20} give keys {0, 1, 2}.
        this.keys = new int[this.values.length];
        for (int i = 0; i < this.keys.length; i++)
            this.keys[i] = i;
    }

    //////////////////////////////////////////////////////////////
    // METHODS:
    //////////////////////////////////////////////////////////////
    /**
     * Quicksort of the index range by the values the indices point to.
     * @param left
     * @param right
     */
    private void quickSort(int[] values,
            int[] keys,
            int left, int right) {
        int lindex;
        // Only the left part is sorted by recursion; the loop then continues on the right part, so
        // the call depth follows the left parts alone.
        while (right > left) {
            lindex = partition(values,keys,left,right);
            quickSort(values,keys,left,lindex - 1);
            left = lindex + 1;
        }
    }

    /** Partitions the range around the value at right.
     * @param left
     * @param right
     * @return the final position of the pivot
     */
    private int partition(int[] values,
            int[] keys, int left, int right) {
        // The pivot is the value at keys[right]. i scans up for a value not below it and stops at
        // right at the latest, since the pivot is not below itself. j scans down for a value not
        // above it and stops at left.
        int i = left - 1;
        int j = right;

        while (true) {
            while (values[keys[++i]] <values[keys[right]])
                continue;
            while (values[keys[right]] <values[keys[--j]]) {
                if (j == left)
                    break;
            }
            // Out-of-place pairs are swapped until the scans cross; then the pivot key moves to i,
            // which is returned. For values {30, 10, 20}: the pivot is 20, keys 0 and 1 swap to
            // give {1, 0, 2}, the scans cross at i = 1, and the final swap gives {1, 2, 0} with 1
            // returned.
            if (i < j)
                swap(keys,i, j);
            else {
                swap(keys,i, right);
                return i;
            }
        }

    }

    /** Swaps two entries of an array.
     * @param arc
     * @param i
     * @param j
     */
    private static void swap(final int[] arc, final int i, final int j) {
        final int temp = arc[i];
        arc[i] = arc[j];
        arc[j] = temp;
    }
}
