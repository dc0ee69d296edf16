/*
 * Reads mpv's merged console output line by line for the life of the process. The line announcing
 * the IPC listener starts IpcReaderThread2, and lines with the script prefix are parsed into
 * player state and listener events. If the stream ends without that IPC line, the status listener
 * gets an error.
 */
package app.player;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 获取 mpv.exe 控制台输出
 * 
 *
 */
final class OutputReaderThread extends Thread {
	private ProcessLauncherThread launcher;
	
	OutputReaderThread(ProcessLauncherThread launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public final void run() {
		boolean hasIpc = false;
		
		try {
			InputStreamReader isr = new InputStreamReader(launcher.player.process.getInputStream(), "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			String line = "";

			while ((line = br.readLine()) != null) {
				if (line.toLowerCase().contains("[ipc]") && line.toLowerCase().contains("listening to ipc")) {
					hasIpc = true;
					
					MpvPlayer3 player = launcher.player;
					System.out.println("[Player] mpv started @ " + player.pipeName);
					new IpcReaderThread2(player).start();
				}
				if (line.trim().startsWith("[daltanix]")) {
					handleLine(launcher.player, line);
				}
			}
			
			System.out.println("----------mpv-process-end----------");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		if (!hasIpc && launcher.player.getStatusListener() != null) {
			launcher.player.getStatusListener().onError("No Mpv IPC");
		}
	}
	
	/**
	 * 此方法处理mpv.lua发送过来的信息<br>
	 * 以”[daltanix]"前缀开始
	 * 
	 * @param player
	 * @param line 发送过来的一行输出
	 */
	private static void handleLine(MpvPlayer3 player, String line) {
		// Each line is matched after trimming, either against exact markers for ready, pause,
		// play, seek start and seek end, or by a prefix whose value follows >. Anything else is
		// echoed.
		if (line.trim().equals("[daltanix] @ALLD")) {
			System.out.println("mpv-lua-ready");
		} else
		if (line.trim().equals("[daltanix] @PT")) {
			// On pause, a seek held by takePendingSeek moves into seekTarget for the writer
			// thread.
			player.paused = true;
			if (player.listener != null) {
				player.listener.onPauseChanged(true);
			}
			
			final long seek = player.takePendingSeek();
			if (seek != -1) {
				player.seekTarget = seek;
			}
		} else
		if (line.trim().equals("[daltanix] @PF")) {
			player.paused = false;
			// Playing means buffering is over: percent goes to 100 and any open seek is reported
			// ended.
			player.setPercent(100f);
			
			if (player.listener != null) {
				player.listener.onSeekEnd();
				player.listener.onIdle();
				player.listener.onPauseChanged(false);
			}
		} else
		if (line.trim().equals("[daltanix] @SKG")) {
			// 30 makes isLoading true, holding back the writer thread's queued seek until @SKD or
			// @PF sets 100 again.
			player.setPercent(30f);
			if (player.listener != null) {
				player.listener.onSeekStart();
			}
		} else
		if (line.trim().equals("[daltanix] @SKD")) {
			player.setPercent(100f);
			if (player.listener != null) {
				player.listener.onSeekEnd();
			}
		} else
		if (line.trim().startsWith("[daltanix] @TC>")) {
			String arg = line.trim().substring("[daltanix] @TC>".length());
			// Seconds to ms with truncation, e.g. 12.3456 gives 12345; a non-numeric value throws,
			// ending the read loop in run.
			long position = (long) (Double.parseDouble(arg) * 1000);
			if (player.listener != null) {
				player.listener.onPositionChanged(position);
			}
		} else
		if (line.trim().startsWith("[daltanix] @MD>")) {
			player.duration = (long) (Double.parseDouble(line.trim().substring("[daltanix] @MD>".length())) * 1000);
			System.out.println("[Player] mpv-length-changed=" + player.duration);
		} else
		if (line.trim().startsWith("[daltanix] @SC>")) {
			player.speed = Float.parseFloat(line.trim().substring("[daltanix] @SC>".length()));
			if (player.listener != null) {
				player.listener.onSpeedChanged();
			}
		} else
		if (line.trim().startsWith("[daltanix] @VC>")) {
			// 音量变化消息不做处理
		} else
		if (line.trim().startsWith("[daltanix] @MPC>")) {
			String mpcString = line.trim().substring("[daltanix] @MPC>".length());
			if (player.listener != null) {
				player.listener.onSubtitle(mpcString);
			}
		} else {
			System.out.println("[mpv-lua-out]" + line);
		}
	}
}
