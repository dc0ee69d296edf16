/*
 * Builds the mpv command line, starts the process and hands its output to OutputReaderThread. The
 * window mode depends on the player's component. With no component, a borderless window is placed
 * over the Player container; otherwise mpv draws into the component's native window id. Launch
 * args from startArgs are consumed and replaced with the filters marker.
 */
package app.player;

import com.bulenkov.iconloader.util.UIUtil;
import com.sun.jna.Native;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;
import app.log.LogBuffer;
import lang.ButtonStrings;
import app.subtitle.AppUtils;
import util.SubtitleExporter;

/**
 * 运行Mpv子进程。
 * 
 *
 */
final class ProcessLauncherThread extends Thread {
	final MpvPlayer3 player;
	
	ProcessLauncherThread(MpvPlayer3 player) {
		this.player = player;
	}
	
	@Override
	public final void run() {
		String mpvName = SubtitleExporter.getMpvPath();
		
		LogBuffer.append2(ButtonStrings.mpvLogPrefix + mpvName);
		
		// mpv-args
		ArrayList params = new ArrayList();
		
		params.add(mpvName);
		params.add("--sub-auto=no");
		params.add("--audio-display=no");
		params.add("--keep-open=always");
		
		// no-border
		if (player.component == null) {
			params.add("--no-border");
			params.add("--title=" + "Mpv-For-Daltanix");
			
			Rectangle bounds = new Rectangle(
				Player.getInstance().getContainer().getLocationOnScreen(), 
				Player.getInstance().getContainer().getSize()
			);
			// On a Retina display the bounds are doubled, e.g. 640x360 at 100,50 becomes
			// --geometry=1280x720+200+100.
			int s = UIUtil.isRetina() ? 2 : 1;
			params.add(String.format("--geometry=%dx%d+%d+%d", bounds.width*s, bounds.height*s, bounds.x*s, bounds.y*s));
			params.add("--no-keepaspect-window");
		} else {
			if (player.component instanceof Window) {
				// Only Window components set embedded, which enables setGeometry, setShown and
				// setOnTop.
				player.embedded = true;
				player.windowId = Native.getWindowID((Window) player.component);
				params.add("--wid=" + player.windowId);
			} else {
				player.windowId = Native.getComponentID(player.component);
				params.add("--wid=" + player.windowId);
			}
		}
		
		params.add("--no-osc");
		params.add("--no-input-default-bindings");
		params.add("--input-conf=input.conf");
		
		params.add("--load-scripts=no");
		params.add("--script=daltanix.lua");
		
		params.addAll(MpvPlayer3.loadExtraArgs());
		
		// Must use the same pipe name as pipeFile so IpcReaderThread2 can connect.
		params.add("--input-ipc-server=\\\\.\\pipe\\" + player.pipeName);
		
		// With no launch args, mpv opens the intro image paused.
		if (player.startArgs.isEmpty()) {
			params.add(FilenameUtils.concat(AppUtils.getResourcesDirectory(), "intro.jpg"));
			params.add("--pause");
		} else {
			params.addAll(player.startArgs);
			player.startArgs.clear();
			player.startArgs.add("filters");
		}
		
		ProcessBuilder builder = new ProcessBuilder(params);
		// Merging stderr into stdout lets OutputReaderThread read both streams from one reader.
		builder.redirectErrorStream(true);
		builder.directory(new File(mpvName).getParentFile()); // run from mpv's own folder
		
		try {
			player.process = builder.start();
			new OutputReaderThread(this).start();
		} catch (Exception ex) {
			if (player.getStatusListener() != null) {
				player.getStatusListener().onError("Mpv Process Start Failed: " + ex.getMessage()); //$NON-NLS-1$
			}
		}
	}
}
