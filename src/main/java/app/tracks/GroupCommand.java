package app.tracks;

import app.settings2.AppSettings;
import app.ui.TimelineBlock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Undoable action for removing blocks.
 *
 * <p>Stores the list of elements and any LinkCommands for their
 * parent/child relationships. Redo removes the elements;
 * undo re-shows all elements and restores their links.</p>
 *
 * @see LinkCommand
 */
public final class GroupCommand extends Command {

    /** Elements in this group. */
    private ArrayList elements;

    /** Commands for restoring parent/child links. */
    private ArrayList linkCommands;

    /**
     * Zero or negative capacity falls back to 10. The given elements are copied into this command.
     */
    public GroupCommand(ArrayList elements, int capacity) {
        capacity = (capacity > 0) ? capacity : 10;
        this.elements = new ArrayList(capacity);
        if (elements != null) {
            this.addElements(elements);
        }
        this.setLabel(lang.Messages.groupLabel);
    }

    public final void addElement(TimelineBlock element) {
        this.elements.add(element);
        // The link state is read when the element is added, so elements must be added before their
        // links change.
        if (element.hasChildren() || element.hasParent()) {
            this.addLink(new LinkCommand(element));
        }
    }

    public final void addElements(Collection elements) {
        this.elements.addAll(elements);

        TimelineBlock element;
        for (Iterator ci = elements.iterator(); ci.hasNext(); ) {
            element = (TimelineBlock) ci.next();
            if (element.hasChildren() || element.hasParent()) {
                this.addLink(new LinkCommand(element));
            }
        }
    }

    /**
     * The link list is created on first use and stays null when no element has links.
     */
    private void addLink(LinkCommand lc) {
        if (this.linkCommands == null) {
            this.linkCommands = new ArrayList();
        }

        this.linkCommands.add(lc);
    }

    public final String redo() {
        for (Iterator ci = this.elements.iterator(); ci.hasNext(); ) {
            app.timecode.BlockTimeline.getInstance().removeBlock((TimelineBlock) ci.next());
        }

        return this.getLabel();
    }

    public final String undo() {
    	// keep the playhead where it is while the blocks are added
    	boolean keepState = AppSettings.getInstance().getPlayheadToNewBlockEnd(); 
    	AppSettings.getInstance().setPlayheadToNewBlockEnd(false);
    	
        TimelineBlock tb;
        for (Iterator i = this.elements.iterator(); i.hasNext(); ) {
        	tb = (TimelineBlock) i.next();
        	tb.setVisible(true);
        	tb.setAlpha(1f);
        	 
            // add updated block to list
            app.timecode.BlockTimeline.getInstance().addBlock(tb, tb.getLayer(), true);
            
        }

        // restore links
        if (this.linkCommands != null) {
        	// Links are restored only after every block is back on the timeline, because
        	// LinkCommand finds blocks by name.
        	LinkCommand lc;
            for (Iterator ci = this.linkCommands.iterator(); ci.hasNext(); ) {
            	lc = (LinkCommand) ci.next();
                lc.undo();
            }
        }

        // The playhead setting is restored only after the links are rebuilt.
        AppSettings.getInstance().setPlayheadToNewBlockEnd(keepState);
     	
        return this.getLabel();
    }

    /**
     * Releases element references.
     *
     * @return always null
     */
    public final String dispose() {
        this.setLabel((String) null);

        this.elements.clear();
        this.elements = null;

        return null;
    }

}
