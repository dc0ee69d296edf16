/*
 * Debug action that prints system information through AppUtils; the dialog passed in is not kept.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.subtitle.AppUtils;

final class RefreshListener implements ActionListener {

    RefreshListener(DebugToolDialog frame) {
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        AppUtils.printSystemInfo();
    }
}
