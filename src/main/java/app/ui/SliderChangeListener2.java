/*
 * Sends the debug dialog's volume slider value to the player output each time the slider changes.
 * Changes made before the player is ready are ignored.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.player.Player;

final class SliderChangeListener2 implements ChangeListener {
    private DebugToolDialog frame;
    
    SliderChangeListener2(DebugToolDialog frame) {
        this.frame = frame;
    }
    
    @Override
    public void stateChanged(ChangeEvent evt) {
        if (Player.getInstance().isReady()) {
            Player.getInstance().getOutput().setVolume2(frame.volumeSlider.getValue());
        }
    }
}
