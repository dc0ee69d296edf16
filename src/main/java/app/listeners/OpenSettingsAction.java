/*
 * Stops playback through the shared Player, then builds a new VadDialog and shows it. Every
 * activation creates a fresh dialog instance.
 */
package app.listeners;

import app.ui.MainFrame;

import app.player.Player;
import app.vad.ui.VadDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSettingsAction implements ActionListener {
    OpenSettingsAction(MainFrame windowInstance) {
    }

    public final void actionPerformed(ActionEvent evt) {
        Player.getInstance().setPlaying(false);
        VadDialog dlg = new VadDialog();
        dlg.setVisible(true);
    }
}
