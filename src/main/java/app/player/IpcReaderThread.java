/*
 * Handles the read side of the mpv JSON IPC link. It connects the Unix socket named by the player
 * and creates the shared writer that sendCommand2 uses. It then starts the focus and sender
 * threads and turns each property-change line into player state and listener callbacks; the ids
 * follow the observers IpcSendThread registers (100 pause, 101 seeking, 102 time-pos, 103
 * duration, 104 speed, 105 volume, 200 path). When the socket closes it drops the writer, stops
 * the sender, marks playback ended and, unless the player is quitting, rebuilds startArgs and
 * relaunches mpv through attach.
 */
package app.player;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.apache.commons.io.IOUtils;
import org.daltanix.main.ProjectState;
import org.newsclub.net.unix.AFUNIXSocket;
import org.newsclub.net.unix.AFUNIXSocketAddress;

import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;

final class IpcReaderThread extends Thread {
    final MpvPlayer player;

    IpcReaderThread(final MpvPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        boolean connected = false;
        try {
            player.ipcSocket = AFUNIXSocket.connectTo(AFUNIXSocketAddress.of(player.socketFile));
            // Autoflush sends each println from sendCommand2 to mpv at once; until this field is
            // set, sendCommand2 drops commands without error.
            player.ipcWriter = new PrintWriter(player.ipcSocket.getOutputStream(), true);
            connected = true;
            if (player.getStatusListener() != null) player.getStatusListener().onInitialized("");
        } catch (final Exception ex) {
            ex.printStackTrace();
            // A null writer turns later sendCommand2 calls into no-ops; connected stays false, so
            // the thread returns just below.
            IOUtils.closeQuietly(player.ipcWriter);
            player.ipcWriter = null;
            if (player.getStatusListener() != null) {
                player.getStatusListener().onError("Init IPC Failed: " + ex.getMessage());
            }
        }

        if (!connected) return;

        new FocusThread(this).start();
        // The sender is created here but started only after the input reader exists, so no
        // observer reply is sent before reading can begin.
        final Thread t = new IpcSendThread(this);
        try {
            final BufferedReader br = new BufferedReader(new InputStreamReader(player.ipcSocket.getInputStream(), "UTF-8"));
            t.start();

            String ln;
            while ((ln = br.readLine()) != null) {
                try {
                    // {"event":"property-change","id":100,"data":false}
                    final JsonObject jo = JsonParser.parseString(ln.trim()).getAsJsonObject();

                    // Lines without an id or data, or with null data, such as replies to
                    // get_property that carry request_id instead, go to the else branch and are
                    // only echoed to stderr.
                    if (jo.has("id") && jo.has("data") && !jo.get("data").isJsonNull()) {
                        final int id = jo.get("id").getAsInt();
                        switch (id) {
                            case 100:
                                // Id 100 is the pause property, so ended mirrors pause and
                                // isActive() reports false while paused. On pausing, a pending
                                // seek other than -1 is handed to seek, which only stores
                                // seekTarget for the sender loop to send.
                                player.ended = jo.get("data").getAsBoolean();
                                if (player.ended) {
                                    if (player.listener != null) {
                                        player.listener.onPauseChanged(true);
                                    }
                                    final long m = player.takePendingSeek();
                                    if (m != -1L) {
                                        player.seek(m);
                                    }
                                } else {
                                    // On resume, the buffer percent is forced to 100 and listeners
                                    // hear seek end, idle and unpause in that order.
                                    player.setPercent(100);
                                    if (player.listener != null) {
                                        player.listener.onSeekEnd();
                                        player.listener.onIdle();
                                        player.listener.onPauseChanged(false);
                                    }
                                }
                                break;


                            case 101:
                                if (jo.get("data").getAsBoolean()) {
                                    // While mpv seeks the percent shows 30; when the seek finishes
                                    // it goes back to 100.
                                    player.setPercent((float) 30);
                                    if (player.listener != null) player.listener.onSeekStart();
                                } else {
                                    player.setPercent((float) 100);
                                    if (player.listener != null) player.listener.onSeekEnd();
                                }
                                break;


                            case 102:
                                // mpv reports seconds as a double; for example 12.3456 becomes
                                // 12345.6 and is truncated to 12345 ms.
                                final long ms = (long) (jo.get("data").getAsDouble() * 1000);
                                if (player.listener != null) player.listener.onPositionChanged(ms);
                                break;

                            case 200:
                                final String p = jo.get("data").getAsString();
                                if (player.listener != null) player.listener.onSubtitle(p);
                                break;

                            case 103:
                                // Same seconds-to-milliseconds conversion; getDuration returns
                                // this value, and load and showIntro reset it to 0 until this
                                // event arrives.
                                player.length = (long) (jo.get("data").getAsDouble() * 1000);
                                System.out.println("[Player] mpv-length-changed=" + player.length);
                                break;
                            case 104:
                                // The new speed is stored before onSpeedChanged fires, so the
                                // listener can read it from the player.
                                player.speed = jo.get("data").getAsFloat();
                                if (player.listener != null)
                                    player.listener.onSpeedChanged();
                                break;
                            case 105:
                                final int volume = jo.get("data").getAsInt();
                                break;
                        }
                    }
                    else {
                        System.err.println("[mpv-ipc-out]" + ln);
                    }
                } catch (final Exception ex) {
                    // Parse failures and values of the wrong type are logged and skipped, so one
                    // bad line never ends the loop.
                    System.err.println("[mpv-ipc-out]" + ln);
                }
            }
            IOUtils.closeQuietly(br);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        // The link is gone, so the writer is released and sendCommand2 goes back to dropping
        // commands.
        IOUtils.closeQuietly(player.ipcWriter);
        player.ipcWriter = null;


        System.err.println("----------mpv-ipc-end----------");

        // Renaming to KILL is the stop signal that IpcSendThread polls; its loop exits within
        // about 100 ms.
        t.setName("KILL");

        System.out.println("----------mpv-process-end----------");
        // With the process gone, the player reports paused and fully buffered.
        player.ended = true;
        player.setPercent(100);
        if (player.listener != null) {
            player.listener.onSeekEnd();
            player.listener.onPauseChanged(player.ended);
        }
        // When quit() did not set quitting, mpv is relaunched. If a project source exists, the new
        // process resumes paused at the timeline position.
        if (!player.quitting) {
            if (ProjectState.getInstance().getSource() != null) {
                player.startArgs.clear();
                // The timeline time is in milliseconds; 83500 becomes --start=83.5.
                final float pos = BlockTimeline.getInstance().getCurrentTime() / 1000f;
                player.startArgs.add("--start=" + pos);
                player.startArgs.add("--pause");
                // The subtitle file is the source path with its extension replaced by .ass.
                player.startArgs.add("--sub-file=" + AppUtils.replaceExtension(ProjectState.getInstance().getSource().getFile().getAbsolutePath(), ".ass"));
                if (ProjectState.getInstance().isModified()) {
                    // A modified project plays the file named source path plus ".amux.mkv" instead
                    // of the source itself.
                    player.startArgs.add(ProjectState.getInstance().getSource().getFile().getAbsolutePath() + ".amux.mkv");
                } else {
                    player.startArgs.add(ProjectState.getInstance().getSource().getFile().getAbsolutePath());
                }
            }
            // A null window makes MpvLauncherThread open mpv in its own borderless window placed
            // over the container rather than embedding it.
            player.attach(null);
        }
    }

}
