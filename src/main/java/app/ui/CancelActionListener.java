package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
    private MainFrame2 frame;

    CancelActionListener(MainFrame2 frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        frame.dispose();
    }
}
