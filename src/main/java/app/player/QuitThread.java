/*
 * Started by setGeometry. It raises quitting2 so no second copy starts, pauses mpv if it is
 * playing and hides it. It then sleeps in 100 ms steps until 600 ms pass with no new setGeometry
 * call, sends quit and clears the flag.
 */
package app.player;

final class QuitThread extends Thread {
    private MpvPlayer player;

    QuitThread(final MpvPlayer player) {
        this.player = player;
    }

    // Quits mpv once the geometry has not changed for the wait period
    @Override
    public final void run() {
        player.quitting2 = true;
        if (player.isActive()) player.togglePause();
        player.setShown(false);
        final long wait = 600;
        while (System.currentTimeMillis() - player.lastActivity < wait) {
            try {
                this.sleep(wait / 6);
            } catch (final InterruptedException ex) {
            }
        }
        player.sendCommand2("quit");
        player.quitting2 = false;
    }
}
