package app.tracks;


import lang.MessageKeys;
import app.ass.AssStyleManager;
import org.daltanix.main.SaveProjectThread;

/**
 * The style text is captured when the object is created. Until captureState() runs, redo restores
 * that same text.
 */
public final class ProjectSnapshot extends Command
{
    /** UNDO text */
    private String initialPath = AssStyleManager.getInstance().toText();
    /** REDO text */
    private String currentPath = initialPath;

    /**
     * Constructor.
     */
    public ProjectSnapshot() {
        setLabel( MessageKeys.EDIT_STYLES );
    }

    /**
     * Captures the state after the change, for REDO.
     */
    public final void captureState() {
        this.currentPath = AssStyleManager.getInstance().toText();
    }

    /**
     * {@inheritDoc}
     */
    /** The callback that repaints the timeline once the styles were changed. */
    public final Runnable toRunnable() {
        return new RefreshRunnable();
    }

    @Override
    public final String redo() {
        AssStyleManager.getInstance().fromText( currentPath );
        // Each undo and redo starts a save, so the project follows the restored styles.
        new SaveProjectThread(false, null).start();

        return getLabel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String undo() {
        AssStyleManager.getInstance().fromText( initialPath );
        new SaveProjectThread(false, null).start();

        return getLabel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String dispose() {
        // After dispose the command holds no text, so undo and redo must not be called again.
        setLabel( null );
        initialPath = null;
        currentPath = null;

        return null;
    }
}
