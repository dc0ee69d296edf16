package app.tracks;

import app.ui.TimelineBlock;

public final class VisibilityCommand extends Command {
    
    private TimelineBlock element;

    private boolean initialState;
    private boolean currentState;

    public VisibilityCommand(TimelineBlock element) {
        this.element = element;

        this.initialState = element.isSelected();
        this.currentState = this.initialState;
        this.setLabel(lang.Messages.visibilityLabel);
    }

    public final void refresh() {
        this.currentState = this.element.isSelected();
    }

    public final String redo() {
        this.element.setSelected(this.currentState);
        return this.getLabel();
    }

    public final String undo() {
        this.element.setSelected(this.initialState);
        return this.getLabel();
    }

    public final String dispose() {
        this.setLabel(null);
        this.element = null;
        return null;
    }

}
