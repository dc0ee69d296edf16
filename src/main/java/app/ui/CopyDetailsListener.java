/*
 * Copies the current style's string form to the clipboard on click, then confirms with a message
 * dialog. It runs whatever the owner's updating flag is.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import app.subtitle.AppUtils;
import lang.Strings2;

final class CopyDetailsListener extends MouseAdapter {

    private StylePanel2 owner;

    CopyDetailsListener(StylePanel2 owner) {
        this.owner = owner;
    }

    public final void mouseClicked(MouseEvent e) {
        AppUtils.copyToClipboard(owner.getStyle().toString());
        JOptionPane.showMessageDialog(null, Strings2.styleCopiedMessage);
    }
}
