/*
 * Shows or hides the preview label on each click and swaps the toggle's icon glyph to match.
 * Hovering colours the toggle with the selected text colour, and leaving it returns the toggle to
 * medium gray.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TogglePanelListener extends MouseAdapter {

    private DescriptionPanel owner;

    TogglePanelListener(DescriptionPanel owner) {
        this.owner = owner;
    }

    public final void mouseClicked(MouseEvent e) {
        if (owner.label.isVisible()) {
            owner.label.setVisible(false);
            owner.toggle.setText("\uf070");
        } else {
            owner.label.setVisible(true);
            owner.toggle.setText("\uf06e");
        }
    }

    public final void mouseEntered(MouseEvent e) {
        owner.toggle.setForeground(ThemeColors.selectedText);
    }

    public final void mouseExited(MouseEvent e) {
        owner.toggle.setForeground(ThemeColors.mediumGray);
    }
}
