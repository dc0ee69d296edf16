/*
 * Writes to mpv over the IPC link once IpcReaderThread starts it. It first requests version
 * properties and registers the observers whose numeric ids the reader switches on. It then applies
 * the filter graph when the launcher left its marker, and finally loops until renamed KILL,
 * sending the latest seek target.
 */
package app.player;

final class IpcSendThread extends Thread {
    private IpcReaderThread ipc;

    IpcSendThread(final IpcReaderThread ipc) {
        this.ipc = ipc;
    }

    /**
     * Registers the property observers, then sends pending seeks until the thread is renamed KILL.
     */
    @Override
    public final void run() {
        ipc.player.sendCommand2("{ \"command\": [\"get_property\", \"mpv-version\"], \"request_id\": 10}");
        ipc.player.sendCommand2("{ \"command\": [\"get_property\", \"ffmpeg-version\"], \"request_id\": 11}");

        ipc.player.sendCommand2("{ \"command\": [\"observe_property\", 100, \"pause\"] }");
        ipc.player.sendCommand2("{ \"command\": [\"observe_property\", 101, \"seeking\"] }");
        ipc.player.sendCommand2("{ \"command\": [\"observe_property\", 102, \"time-pos\"] }");
        ipc.player.sendCommand2("{ \"command\": [\"observe_property\", 103, \"duration\"] }");
        ipc.player.sendCommand2("{ \"command\": [\"observe_property\", 104, \"speed\"] }");
        ipc.player.sendCommand2("{ \"command\": [\"observe_property\", 105, \"volume\"] }");
        ipc.player.sendCommand2("{ \"command\": [\"observe_property\", 200, \"path\"] }");
        ipc.player.sendCommand2("{ \"command\": [\"observe_property\", 600, \"vf\"] }");
        ipc.player.sendCommand2("{ \"command\": [\"observe_property\", 601, \"lavfi-complex\"] }");
        // The launcher leaves the single marker "filters" after passing real start arguments, so
        // the filter graph is set once for a freshly launched file and the marker is removed.
        if (ipc.player.startArgs.size() > 0 && ipc.player.startArgs.get(0).equals("filters")) {
            ipc.player.applyFilters2();
            ipc.player.startArgs.clear();
        }

        while (!"KILL".equals(this.getName())) {
            // Seeks wait while loading, and only the latest target is sent because seek()
            // overwrites it; for example 83500 ms goes out as "no-osd seek 83.5 absolute". The
            // continue skips the sleep so a newer target can follow at once.
            if (!ipc.player.isLoading() && ipc.player.seekTarget != -1) {
                ipc.player.sendCommand2("no-osd seek " + (ipc.player.seekTarget * 0.001f) + " absolute");
                ipc.player.seekTarget = -1;
                continue;
            }
            try {
                sleep(100);
            } catch (Exception ex) {
            }
        }


        System.out.println("----------MPV-SEND-THREAD-END----------");
    }
}
