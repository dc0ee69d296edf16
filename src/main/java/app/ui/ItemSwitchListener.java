/*
 * Sets the style's strike-out flag from the strike checkbox on each item change, unless the owner
 * is updating or has no style.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemSwitchListener implements ItemListener {

    private StylePanel2 owner;

    ItemSwitchListener(StylePanel2 owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e) {
        if (!owner.updating && owner.getStyle() != null) {
            owner.getStyle().setStrikeOut(owner.strikeCheck.isSelected());
        }
    }
}
