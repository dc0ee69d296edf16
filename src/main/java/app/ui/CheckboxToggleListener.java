/*
 * Sets the style's opaque box flag to match the glow checkbox on each item change, and skips the
 * write while the owner is updating or has no style loaded.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckboxToggleListener implements ItemListener {

    private StylePanel2 owner;

    CheckboxToggleListener(StylePanel2 owner) {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e) {
        if (!owner.updating && owner.getStyle() != null) {
            if (owner.glowCheck.isSelected()) {
                owner.getStyle().setOpaqueBox(true);
            } else {
                owner.getStyle().setOpaqueBox(false);
            }
        }
    }
}
