/*
 * Asks the user for a style string, applies it to the current style, then passes that same style
 * to the owner's setStyle.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import lang.Strings2;

final class InputDialogListener extends MouseAdapter {

    private StylePanel2 owner;

    InputDialogListener(StylePanel2 owner) {
        this.owner = owner;
    }

    public final void mouseClicked(MouseEvent e) {
        String input = JOptionPane.showInputDialog(null, Strings2.styleInputMessage, Strings2.styleInputTitle, JOptionPane.PLAIN_MESSAGE);
        // A null result from a cancelled dialog, or input made only of spaces, is ignored. Tabs
        // and other whitespace still pass this check.
        if (input != null && !input.replace(" ", "").equals("")) {
            owner.getStyle().updateFromString(input, false);
            owner.setStyle(owner.getStyle());
        }
    }
}
