/*
 * Action listener that disposes the encode dialog it was given whenever its action fires, which
 * closes that window.
 */
package app.export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeActionListener2 implements ActionListener {
    private EncodeDialog dialog;

    DisposeActionListener2(EncodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.dispose();
    }
}
