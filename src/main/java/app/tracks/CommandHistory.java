package app.tracks;

import app.ui.TimelineBlock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Stack-based undo/redo history for timeline operations.
 *
 * <p>Standard implementation: commands after the cursor (redo stack)
 * are disposed when a new command is added. Enforces max 50 entries.</p>
 *
 * @see Command
 */
public final class CommandHistory {

    /** All commands in order (oldest first). */
    private static final LinkedList commands = new LinkedList();
    /**
     * Once the history holds more than maxSize entries, the oldest command is disposed and
     * dropped.
     */
    private static int maxSize = 50;
    /**
     * Index of the last applied command. -1 means there is nothing to undo, and entries above it
     * form the redo stack.
     */
    private static int cursor = -1;

    /** Elements released when the history is cleared. */
    private static ArrayList pendingElements = new ArrayList();

    /**
     * Adds a command to the history.
     *
     * <p>If cursor is not at end (user did undo then makes new change),
     * disposes and removes everything after the cursor.</p>
     *
     * @param command the command to add
     * @return true if command was added
     */
    public static boolean execute(Command command) {
        // A null command is refused before the redo stack is touched, so redo stays possible after
        // a refused add.
        if (command == null) {
            return false;
        }

        // standard undo behaviour demands that all queued objects are deleted
        while (cursor + 1 < commands.size()) {
            // remove last object
        	Command c = (Command) commands.getLast();
            c.dispose();
            commands.removeLast();
        }

        // add new object to list
        commands.add(command);
        // After appending, cursor always equals size() - 1.
        cursor += 1;

        // see if we have to remove an object from history
        if (commands.size() > maxSize) {
        	Command c = (Command) commands.getFirst();
            c.dispose();
            commands.removeFirst();
            // Example: with 51 entries the oldest is disposed and cursor moves from 50 to 49, so
            // it still points at the new command.
            cursor -= 1;
        }

        return true;
    }

    /**
     * Undoes the command at the cursor position.
     *
     * @return label of the undone command, or null if nothing to undo
     */
    public static String undo() {
        if (cursor >= 0) {
        	Command c = (Command) (commands.get(cursor));
            String label = c.undo();
            // The cursor moves back even when the command returns null, as ViewStateCommand and
            // ExternalCommand do. A null result does not mean nothing was undone.
            cursor -= 1;

            return label;
        }

        return null;
    }

    /**
     * Re-applies the command after the cursor.
     *
     * @return label of the redone command, or null if nothing to redo
     */
    public static String redo() {
        if (cursor + 1 < commands.size()) {
        	Command c = (Command) (commands.get(cursor + 1));
            String label = c.redo();
            cursor += 1;

            return label;
        }

        return null;
    }

    /**
     * Disposes all commands and clears history.
     */
    public static void clear() {
        // remove history content
        for (Iterator i = commands.iterator(); i.hasNext(); ) {
        	Command c = (Command) i.next();
            c.dispose();
        }

        commands.clear();
        // Pending blocks are released only here, never when single commands are disposed.
        cursor = -1;

        // remove pending elements that may exist
        for (Iterator i = pendingElements.iterator(); i.hasNext(); ) {
        	TimelineBlock te = (TimelineBlock) i.next();
            te.release();
        }

        pendingElements.clear();
    }

    /**
     * Returns the number of commands in history.
     *
     * @return command count
     */
    public static int size() {
        return commands.size();
    }

    /**
     * Returns command labels for display in undo/redo menu.
     * Current position marked with "►".
     *
     * @return array of labels in order
     */
    public static String[] getLabels() {

        String[] labels = new String[commands.size()];
        for (int i = 0; i < commands.size(); i++) {
            // Entries other than the cursor get three spaces instead of the marker.
            String prefix = (i == cursor) ? "►" : "   ";
            labels[i] = prefix + ((Command) commands.get(i)).getLabel();
        }

        return labels;

    }

    /**
     * Marks a TimelineBlock for deferred removal.
     *
     * <p>Pending blocks are released when history is cleared.</p>
     *
     * @param element the block to mark for removal
     */
    public static void addPending(TimelineBlock element) {

        // Duplicates are checked with contains, so a block is released once however often it is
        // added.
        if (!pendingElements.contains(element)) {
            pendingElements.add(element);
        }

    }

}
