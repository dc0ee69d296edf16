/*
 * Re-adds a batch of timeline blocks on redo and removes each one on undo. Redo shows every block
 * at full opacity and adds it on its own layer, with the playhead-to-block-end setting turned off.
 */
package app.tracks;

import app.settings2.AppSettings;
import app.ui.TimelineBlock;

import java.util.ArrayList;
import java.util.Iterator;

public final class BatchShowCommand extends Command {
    
    private ArrayList items;

    public BatchShowCommand(ArrayList items, int capacity) {
        // A capacity of zero or less falls back to 10.
        capacity = (capacity > 0) ? capacity : 10;
        this.items = new ArrayList(capacity);
        // Copies the given blocks into a list this command owns; null leaves the list empty.
        if (items != null) this.items.addAll(items);
        this.setLabel(lang.Messages.showLabel);
    }

    public final void addItem(TimelineBlock block) {
        this.items.add(block);
    }

    public final String redo() {
    	// keep the playhead where it is while the blocks are added
    	boolean keepState = AppSettings.getInstance().getPlayheadToNewBlockEnd(); 
    	// Turned off for the loop so the playhead stays where it is; the caller's value is
    	// restored afterwards.
    	AppSettings.getInstance().setPlayheadToNewBlockEnd(false);
    	
        TimelineBlock tb;
        for (Iterator i = this.items.iterator(); i.hasNext(); ) {
        	tb = (TimelineBlock) i.next();
        	tb.setVisible(true);
        	tb.setAlpha(1f);
        	 
            // add updated block to list
            app.timecode.BlockTimeline.getInstance().addBlock(tb, tb.getLayer(), true);
            
        }

        AppSettings.getInstance().setPlayheadToNewBlockEnd(keepState);
     	
        return this.getLabel();
        
    }

    public final String undo() {
       
    	for (Iterator i = this.items.iterator(); i.hasNext(); ) {
            app.timecode.BlockTimeline.getInstance().removeBlock((TimelineBlock) i.next());

        }

        return this.getLabel();
    }

    public final String dispose() {
        this.setLabel((String) null);

        this.items.clear();
        // addItem, redo and undo must not run after this point.
        this.items = null;

        return null;
    }

}
