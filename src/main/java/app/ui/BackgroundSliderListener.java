/*
 * Copies the shadow size slider's value into the style's outline width on each slider change,
 * unless the owner is updating or has no style.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class BackgroundSliderListener implements ChangeListener {

    private StylePanel2 owner;

    BackgroundSliderListener(StylePanel2 owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent e) {
        if (!owner.updating && owner.getStyle() != null) {
            owner.getStyle().setOutline(owner.shadowSize.getSliderValue());
        }
    }
}
