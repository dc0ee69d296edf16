/*
 * On a double click, sends the player one of two commands, chosen by the clicked component's name
 * as listed in the switch. Nothing is sent if the player is not ready or the name matches neither
 * case.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.player.Player;

final class ComponentDoubleClickListener extends MouseAdapter {

    ComponentDoubleClickListener(DescriptionPanel owner) {
    }

    public final void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            String n;
            if (Player.getInstance().isReady()) {
                switch (n = e.getComponent().getName()) {
                    case "VLC":
                        Player.getInstance().getOutput().sendCommand("force-refresh");
                        break;
                    case "MPV":
                        Player.getInstance().getOutput().sendCommand("force-reboot");
                }
            }
        }
    }
}
