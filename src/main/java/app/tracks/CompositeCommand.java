/*
 * Bundles several commands into one undo step. Redo runs the children in insertion order and undo
 * runs them in reverse. Both then queue the optional callback on the Swing event thread, and
 * dispose is passed on to every child.
 */
package app.tracks;

import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

public final class CompositeCommand extends Command {
    
    private LinkedList commands = new LinkedList();

    private Runnable callback;

    /**
     * A non-null list is stored as is, not copied, so the caller and this command share it.
     */
    public CompositeCommand(LinkedList commands) {
        if (commands != null) {
            this.commands = commands;
        }
    }

    public final boolean add(Command command) {
        this.commands.add(command);
        return true;
    }

    public final int size() {
        return this.commands.size();
    }

    public final String redo() {

        for (Iterator ci = this.commands.iterator(); ci.hasNext(); ) {
        	Command cmd = (Command) ci.next();
            cmd.redo();
        }

        // The callback is posted only after every child has run, and invokeLater runs it after
        // this method returns.
        if (this.callback != null) {
            SwingUtilities.invokeLater(this.callback);
        }

        // Child labels are dropped, and the result is this command's own label, which stays null
        // unless setLabel was called.
        return this.getLabel();

    }

    public final String undo() {

        // NOTE: order of undo is inverted
        for (int i = this.commands.size() - 1; i >= 0; i--) {
        	Command cmd = (Command) this.commands.get(i);
            cmd.undo();
        }

        if (this.callback != null) {
            SwingUtilities.invokeLater(this.callback);
        }

        return this.getLabel();
    }

    public final void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public final String dispose() {
        this.setLabel((String) null);

        for (Iterator ci = this.commands.iterator(); ci.hasNext(); ) {
        	Command cmd = (Command) ci.next();
            cmd.dispose();
        }

        this.commands.clear();
        this.commands = null;

        this.callback = null;

        return null;
    }

}
