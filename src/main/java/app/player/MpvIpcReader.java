/*
 * Connects to mpv's Unix-domain IPC socket and reports the result to the status listener. It then
 * starts MpvCommandSender and turns each JSON line from mpv into player fields and listener calls,
 * keyed by the observe ids the sender registered. When the stream ends, it closes the writer,
 * stops the sender by renaming it and marks the player ended. Unless quit() set quitting, it then
 * fills pendingArgs from the current project and calls attach(null), which launches a fresh mpv
 * that resumes at the timeline position.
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

/** mpv IPC protocol reader */
final class MpvIpcReader extends Thread
{
	final MpvPlayer2 player;
	
	MpvIpcReader(MpvPlayer2 player) 
	{
		super();
		this.player = player;
	}

	@Override
	public final void run()
	{
		boolean connected = false;
		
		try {
			// The writer flushes on every println, so each sendCommand3 reaches mpv at once. On
			// failure the writer is set to null, so later sends are dropped.
			player.socket = AFUNIXSocket.connectTo(AFUNIXSocketAddress.of(player.socketFile));
			player.writer = new PrintWriter(player.socket.getOutputStream(), true);
			connected = true;

			// notify listener
			if (player.getStatusListener() != null)
				player.getStatusListener().onInitialized("");
		} catch (Exception ex) {
			ex.printStackTrace();
			IOUtils.closeQuietly(player.writer);
			player.writer = null;
			
			if (player.getStatusListener() != null)
				player.getStatusListener().onError("Init IPC Failed: " + ex.getMessage());
		}
		
		if (connected == false) //fast quit, because IPC failed
			return;

		// start command threads
		Thread senderThread = new MpvCommandSender(this);

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(player.socket.getInputStream(), "UTF-8"));

			//start command sender
			senderThread.start();

			// read IO from IPC
			String line;
			while ((line = reader.readLine()) != null) 
			{
				// parse json
				try {
					// A line that is not JSON throws here, and the outer catch prints it.
					JsonObject eo = JsonParser.parseString(line.trim()).getAsJsonObject();

					// check data availability, print anything else
					if (!(eo.has("id") && eo.has("data") && !eo.get("data").isJsonNull()))
					{
						// Lines reaching here include mpv events, replies to the request_id
						// queries, and unset properties, such as duration before a file loads.
						System.err.println("[mpv-ipc-out]" + line);
						continue;
					}

					// see observed id
					switch (eo.get("id").getAsInt()) 
					{
					case 100: //pause, end of source 
						// Id 100 is the pause property, and isActive() treats paused like ended.
						// On pause, a stored seek from takePendingSeek is replayed unless it is
						// -1.
						player.ended = eo.get("data").getAsBoolean();
						
						if (player.ended)
						{
							if (player.listener != null)
								player.listener.onPauseChanged(true); //show play/pause icon	
							
							//perform seek task
							long pos = player.takePendingSeek();
							if (pos != -1)
								player.seek(pos);
						}
						else
						{
							// Unpausing also resets the buffer percent and ends any seek shown in
							// the UI.
							player.setPercent(100);
							
							if (player.listener != null){	
								player.listener.onSeekEnd();
								player.listener.onIdle();
								player.listener.onPauseChanged(false); //show play/pause icon
							}
						}
						
						break;
					case 101: //seeking
						if (eo.get("data").getAsBoolean()) 
						{
							player.setPercent(30);
							if (player.listener != null)
								player.listener.onSeekStart();
						}
						else
						{
							player.setPercent(100);
							if (player.listener != null)
								player.listener.onSeekEnd();
						}
						
						break;
					case 102://position
						// mpv reports seconds, so 3.2567 becomes 3256 ms after the cast truncates.
						long pos = (long)(eo.get("data").getAsDouble() * 1000);
						if (player.listener != null)
							player.listener.onPositionChanged(pos);
						break;
					case 103: //duration
						player.duration = (long)(eo.get("data").getAsDouble() * 1000);
						System.out.println("[Player] mpv-length-changed=" + player.duration);
						break;
					case 104: //speed
						player.speed = eo.get("data").getAsFloat();
						if (player.listener != null)
							player.listener.onSpeedChanged();
						break;
					case 105: //volume
						@SuppressWarnings("unused")
						int volume = eo.get("data").getAsInt();
						break;
					case 200:
						String subtitle = eo.get("data").getAsString();
						
						if (player.listener != null)
							player.listener.onSubtitle(subtitle);
						break;
					}
			
				} catch (Exception ex) {
					System.err.println("[mpv-ipc-out]" + line); //not json
				}
			}

			IOUtils.closeQuietly(reader);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		//close socket writer
		IOUtils.closeQuietly(player.writer);
		// With writer null, sendCommand3 does nothing. The sender thread exits at its next 100 ms
		// check after the rename below.
		player.writer = null;
		System.err.println("----------mpv-ipc-end----------");

		// stop command sender
		senderThread.setName("KILL");

		System.out.println("----------mpv-process-end----------");

		// mark player as ended
		player.ended = true;
		// ended stays true until a new instance reports pause as false.
		player.setPercent(100);
		if (player.listener != null){
			player.listener.onSeekEnd();
			player.listener.onPauseChanged(player.ended);
		}
		
		//current player closed, start a new instance unless quitting
		if (!player.quitting){
			if (ProjectState.getInstance().getSource() != null){
				player.pendingArgs.clear();
				// The timeline's milliseconds become seconds, so 61500 gives --start=61.5. --pause
				// keeps the relaunched player stopped there.
				player.pendingArgs.add("--start=" + ((float)BlockTimeline.getInstance().getCurrentTime() / 1000));
				player.pendingArgs.add("--pause");
				player.pendingArgs.add("--sub-file=" + AppUtils.replaceExtension(ProjectState.getInstance().getSource().getFile().getAbsolutePath(), ".ass"));
				
				// A modified project plays the muxed .amux.mkv next to the source instead of the
				// source itself.
				if (ProjectState.getInstance().isModified())
					player.pendingArgs.add(ProjectState.getInstance().getSource().getFile().getAbsolutePath() + ".amux.mkv");
				else
					player.pendingArgs.add(ProjectState.getInstance().getSource().getFile().getAbsolutePath());
			}
			
			// With a null component, MpvLauncher opens mpv in its own borderless window placed
			// over the container instead of embedding it.
			player.attach(null);
		}
	}
}
