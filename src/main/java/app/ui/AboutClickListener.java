/*
 * Shows a fixed-text message dialog over the about dialog's root pane, but only on exactly the
 * fifth click of a rapid click run; a sixth click does nothing.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

final class AboutClickListener extends MouseAdapter {

    private AboutDialog owner;
    AboutClickListener(AboutDialog aboutDialog) {
        this.owner = aboutDialog;
    }
    @Override
    public final void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 5) {
            JOptionPane.showMessageDialog(this.owner.getRootPane(), "Daltanix Pro软件版权及所有知识产权归创始人张三所有");
        }
    }
}
