/*
 * Controls an external mpv process over a Windows named pipe, turning each player call into one
 * text command. attach starts the chain: ProcessLauncherThread runs mpv, OutputReaderThread parses
 * its script lines into the fields here, and IpcReaderThread2 opens the pipe handles that
 * writeCommand needs. Seeks are stored in seekTarget and sent by CommandWriterThread once
 * buffering is at 100%. Filter settings live in a map and are rebuilt into one lavfi-complex graph
 * on each change.
 */
package app.player;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.daltanix.main.ProjectState;
import app.subtitle.AppUtils;
import app.transcode.DelogoRegion;

/**
 * 控制 mpv.exe
 * 
 *
 */
public final class MpvPlayer3 extends PlayerBase {
	boolean embedded = false;
	Component component;
	long windowId = 0;

	Process process;
	final String pipeName = "mpvpipe" + System.currentTimeMillis();
	final File pipeFile = new File("\\\\.\\pipe\\" + pipeName);
	OutputStream ipcOutput;
	RandomAccessFile ipcInput;
	boolean paused = false;
	long duration = 0;
	/**
	 * Target in ms, -1 meaning none; CommandWriterThread sends and clears it.
	 */
	long seekTarget = 0;
	float speed = 1.0f;

	private int sendCount = 0;

	private HashMap<String, String> filterParams = new HashMap<String, String>();
	/**
	 * Args for the next launch; after a launch that used them it holds only "filters", telling the
	 * writer thread to apply the filter graph once.
	 */
	ArrayList<String> startArgs = new ArrayList<String>();

	@Override
	public final void attach(Component comp) {
		this.component = comp;
		new ProcessLauncherThread(this).start();
	}

	/**
	 * Writes a player command.<br>
	 * 
	 * @param sarg command line
	 */
	final void writeCommand(String sarg) {
		if (ipcOutput != null) {
			try {
				ipcOutput.write(sarg.getBytes("UTF-8"));
				ipcOutput.write(13);
				ipcOutput.write(10);
				ipcOutput.flush();

				sendCount++;
				if (sendCount > 50) {
					sendCount = 0;
					ipcOutput.close();
					ipcOutput = new FileOutputStream(pipeFile);
				}
				System.out.println("send-count=" + sendCount);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return;
	}

	@Override
	public final void togglePause() {
		writeCommand("no-osd cycle pause");
	}

	@Override
	public final void showIntro() {
		duration = 0;
		writeCommand("loadfile \"" + FilenameUtils.concat(AppUtils.getResourcesDirectory(), "intro.jpg") + "\" replace");
	}

	@Override
	public final boolean isActive() {
		if (paused) return false;
		return true;
	}

	@Override
	public final boolean load(String path) {
		duration = 0;
		// Backslashes become slashes, e.g. C:\v\a.mp4 becomes "C:/v/a.mp4"; duration reads 0 until
		// the script reports the new length.
		writeCommand("loadfile \"" + path.replace("\\", "/") + "\" replace");
		return true;
	}

	@Override
	public final boolean loadSubtitle(String path) {
		if (path == null) {
			writeCommand("sub-remove");
		} else {
			writeCommand("sub-add \"" + path.replace("\\", "/") + "\" cached");
			writeCommand("sub-reload");
		}
		return true;
	}

	@Override
	public final void setSpeed(float newSpeed) {
		writeCommand("no-osd set speed " + newSpeed);
	}

	@Override
	public final void seek(long ms) {
		 // Only recorded; it is sent later as an absolute seek when not loading.
		 seekTarget = ms;
	}
	
	@Override
	public final void screenshot(String savePath, boolean subtitles) {
		writeCommand("no-osd screenshot-to-file \"" + savePath.replace("\\", "/") + "\" subtitles");
	}
	
	@Override
	public final void setMute2(boolean yes) {
		writeCommand("no-osd set mute " + (yes?"yes":"no"));
	}

	@Override
	public final void setVolume2(int percent) {
		writeCommand("no-osd set volume " + percent);
	}

	final void updateFilterGraph() {
		// Chains up to three stages through named pads: delogo from the project's first video
		// filter if visible, then the crop scale, then the watermark overlay whose @lastvo@ takes
		// the previous pad.
		final String PrevParam = "[vid1]";
		String lastParam = PrevParam;
		
		StringBuilder filter = new StringBuilder();
		
		if (!ProjectState.getInstance().getVideoFilters().isEmpty() && ((DelogoRegion) ProjectState.getInstance().getVideoFilters().get(0)).isVisible()) {
			filter.append(lastParam).append(((DelogoRegion) ProjectState.getInstance().getVideoFilters().get(0)).toDelogoFilter());
			lastParam = "[arcff1]";
			filter.append(lastParam).append(",");
		}
		
		
		if (filterParams.get("crop") != null) {
			filter.append(lastParam).append(filterParams.get("crop"));
			lastParam = "[arcff2]";
			filter.append(lastParam).append(",");
		}

		if (filterParams.get("watermark") != null) {
			filter.append(filterParams.get("watermark").replace("@lastvo@", lastParam));
			lastParam = "[vo]";
			filter.append(lastParam).append(",");
		}
		
		String param = "";
		// Any stage makes the text longer than six chars. The trailing comma is cut and the last
		// pad renamed to [vo], the graph output; e.g. crop alone gives [vid1]scale=640:360[vo].
		// With no stage an empty graph is sent, clearing it.
		if (filter.length() > 6) {
			filter.setLength(filter.length() - 1);
			param = filter.toString();
			if (!lastParam.equals("[vo]")) {
				param = param.replace(lastParam, "[vo]");
			}
		}
		writeCommand(String.format("no-osd set lavfi-complex \"%s\"", param));
	}

	@Override
	public final void setCrop(int x, int y, int w, int h) {
		// Both -1 clears the crop; otherwise only w and h are used, as a scale.
		if (x == -1 && y == -1) {
			filterParams.put("crop", null);
		} else {
			filterParams.put("crop", String.format("scale=%d:%d", w, h));
		}
		updateFilterGraph();
	}

	@Override
	public final void setDeinterlace2(DeinterlaceMode2 mode) {
		if (mode == DeinterlaceMode2.NONE) {
			writeCommand("no-osd set deinterlace no");
		} else {
			writeCommand("no-osd set deinterlace yes");
		}
	}

	@Override
	public final void applyFilters() {
		updateFilterGraph();
	}

	@Override
	public final void setWatermark(String path) {
		// Clearing and rebuilding first removes any old overlay even when path is null; colons in
		// the new path are escaped for the filter syntax.
		filterParams.put("watermark", null);
		updateFilterGraph();

		if (path != null) {
			filterParams.put("watermark", "movie=\\'" + path.replace("\\", "/").replace(":", "\\\\:") + "\\'[wminput],@lastvo@[wminput]overlay");
			updateFilterGraph();
		}
	}

	//-----------------------------------------------
	
	@Override
	public final long getDuration() {
		return duration;
	}
	
	@Override
	public final void setGeometry(Rectangle rect) {
		if (!embedded) return;
		writeCommand(String.format("no-osd set geometry %dx%d+%d+%d", rect.width, rect.height, rect.x, rect.y));
	}
	
	@Override
	public final void setShown(boolean yes) {
		if (!embedded) return;
		writeCommand("no-osd set window-minimized " + (yes?"no":"yes"));
	}

	@Override
	public final void setOnTop(boolean yes) {
		if (!embedded) return;
		writeCommand("no-osd set ontop " + (yes?"yes":"no"));
	}

	@Override
	public final void quit() {
		// Set before the quit command so the IPC reader won't relaunch mpv when the pipe closes.
		quitting = true;
		writeCommand("quit");
		
		if (process != null) {
			process.destroy();
			process = null;
		}
	}
	
	@Override
	public final void sendCommand(String cmd) {
		if (cmd.equals("force-buffer-100")) {
			setPercent(100f);
			return;
		}
		// Unlike quit, this leaves quitting false, so the IPC reader restarts mpv.
		if (cmd.equals("force-reboot")) {
			writeCommand("quit");
			return;
		}
		
		writeCommand(cmd);
	}
	
	/**
	 * 附加程序参数。
	 * 
	 * @return 参数列表
	 */
	static List loadExtraArgs() {
		// Always starts with --no-ytdl, then adds each non-blank line of PlayerArgsMPV.txt not
		// starting with #; if the file can't be read only the default is returned.
		ArrayList a = new ArrayList();
		a.add("--no-ytdl");
		try {
			List lines = FileUtils.readLines(new File(AppUtils.getConfigDirectory(), "PlayerArgsMPV.txt"), "UTF-8");
			for (Iterator i = lines.iterator(); i.hasNext();) {
				String sl = (String) i.next();
				if (!sl.trim().equals("") && !sl.trim().startsWith("#")) {
					a.add(sl);
				}
			}
			System.out.println("[Player] mpv extra args loaded");
			return a;
		} catch (Exception ex) {
			return a;
		}
	}
}
