/*
 * Background loop, started by each successful VlcInitThread, that passes the stored seekTime to
 * vlcj's setTime and then marks it consumed with -1. It runs until its name is changed to "KILL".
 */
package app.player;

final class VlcSeekerThread extends Thread {

    private VlcInitThread owner;

    VlcSeekerThread(VlcInitThread initThread) {

        owner = initThread;
    }

    // applies the pending seek time; while loading it waits, forcing the seek after about 2 seconds
    @Override
    public final void run() {
        setName("vlc-seeker");

        // Counts the 100 ms waits made while loading, and on the 21st wait it resets and seeks
        // anyway. It is not reset after an ordinary seek, so earlier waits count toward the next
        // forced seek.
        int counter = 0;

        while (true) {
            if (getName().equals("KILL")) {
                break;
            }
            if (owner.player.seekTime == -1L) {
                try {
                    sleep(100);

                } catch (Exception ex) {
                    //ignore
                }
                continue;
            }
            if (owner.player.isLoading()) {
                try {
                    sleep(100);

                } catch (Exception ex) {
                    //ignore
                }
                counter++;
                if (counter > 20) {
                    counter = 0;

                } else {
                    continue;
                }
            }

            // seekTime is read again here, so a newer value stored during the wait wins.
            owner.player.mediaPlayer.controls().setTime(owner.player.seekTime);
            owner.player.seekTime = -1L;
        }
    }

}
