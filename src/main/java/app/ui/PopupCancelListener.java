/*
 * When the font combo's popup is cancelled, copies the combo's selected item into the style's font
 * name. Opening or closing the popup in other ways changes nothing.
 */
package app.ui;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class PopupCancelListener implements PopupMenuListener {

    private StylePanel2 owner;

    PopupCancelListener(StylePanel2 owner) {
        this.owner = owner;
    }

    public final void popupMenuCanceled(PopupMenuEvent e) {
        owner.getStyle().setFontName((String) owner.fontCombo.getSelectedItem());
    }

    public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }
}
