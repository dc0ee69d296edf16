/*
 * Calls DaltaNix.exportByType with the fixed key "video-ffmpeg" each time the action fires, and
 * does nothing else.
 */
package app.listeners;

import app.ui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.DaltaNix;

final class ConfigureFfmpegAction implements ActionListener {
    ConfigureFfmpegAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        DaltaNix.exportByType("video-ffmpeg");
    }
}
