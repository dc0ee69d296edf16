package app.ui;


import lang.ButtonStrings;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.subtitle.AppUtils;

/**
 * Opens the batch edit subtitles page with the current client language parameter.
 */
final class BatchEditLinkListener extends MouseAdapter {
    BatchEditLinkListener(EditorFrame owner) {
        // owner not needed for this action
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // Appends the current client language to the page address. The owner frame is not used.
        AppUtils.openUrl("http://subtitle-editor.example/batch-edit-subtitles.html?client-lang=" + ButtonStrings.clientLanguage);
    }
}
