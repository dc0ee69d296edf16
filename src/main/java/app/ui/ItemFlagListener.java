/*
 * Sets the style's bold flag from the bold checkbox on each item change, unless the owner is
 * updating or has no style.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemFlagListener implements ItemListener {

    private StylePanel2 owner;

    ItemFlagListener(StylePanel2 owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e) {
        if (!owner.updating && owner.getStyle() != null) {
            owner.getStyle().setBold(owner.boldCheck.isSelected());
        }
    }
}
