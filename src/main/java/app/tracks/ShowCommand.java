package app.tracks;

import app.settings2.AppSettings;
import app.ui.TimelineBlock;

/**
 * Undoable action for adding a block to the timeline.
 *
 * <p>redo() shows the block and adds it to the timeline; undo() removes it.</p>
 *
 * @see Command
 */
public final class ShowCommand extends Command {

    /** Block to add when redo is called. */
    private TimelineBlock block;

    public ShowCommand(TimelineBlock block) {
        // The block is held until dispose(). Applying this command after dispose throws.
        this.block = block;
        this.setLabel(lang.Messages.showLabel);
    }

    /**
     * Redo = re-show the block.
     *
     * @return command label
     */
    public final String redo() {
    	// keep the playhead where it is while the block is added
    	boolean keepState = AppSettings.getInstance().getPlayheadToNewBlockEnd(); 
    	// The setting is switched off only for this add and is restored right after it.
    	AppSettings.getInstance().setPlayheadToNewBlockEnd(false);
    	
        this.block.setVisible(true);
        this.block.setAlpha(1f);
        
        // add updated block to list
        app.timecode.BlockTimeline.getInstance().addBlock(this.block, this.block.getLayer(), true);
        
        AppSettings.getInstance().setPlayheadToNewBlockEnd(keepState);
        
        return this.getLabel();
        
    }

    /**
     * Undo = remove the block from the timeline.
     *
     * @return command label
     */
    public final String undo() {
    	// Undo only removes the block. Its visibility and alpha are set again by the next redo.
    	app.timecode.BlockTimeline.getInstance().removeBlock(this.block);

        return this.getLabel();
    }

    /**
     * Releases block reference for garbage collection.
     *
     * @return always null
     */
    @Override
    public final String dispose() {
        this.setLabel(null);
        this.block = null;
        return null;
    }

}
