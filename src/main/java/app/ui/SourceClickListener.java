/*
 * Clicking the source name label opens the loaded source file in the system file manager through
 * AppUtils.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.subtitle.AppUtils;
import org.daltanix.main.ProjectState;

final class SourceClickListener extends MouseAdapter {

    SourceClickListener(InfoPanel panel) {
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        // With no source loaded, the click does nothing.
        if (ProjectState.getInstance().getSource() != null) {
            AppUtils.openInFileManager(ProjectState.getInstance().getSource().getFile());
        }
    }
}
