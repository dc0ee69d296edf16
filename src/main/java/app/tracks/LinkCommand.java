package app.tracks;

import app.ui.TimelineBlock;

/**
 * Undoable action for parent/child links (joins).
 *
 * <p>Stores names of parent and children, not object references.
 * On undo/redo, finds blocks by name in the timeline and
 * re-establishes links.</p>
 *
 * <p>Use {@link #refresh()} after creating/breaking links to capture
 * the new state.</p>
 *
 * @see app.ui.TimelineBlock#getChildNames()
 */
public final class LinkCommand extends Command {

    /** Element whose links are being tracked. */
    private TimelineBlock element;

    /** Parent name before change (for undo). */
    private String undoTarget = null;

    /** Children names before change (for undo). */
    private String undoNames = null;

    /** Parent name after change (for redo). */
    private String redoTarget = null;

    /** Children names after change (for redo). */
    private String redoNames = null;

    /**
     * Creates a LinkCommand, capturing the initial link state.
     *
     * @param element the block whose links are being modified
     */
    public LinkCommand(TimelineBlock element) {
        this.element = element;

        // Only one side is stored. A block with children records their names, and its parent is
        // then not recorded.
        if (element.hasChildren()) {
            this.undoNames = element.getChildNames();
        } else if (element.hasParent()) {
            this.undoTarget = element.getOwner().getName();
        }

        this.setLabel(lang.Messages.linkLabel);
    }

    /**
     * Snapshots the current link state for redo.
     * Call this after creating the new links.
     */
    public final void refresh() {
        // Same rule as the constructor. If the block has neither children nor a parent, nothing
        // new is stored.
        if (element.hasChildren()) {
            this.redoNames = element.getChildNames();
        } else if (element.hasParent()) {
            this.redoTarget = element.getOwner().getName();
        }
    }

    public final String redo() {
        // Existing links are cleared first, so an applied state never mixes with the current one.
        element.clearChildren();
        element.setParent(null);

        TimelineBlock child;

        if (this.redoTarget != null) {
            // The block found here is the parent, despite the variable name, and the element is
            // added as its child.
            child = app.timecode.BlockTimeline.getInstance().findBlockByName(this.redoTarget);
            if (child != null) {
                child.addChild(element);
            }
        } else if (this.redoNames != null) {
            // Names are split on "@@@". A name not found on the timeline is skipped.
            String[] names = this.redoNames.split("@@@");

            for (String name : names) {
                child = app.timecode.BlockTimeline.getInstance().findBlockByName(name);
                if (child != null) {
                    element.addChild(child);
                }
            }
        }

        return this.getLabel();
    }

    public final String undo() {
    	element.clearChildren();
        element.setParent(null);

        TimelineBlock child;

        // With neither undo value set, undo leaves the block with no links.
        if (this.undoTarget != null) {
            child = app.timecode.BlockTimeline.getInstance().findBlockByName(this.undoTarget);
            if (child != null) {
                child.addChild(element);
            }
        } else if (this.undoNames != null) {
            String[] names = this.undoNames.split("@@@");

            for (String name : names) {
                child = app.timecode.BlockTimeline.getInstance().findBlockByName(name);
                if (child != null) {
                    element.addChild(child);
                }
            }
        }

        return this.getLabel();
    }

    public final String dispose() {
        this.setLabel(null);

        this.element = null;
        return null;
    }

}
