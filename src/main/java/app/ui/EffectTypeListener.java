/*
 * Shows the card that matches the mode chosen in the EffectDialog's combo box.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class EffectTypeListener implements ItemListener {

    private EffectDialog dialog;

    EffectTypeListener(EffectDialog effectDialog) {
        this.dialog = effectDialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Ignore deselect item events
        if (e.getStateChange() != ItemEvent.SELECTED) return;

        // Index 1 shows scroll, 2 typewriter, and any other index, including 0, shows custom,
        // matching ApplyListener's branches.
        switch (dialog.modeBox.getSelectedIndex()) {
            default:
                dialog.cardLayout.show(dialog.cards, "custom");
                break;
            case 1:
                dialog.cardLayout.show(dialog.cards, "scroll");
                break;
            case 2:
                dialog.cardLayout.show(dialog.cards, "typewriter");
                break;
        }
    }
}
