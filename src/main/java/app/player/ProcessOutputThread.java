/*
 * Reads mpv's merged output line by line until the process closes it. A line containing both
 * "[ipc]" and "listening to ipc" starts IpcReaderThread for the player. If that line never
 * appears, the status listener gets a "No Mpv IPC" error.
 */
package app.player;

import java.io.BufferedReader;
import java.io.InputStreamReader;

final class ProcessOutputThread extends Thread {
    private MpvLauncherThread launcher;

    ProcessOutputThread(final MpvLauncherThread launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        boolean waitIPC = true;
        try {
            final InputStreamReader isr = new InputStreamReader(
                    launcher.player.mpvProcess.getInputStream(), "UTF-8");
            final BufferedReader br = new BufferedReader(isr);
            String ln;

            // Start the IPC reader once mpv reports its IPC server is listening
            while ((ln = br.readLine()) != null) {
                // Both checks ignore case; the loop keeps reading after a match, so each matching
                // line starts another reader.
                if ((ln.toLowerCase().contains("[ipc]") && ln.toLowerCase().contains("listening to ipc"))) {
                    waitIPC = false;
                    final MpvPlayer p = launcher.player;
                    System.out.println("[Player] mpv started @ " + p.pipeName);
                    new IpcReaderThread(p).start();
                }
            }
            System.out.println("----------mpv-process-end----------");
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        // waitIPC also stays true when reading fails before the listening line is seen.
        if (waitIPC) {
            if (launcher.player.getStatusListener() != null)
                launcher.player.getStatusListener().onError("No Mpv IPC");
        }
    }
}
