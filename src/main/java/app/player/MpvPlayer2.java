/*
 * Implements PlayerBase by driving an external mpv process. attach() starts MpvLauncher, whose
 * threads chain to MpvOutputReader and MpvIpcReader, and these fill the shared package-private
 * fields that the methods here read. Each control becomes a command through sendCommand3, while
 * seeks wait in seekTarget for MpvCommandSender. Video filters are kept in a map and rebuilt into
 * one lavfi-complex graph on every change.
 */
package app.player;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.daltanix.main.ProjectState;
import org.newsclub.net.unix.AFUNIXSocket;

import app.settings.DebugFlags;
import app.subtitle.AppUtils;
import app.transcode.DelogoRegion;

/** mpv-based player, controlled over an IPC socket */
public final class MpvPlayer2 extends PlayerBase
{

	/**
	 * MpvLauncher clears this when mpv is embedded through --wid, and the window commands below
	 * then do nothing.
	 */
	boolean standalone = true;
	
	Component component;
	
	Process process;
	
	/** Socket name, for unix-like system. */
    final String pipeName = "mpvpipe" + System.currentTimeMillis();
    
    /** Socket for unix-like system. */
    final File socketFile = new File("/tmp/" + pipeName);
    
	// connection to player
	AFUNIXSocket socket;
	PrintWriter writer;
	
	/** true while the player is paused or after the player process has ended. */
	boolean ended = false;
	
	/** duration this media file, in millisecond. */
	long duration = 0;
	
	/**
	 * Target position in ms, or -1 when none is pending. MpvCommandSender uses it up.
	 */
	long seekTarget = 0;
	
	float speed = 1f; 

	@Override
	public void attach(final Component component) 
	{
		this.component = component;
		
		new MpvLauncher(this).start();
	}
	
	private int sentCount = 0;
	
	/** video filters by kind ("crop", "watermark") */
	private HashMap<String, String> videoFilters = new HashMap<>();
	
	/** arguments for the next mpv launch, or "filters" once they have been used */
	ArrayList<String> pendingArgs = new ArrayList<>();
	
	/** 
	 * send command to mpv and increase counter.
	 */
	void sendCommand3(String cmd) 
	{
		// Commands sent before the socket connects or after it closes are dropped, not queued, and
		// not counted.
		if (writer != null)
		{
			writer.println(cmd);
			sentCount++;
			if (DebugFlags.isLogDetail())
				System.out.println("[Player] mpv-send-count=" + sentCount);
		}
	}
	
	/** 
	 * quote a value as a double-quoted mpv command argument.
	 */
	private static String quoteArg(String value)
	{
		// Escapes backslash, quote and line breaks so paths survive mpv's command parsing. For
		// example, a"b becomes "a\"b".
		StringBuilder sb = new StringBuilder("\"");
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default: sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
	
	@Override
	public void togglePause() 
	{
		sendCommand3("no-osd cycle pause");//只暂停，不弹出提示
	}

	@Override
	public void showIntro()
	{
		duration = 0;
		sendCommand3("loadfile " + quoteArg(FilenameUtils.concat(AppUtils.getResourcesDirectory(), "intro.jpg")) + " replace");
	}
	
	@Override
	public boolean isActive() 
	{
		if (ended)
			return false;
		return true;
	}

	@Override
	public boolean load(String videoFileName) 
	{
		duration = 0;
		sendCommand3("loadfile " + quoteArg(videoFileName) + " replace");
		return true;
	}

	@Override
	public boolean loadSubtitle(String subtitleFileName)
	{
		if (subtitleFileName == null)
			sendCommand3("sub-remove"); //清除之前字幕
		else
		{
			sendCommand3("sub-add " + quoteArg(subtitleFileName) + " cached");
			sendCommand3("sub-reload");
		}
		return true;
	}

	@Override
	public void setSpeed(float speed)
	{
		sendCommand3("no-osd set speed " + speed);
	}

	@Override
	public void seek(long pos) 
	{
		// Only records the target, and the sender thread sends it after loading ends. Rapid calls
		// therefore collapse into the last one.
		this.seekTarget = pos;
	}

	@Override
	public void screenshot(String outFile, boolean observedSubDelay) 
	{
		sendCommand3("no-osd screenshot-to-file " + quoteArg(outFile) + " subtitles");
	}

	@Override
	public void setMute2(boolean mute) 
	{
		sendCommand3("no-osd set mute " + (mute ? "yes" : "no"));
	}

	@Override
	public void setVolume2(int volume) 
	{
		sendCommand3("no-osd set volume " + volume);
	}
	
	/** set filter chain to mpv, according to inner filter map. */
	void applyFilters3()
	{
		// Stages are chained by labels: each reads the previous label and writes a new one, and
		// the final label becomes [vo]. A lone 640x360 crop gives [vid1]scale=640:360[arcff2],
		// which becomes [vid1]scale=640:360[vo].
		String last = "[vid1]"; //original input from video source

		StringBuilder fb = new StringBuilder();
		
		// Only the project's first filter is used, as a delogo region, and only while it is
		// visible.
		if (!ProjectState.getInstance().getVideoFilters().isEmpty() && ((DelogoRegion) ProjectState.getInstance().getVideoFilters().get(0)).isVisible())
		{
			fb.append(last).append(((DelogoRegion) ProjectState.getInstance().getVideoFilters().get(0)).toDelogoFilter());
			last = "[arcff1]";
			fb.append(last).append(",");
		}
			
		if (videoFilters.get("crop") != null)
		{
			fb.append(last).append(videoFilters.get("crop"));
			last = "[arcff2]";
			fb.append(last).append(",");
		}
		
		if (videoFilters.get("watermark") != null)
		{
			// @lastvo@ takes the previous label, so the overlay reads whatever the earlier stages
			// produced.
			fb.append(((String)videoFilters.get("watermark")).replace("@lastvo@", last));
			last = "[vo]";
			fb.append(last).append(",");
		}
		
		//only build a chain when at least one filter was appended
		String vf = "";
		if (fb.length() > 6)
		{
			//remove last comma
			fb.setLength(fb.length() - 1);
			
			vf = fb.toString();
			
			//the last output label becomes [vo]
			if (!last.equals("[vo]"))
				vf = vf.replace(last, "[vo]");
		}
		
		System.err.println("[VF]===>" + vf);
				
		// With no filters, vf stays empty and an empty graph string is sent.
		sendCommand3(String.format("no-osd set lavfi-complex %s", quoteArg(vf)));
	}
	
	@Override
	public void setCrop(int x, int y, int w, int h) 
	{
		// Both x and y at -1 clear the crop. Otherwise only w and h are used, as a scale stage.
		if (x == -1 && y == -1) //clear crop
			videoFilters.put("crop", null);
		else
		{
			videoFilters.put("crop", String.format("scale=%d:%d", w, h));
		}
		applyFilters3();
	}
	
	@Override
	public void setDeinterlace2(DeinterlaceMode2 mode) 
	{
		if (mode == DeinterlaceMode2.NONE)
			sendCommand3("no-osd set deinterlace no");
		else
			sendCommand3("no-osd set deinterlace yes");
	}

	@Override
	public void applyFilters()
	{
		applyFilters3();
	}

	@Override
	public void setWatermark(String watermarkFileName) 
	{
		// The old watermark is removed and applied first. So a new file causes two graph updates,
		// and null leaves only the removal.
		videoFilters.put("watermark", null);
		applyFilters3();
		if (watermarkFileName != null){
			videoFilters.put("watermark", "movie='" + watermarkFileName + "'[wminput],@lastvo@[wminput]overlay");
			applyFilters3();
		}
	}

	@Override
	public long getDuration() 
	{
		return duration;
	}

	@Override
	public void setGeometry(Rectangle r) 
	{
		if (!standalone)
			return;
		sendCommand3(String.format("no-osd set geometry %dx%d+%d+%d", r.width, r.height, r.x, r.y));
	}

	@Override
	public void setShown(boolean shown) 
	{
		if (!standalone)
			return;
		sendCommand3("no-osd set window-minimized " + (shown ? "no" : "yes"));
	}

	@Override
	public void setOnTop(boolean onTop) 
	{
		if (!standalone)
			return;
		sendCommand3("no-osd set ontop " + (onTop ? "yes" : "no"));
	}

	@Override
	public void quit() 
	{
		// This is set before sending quit so MpvIpcReader's end-of-stream path does not relaunch
		// mpv.
		quitting = true;
		
		sendCommand3("quit");
		if (process != null){
			process.destroy();
			process = null;
		}
	}

	@Override
	public void sendCommand(String command) 
	{
		if (command.equals("force-buffer-100")){
			setPercent(100);
		}
		else if (command.equals("force-reboot")){
			// Sends quit without setting quitting, so the IPC reader sees the stream end and
			// starts a new mpv from pendingArgs.
			sendCommand3("quit");
		}else
			sendCommand3(command);
	}
	
	/** load additional arguments from disk file. */
	static List loadExtraArgs()
	{
		// --no-ytdl always comes first. Each non-blank line of PlayerArgsMPV.txt not starting with
		// # is added untrimmed as one argument. A missing or unreadable file leaves only
		// --no-ytdl.
		ArrayList args = new ArrayList();
		//disable youtube-dl
		args.add("--no-ytdl");
		
		try{
			File fm = new File(AppUtils.getConfigDirectory(), "PlayerArgsMPV.txt");
			List lines = FileUtils.readLines(fm, "UTF-8");
			for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
				String line = (String) iterator.next();
				if (line.trim().equals("") || line.trim().startsWith("#"))
					continue;
				args.add(line);
			}
			System.out.println("[Player] mpv extra args loaded");
		}catch(Exception e){
			//ignore
		}
		return args;
	}

};
