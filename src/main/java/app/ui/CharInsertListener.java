/*
 * Handles mouse events on the palette's character labels: hovering marks a label through its
 * component name so it repaints highlighted, and releasing inserts the label's text into the
 * popup's input field at the caret.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class CharInsertListener extends MouseAdapter {

    private CharPalettePopup outer;

    CharInsertListener(CharPalettePopup outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void mouseEntered(MouseEvent me) {
        // Any non-null name is what RoundedLabel reads as the hover state; the value itself is not
        // read.
        me.getComponent().setName("-");
        me.getComponent().repaint();
    }

    @Override
    public final void mouseExited(MouseEvent me) {
        me.getComponent().setName(null);
        me.getComponent().repaint();
    }

    @Override
    public final void mouseReleased(MouseEvent me) {

        // insert selected character into input field:
        if (me.getComponent() instanceof JLabel) {
            JLabel clickedLabel = (JLabel) me.getComponent();
            try {
                // Inserting through the document keeps the existing text around the caret; a
                // failing insert, such as an invalid offset, is swallowed and leaves the text
                // unchanged.
                outer.inputField.getDocument().insertString(outer.inputField.getCaretPosition(), clickedLabel.getText(), null);
            } catch (Exception e) {
            }
        }
    }
}
