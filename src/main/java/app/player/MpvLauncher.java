package app.player;

import com.bulenkov.iconloader.util.UIUtil;
import com.sun.jna.Native;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

import app.subtitle.AppUtils;
import app.log.LogBuffer;
import lang.ButtonStrings;
import util.SubtitleExporter;

final class MpvLauncher extends Thread
{
	final MpvPlayer2 player;
	
	MpvLauncher(MpvPlayer2 player)
	{
		super();
		this.player = player;
	}

	@Override
	public final void run() 
	{
		// resolve mpv executable path
		String mpv = SubtitleExporter.getMpvPath();

		LogBuffer.append2(ButtonStrings.mpvPathLabel + mpv);
		
		// construct parameters 
		ArrayList<String> args = new ArrayList<>();
		args.add(mpv);
		args.add("--sub-auto=no"); //prevent auto import subtitle
		args.add("--audio-display=no");//disable audio track image display
		args.add("--keep-open=always"); //paused after video ended
		
		// geometry
		if (player.component == null)
		{
			args.add("--no-border"); //disable border
			// On Retina displays the geometry is doubled into device pixels. A 400x300 container
			// at (10,20) becomes 800x600+20+40.
			int scale = 1;
			if (UIUtil.isRetina())
				scale = 2;
	
			args.add("--title=Mpv-For-Daltanix");
			
			Rectangle r = new Rectangle(Player.getInstance().getContainer().getLocationOnScreen(),
					Player.getInstance().getContainer().getSize());
			args.add(String.format("--geometry=%dx%d+%d+%d", r.width * scale, r.height * scale, r.x * scale, r.y * scale));
			args.add("--no-keepaspect-window");
			args.add("--ontop");
			args.add("--no-window-dragging");//disable mouse control
		}
		else
		{
			// Embedded mode turns setGeometry, setShown and setOnTop into no-ops.
			player.standalone = false;
			args.add("--wid=" + Native.getComponentID(player.component));
		}
		args.add("--no-osc"); //disable on-screen controller
		args.add("--no-input-default-bindings");//disable default keybindings
		args.add("--input-conf=input.conf"); //key bindings from input.conf in the working directory
		args.add("--load-scripts=no"); //disable default scripts
		args.addAll(MpvPlayer2.loadExtraArgs());
		// This path must match socketFile in MpvPlayer2, which MpvIpcReader connects to.
		args.add("--input-ipc-server=/tmp/" + player.pipeName);
		args.add("--msg-level=ipc=v"); //print the "Listening to IPC socket" line MpvOutputReader waits for
		
		// With no relaunch args, mpv opens paused on the intro image. Relaunch args are used once,
		// then replaced by the "filters" marker that MpvCommandSender checks.
		if (player.pendingArgs.isEmpty())
		{
			args.add(FilenameUtils.concat(AppUtils.getResourcesDirectory(), "intro.jpg"));
			args.add("--pause"); //start in paused state
		}
		else
		{
			args.addAll(player.pendingArgs);
			player.pendingArgs.clear();
			player.pendingArgs.add("filters");
		}
		
		// start mpv
		ProcessBuilder pb = new ProcessBuilder(args);
		// Merged output lets MpvOutputReader find the IPC line in a single stream.
		pb.redirectErrorStream(true);
		// Relative paths such as input.conf resolve against this directory.
		pb.directory(new File(AppUtils.getToolsDirectory(false), "MPV"));
		
		try {
			player.process = pb.start();
			
			//read mpv output; the IPC reader starts once mpv listens
			new MpvOutputReader(this).start();
		}catch(Exception ex){
			if (player.getStatusListener() != null)
				player.getStatusListener().onError("Mpv Process Start Failed: " + ex.getMessage());		
		}
	}
};
