package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.player.Player;

final class SliderChangeListener2 implements ChangeListener {
    private MainFrame2 frame;
    
    SliderChangeListener2(MainFrame2 frame) {
        this.frame = frame;
    }
    
    @Override
    public void stateChanged(ChangeEvent evt) {
        if (Player.getInstance().isReady()) {
            Player.getInstance().getOutput().setVolume(frame.volumeSlider.getValue());
        }
    }
}
