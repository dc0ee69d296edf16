/*
 * Sets the style's underline flag from the underline checkbox on each item change, unless the
 * owner is updating or has no style.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemStateListener implements ItemListener {

    private StylePanel2 owner;

    ItemStateListener(StylePanel2 owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e) {
        if (!owner.updating && owner.getStyle() != null) {
            owner.getStyle().setUnderline(owner. underlineCheck.isSelected());
        }
    }
}
