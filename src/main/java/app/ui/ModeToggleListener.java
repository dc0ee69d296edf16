/*
 * Sets the style's border style from the shadow checkbox, 3 when checked and 1 when unchecked. It
 * skips the write while the owner is updating or has no style.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ModeToggleListener implements ItemListener {

    private StylePanel2 owner;

    ModeToggleListener(StylePanel2 owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e) {
        if (!owner.updating && owner.getStyle() != null) {
            if (owner.shadowCheck.isSelected()) {
                owner.getStyle().setBorderStyle(3);
            } else {
                owner.getStyle().setBorderStyle(1);
            }
        }
    }
}
