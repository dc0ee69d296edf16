/*
 * Opens the player's pipe once mpv is listening, echoes what mpv writes back, and cleans up when
 * reading ends. Both pipe handles are stored on the shared MpvPlayer3 for writeCommand and the
 * writer thread. On exit it stops the writer by renaming it and reports a paused, fully buffered
 * state. Unless the player is quitting, it rebuilds launch args from the project and relaunches
 * mpv.
 */
package app.player;

import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.apache.commons.io.IOUtils;
import org.daltanix.main.ProjectState;
import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;

/**
 * 连接管道，并获取控制台输出。
 * 
 *
 */
final class IpcReaderThread2 extends Thread {
	final MpvPlayer3 player;
	
	IpcReaderThread2(MpvPlayer3 player) {
		this.player = player;
	}
	
	@Override
	public final void run() {
		boolean connected = false;
		try {
			// Output is opened first, then a separate read-write handle on the same pipe, each
			// after a 100 ms pause.
			sleep(100);
			
			player.ipcOutput = new FileOutputStream(player.pipeFile, false);
			sleep(100);
			player.ipcInput = new RandomAccessFile(player.pipeFile, "rw");
			
			connected = true;
			if (player.getStatusListener() != null) {
				player.getStatusListener().onInitialized(""); //$NON-NLS-1$
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			
			IOUtils.closeQuietly(player.ipcOutput);
			player.ipcOutput = null;
			
			if (player.getStatusListener() != null) {
				player.getStatusListener().onError("Init IPC Failed: " + ex.getMessage()); //$NON-NLS-1$
			}
		}
		
		if (!connected) return;
		
		CommandWriterThread sendThread = new CommandWriterThread(this);
		
		try {
			sendThread.start();
			
			String line;
			while ((line = player.ipcInput.readLine()) != null) {
				System.err.println("[mpv-ipc-out]" + line);
			}
			
			IOUtils.closeQuietly(player.ipcInput);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		IOUtils.closeQuietly(player.ipcOutput);
		player.ipcOutput = null;
		System.err.println("----------mpv-ipc-end----------");
		
		// The writer polls its own name, so it stops within about 100 ms.
		sendThread.setName("KILL");
		System.out.println("----------mpv-process-end----------");
		
		player.paused = true;
		player.setPercent(100f);
		
		// fire "paused"
		if (player.listener != null) {
			player.listener.onSeekEnd();
			player.listener.onPauseChanged(player.paused);
		}
		
		// restart mpv
		if (!player.quitting) {
			if (ProjectState.getInstance().getSource() != null) {
				player.startArgs.clear();
				// Time in ms becomes seconds, e.g. 12500 gives --start=12.5, so the relaunch
				// resumes paused where playback stopped.
				player.startArgs.add("--start=" + (BlockTimeline.getInstance().getCurrentTime() / 1000f));
				player.startArgs.add("--pause");
				player.startArgs.add("--sub-file=" + AppUtils.replaceExtension(ProjectState.getInstance().getSource().getFile().getAbsolutePath(), ".ass"));
				// A modified project plays the .amux.mkv file beside the source instead.
				if (ProjectState.getInstance().isModified()) {
					player.startArgs.add(ProjectState.getInstance().getSource().getFile().getAbsolutePath() + ".amux.mkv");
				} else {
					player.startArgs.add(ProjectState.getInstance().getSource().getFile().getAbsolutePath());
				}
			}
			player.attach(player.component);
		}
	}
}
