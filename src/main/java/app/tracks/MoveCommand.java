package app.tracks;

import app.ui.BlockSnapshot;
import app.ui.TimelineBlock;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Undoable action for moving/resizing blocks.
 *
 * <p>Stores a BlockSnapshot per block holding its range before the move
 * and the saved range after the move.</p>
 *
 * <p>The create() factory method handles the common case of
 * moving one block to a new range.</p>
 *
 * @see BlockSnapshot
 * @see TimelineBlock#applyRange(long, long, int)
 */
public final class MoveCommand extends Command {

    /** List of blocks that were moved (with their before/after positions). */
    private ArrayList moves;

    public MoveCommand(ArrayList moves) {
        this.moves = moves;
        // moveLabel is formatted with the number of snapshots, so a null list throws here.
        this.setLabel(String.format(lang.Messages.moveLabel, moves.size()));
    }

    /**
     * Redo = apply the "after" position from each snapshot.
     *
     * @return command label
     */
    public final String redo() {
        for (Iterator i = this.moves.iterator(); i.hasNext(); ) {
            BlockSnapshot move = (BlockSnapshot) i.next();
            // Blocks are applied in list order, each to its saved range and track.
            move.getBlock().applyRange(move.getSavedStart(), move.getSavedEnd(), move.getSavedTrack());
        }

        return this.getLabel();
    }

    /**
     * Undo = apply the "before" position from each snapshot.
     *
     * @return command label
     */
    public final String undo() {
        for (Iterator i = this.moves.iterator(); i.hasNext(); ) {
            BlockSnapshot move = (BlockSnapshot) i.next();
            move.getBlock().applyRange(move.getStart(), move.getEnd(), move.getTrack());
        }

        return this.getLabel();
    }

    /**
     * Releases snapshots and block references.
     *
     * @return always null
     */
    public final String dispose() {
        this.setLabel(null);

        // dispose moves
        for (Iterator i = this.moves.iterator(); i.hasNext(); ) {
            BlockSnapshot move = (BlockSnapshot) i.next();
            // Each snapshot is released before the list is cleared.
            move.release();
        }

        this.moves.clear();
        this.moves = null;

        return null;
    }

    /**
     * Factory: creates a MoveCommand for one block.
     *
     * <p>Snapshots the element, applies the new range to it,
     * and packages the snapshot for the command.</p>
     *
     * @param element the block to move
     * @param newStart new start time (ms), or -1 to keep
     * @param newEnd new end time (ms), or -1 to keep
     * @param newTrack not used; the block keeps its layer
     * @return configured MoveCommand
     */
    public static MoveCommand create(TimelineBlock element, long newStart, long newEnd, int newTrack) {

        // create undo action
        BlockSnapshot move1 = new BlockSnapshot(element);
        // The snapshot must be taken before applyRange so it holds the old range. newTrack is
        // ignored and -1 is passed. Example: a block at 1000–2000 moved with create(b, 1500, -1,
        // 3) saves 1500–2000 on its current layer, and undo puts back 1000–2000.
        element.applyRange(newStart, newEnd, -1);

        // save current state
        move1.setSaved((newStart == -1) ? element.startTime : newStart,
                (newEnd == -1) ? element.endTime : newEnd,
                element.getLayer());

        // package in copy object and set values
        ArrayList list = new ArrayList(1);
        list.add(move1);

        // return command
        return new MoveCommand(list);

    }

}
