/*
 * When the debug dialog first opens, puts keyboard focus on its addTestBlockButton and shows the
 * project id in its label as "WSID = <id>".
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.daltanix.main.ProjectState;

final class WindowOpenListener extends WindowAdapter {
    private DebugToolDialog frame;

    WindowOpenListener(DebugToolDialog frame) {
        this.frame = frame;
    }

    @Override
    public final void windowOpened(WindowEvent windowEvent) {
        super.windowOpened(windowEvent);
        this.frame.addTestBlockButton.requestFocusInWindow();
        this.frame.wsidLabel.setText("WSID = " + ProjectState.getInstance().getProjectId());
    }
}
