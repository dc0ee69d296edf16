/*
 * Keeps the video output's geometry on the container's screen rectangle. Each resize or move of
 * the container or its window recomputes location and size and sends them through setGeometry once
 * the player is ready; earlier events change nothing.
 */
package app.player;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class WindowBoundsListener extends ComponentAdapter {
    
    private Player player;
    
    WindowBoundsListener(Player player) {
        this.player = player;
    }
    
    public final void componentResized(ComponentEvent e) {
        Rectangle bounds = new Rectangle(this.player.container.getLocationOnScreen(), this.player.container.getSize());
        if (this.player.isReady())
            this.player.output.setGeometry(bounds);
    }
    
    public final void componentMoved(ComponentEvent e) {
        Rectangle bounds = new Rectangle(this.player.container.getLocationOnScreen(), this.player.container.getSize());
        if (this.player.isReady())
            this.player.output.setGeometry(bounds);
    }
}
