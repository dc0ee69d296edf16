/*
 * Undo step for changing the group value of many blocks at once. track records each block's
 * current group and setLevel takes the new value from one block. Redo writes that value to every
 * tracked block, and undo writes back each block's recorded value.
 */
package app.tracks;

import app.ui.TimelineBlock;
import app.ui.TimelinePanel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class SelectionCommand extends Command {
    
    private HashMap selectionMap = new HashMap();

    private int level;

    public SelectionCommand() {
        this.setLabel(lang.Messages.selectionLabel);
    }

    public final void track(Collection elements) {
        TimelineBlock current;
        for (Iterator i = elements.iterator(); i.hasNext(); ) {
            current = (TimelineBlock) i.next();
            // A block tracked twice keeps only the later value, because the map is keyed by block.
            this.selectionMap.put(current, current.group);
            
        }
    }

    public final void setLevel(TimelineBlock current) {
        this.level = current.group;
    }

    public final String redo() {

        TimelineBlock tb;
        for (Iterator ti = this.selectionMap.keySet().iterator(); ti.hasNext(); ) {
            tb = (TimelineBlock) ti.next();
            tb.group = this.level;
        }

        TimelinePanel.getInstance().repaint();

        return this.getLabel();

    }

    public final String undo() {

        TimelineBlock tb;
        for (Iterator ti = this.selectionMap.keySet().iterator(); ti.hasNext(); ) {
            tb = (TimelineBlock) ti.next();
            // Example: A is in group 1, B is in group 2 and the level is 3. Redo sets both to 3,
            // and undo returns A to 1 and B to 2.
            tb.group = (Integer) this.selectionMap.get(tb);
        }

        TimelinePanel.getInstance().repaint();

        return this.getLabel();
    }

    public final String dispose() {
        this.setLabel((String) null);

        this.selectionMap.clear();
        this.selectionMap = null;

        return null;
    }

}
