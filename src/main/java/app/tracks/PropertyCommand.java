/*
 * Records the line settings of timeline blocks for one undo step. track and trackAll save each
 * block's line info as JSON before the change, and setState saves one block's JSON as the result.
 * Redo copies that single result onto every tracked block, undo gives each block back its own
 * snapshot, and both repaint the panel.
 */
package app.tracks;

import app.ui.TimelineBlock;
import app.ui.TimelinePanel;

import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class PropertyCommand extends Command {
    
    private HashMap elementStates = new HashMap();

    private JsonObject state;

    public PropertyCommand() {
        this.setLabel(lang.Messages.propertyLabel);
    }

    public final void track(TimelineBlock current) {
        // The map is keyed by block, so tracking the same block twice keeps only the newer
        // snapshot.
        this.elementStates.put(current, current.getLineInfo().toJson());
    }

    public final void trackAll(Collection elements) {
        TimelineBlock current;
        for (Iterator i = elements.iterator(); i.hasNext(); ) {
            current = (TimelineBlock) i.next();
            this.elementStates.put(current, current.getLineInfo().toJson());
        }
    }

    public final void setState(TimelineBlock element) {
        this.state = element.getLineInfo().toJson();
    }

    public final String redo() {

        TimelineBlock lineItem;
        for (Iterator ti = this.elementStates.keySet().iterator(); ti.hasNext(); ) {
            lineItem = (TimelineBlock) ti.next();
            // Every tracked block gets the same state. For example, after tracking A and B and
            // then calling setState(A) once A has been edited, redo gives B the settings of A as
            // well.
            lineItem.getLineInfo().fromJson(this.state, "2.0", true);
        }

        TimelinePanel.getInstance().repaint();

        return this.getLabel();

    }

    public final String undo() {

        TimelineBlock lineItem;
        for (Iterator ti = this.elementStates.keySet().iterator(); ti.hasNext(); ) {
            lineItem = (TimelineBlock) ti.next();
            lineItem.getLineInfo().fromJson((JsonObject) elementStates.get(lineItem), "2.0", true);
        }

        TimelinePanel.getInstance().repaint();

        return this.getLabel();

    }

    public final String dispose() {
        this.setLabel((String) null);

        this.elementStates.clear();
        this.elementStates = null;

        return null;
    }

}
