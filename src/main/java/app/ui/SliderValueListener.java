/*
 * Copies the glow size slider's value into the style's shadow on each slider change, unless the
 * owner is updating or has no style.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderValueListener implements ChangeListener {

    private StylePanel2 owner;

    SliderValueListener(StylePanel2 owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent e) {
        if (!owner.updating && owner.getStyle() != null) {
            owner.getStyle().setShadow(owner.glowSize.getSliderValue());
        }
    }
}
