/*
 * Follows focus of the container's window: the output goes on top when the window gains focus and
 * off it when focus is lost. It is also shown or hidden to match, unless focusSuppressed is set.
 * Events before the player is ready are ignored.
 */
package app.player;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

final class WindowFocusHandler implements WindowFocusListener {
    
    private Player player;
    
    WindowFocusHandler(Player player) {
        this.player = player;
    }
    
    public final void windowLostFocus(WindowEvent e) {
        if (this.player.isReady()) {
            this.player.output.setOnTop(false);
            if (!this.player.focusSuppressed)
                this.player.output.setShown(false);
        }
    }
    
    public final void windowGainedFocus(WindowEvent e) {
        if (this.player.isReady()) {
            this.player.output.setOnTop(true);
            if (!this.player.focusSuppressed)
                this.player.output.setShown(true);
        }
    }
}
