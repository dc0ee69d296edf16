/*
 * Copies the scale slider's value into the style's spacing on each slider change, unless the owner
 * is updating or has no style.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class LevelChangeListener implements ChangeListener {

    private StylePanel2 owner;

    LevelChangeListener(StylePanel2 owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent e) {
        if (!owner.updating && owner.getStyle() != null) {
            owner.getStyle().setSpacing(owner.scaleSlider.getSliderValue());
        }
    }
}
