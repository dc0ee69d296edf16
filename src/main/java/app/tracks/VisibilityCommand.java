/*
 * Undo step for a block's hidden flag. The constructor records the flag before the change, and
 * refresh records it after.
 */
package app.tracks;

import app.ui.TimelineBlock;

public final class VisibilityCommand extends Command {
    
    private TimelineBlock element;

    private boolean initialState;
    private boolean currentState;

    public VisibilityCommand(TimelineBlock element) {
        this.element = element;

        this.initialState = element.isHidden();
        this.currentState = this.initialState;
        this.setLabel(lang.Messages.visibilityLabel);
    }

    /**
     * Until this is called both states match, so redo and undo only reapply the initial flag and
     * change nothing.
     */
    public final void refresh() {
        this.currentState = this.element.isHidden();
    }

    public final String redo() {
        this.element.setHidden(this.currentState);
        return this.getLabel();
    }

    public final String undo() {
        this.element.setHidden(this.initialState);
        return this.getLabel();
    }

    public final String dispose() {
        this.setLabel(null);
        this.element = null;
        return null;
    }

}
