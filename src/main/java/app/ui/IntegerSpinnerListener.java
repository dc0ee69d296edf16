/*
 * Writes the size spinner's value into the style's font size on each change. The value is parsed
 * from its string form, so it must print as a plain integer.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class IntegerSpinnerListener implements ChangeListener {

    private StylePanel2 owner;

    IntegerSpinnerListener(StylePanel2 owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent e) {
        if (!owner.updating && owner.getStyle() != null) {
            owner.getStyle().setFontSize(Integer.parseInt(owner.sizeSpinner.getValue().toString()));
        }
    }
}
