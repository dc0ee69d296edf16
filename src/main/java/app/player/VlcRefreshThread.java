/*
 * Shrinks the shared player container and then restores it. For example, 800x600 becomes 798x598
 * for about 300 ms, then returns to 800x600. The constructor argument is not kept.
 */
package app.player;

import java.awt.Dimension;

final class VlcRefreshThread extends Thread {

    VlcRefreshThread(VlcPlayer vlcPlayer) {
    }

    @Override
    public final void run() {
        Dimension size = Player.getInstance().getContainer().getSize();
        Player.getInstance().getContainer().setSize(size.width - 2, size.height - 2);

        try {
            sleep(300);

        } catch (InterruptedException e) {
        }

        Player.getInstance().getContainer().setSize(size);
        System.out.println("[Player] vlc refresh size");
    }

}
