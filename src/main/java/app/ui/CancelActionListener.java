/*
 * Closes the debug tool dialog by disposing it, without any other side effect, when its button
 * fires.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
    private DebugToolDialog frame;

    CancelActionListener(DebugToolDialog frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        frame.dispose();
    }
}
