/*
 * Once the IPC socket is up, this thread asks mpv for its version strings and registers property
 * observers whose numeric ids MpvIpcReader switches on. If this launch is a restart, it reapplies
 * the video filters. It then loops, sending any pending seek, until MpvIpcReader renames it to
 * KILL.
 */
package app.player;

/** command sender thread */
final class MpvCommandSender extends Thread
{
	private MpvIpcReader ipcReader;
	
	MpvCommandSender(MpvIpcReader ipcReaderThd) 
	{
		super();
		this.ipcReader = ipcReaderThd;
	}

	@Override
	public final void run() 
	{
		ipcReader.player.sendCommand3("{ \"command\": [\"get_property\", \"mpv-version\"], \"request_id\": 10}");
		ipcReader.player.sendCommand3("{ \"command\": [\"get_property\", \"ffmpeg-version\"], \"request_id\": 11}");
		
		//observed properties
		ipcReader.player.sendCommand3("{ \"command\": [\"observe_property\", 100, \"pause\"] }");
		ipcReader.player.sendCommand3("{ \"command\": [\"observe_property\", 101, \"seeking\"] }");
		ipcReader.player.sendCommand3("{ \"command\": [\"observe_property\", 102, \"time-pos\"] }");
		ipcReader.player.sendCommand3("{ \"command\": [\"observe_property\", 103, \"duration\"] }");
		ipcReader.player.sendCommand3("{ \"command\": [\"observe_property\", 104, \"speed\"] }");
		ipcReader.player.sendCommand3("{ \"command\": [\"observe_property\", 105, \"volume\"] }");
		
		ipcReader.player.sendCommand3("{ \"command\": [\"observe_property\", 200, \"path\"] }");
		ipcReader.player.sendCommand3("{ \"command\": [\"observe_property\", 600, \"vf\"] }");
		ipcReader.player.sendCommand3("{ \"command\": [\"observe_property\", 601, \"lavfi-complex\"] }");
		
		//reapply filters after a restart
		if (ipcReader.player.pendingArgs.size() > 0 && ipcReader.player.pendingArgs.get(0).equals("filters"))
		{
			// MpvLauncher leaves the single marker "filters" in pendingArgs after a restart.
			// Clearing it stops a later launch from passing that marker to mpv as an argument.
			ipcReader.player.applyFilters3();
			ipcReader.player.pendingArgs.clear();
		}
		
		while (!"KILL".equals(this.getName())) 
		{	
			if (!ipcReader.player.isLoading() && ipcReader.player.seekTarget != -1)
			{
				// seekTarget is in milliseconds and mpv takes seconds, so 12500 becomes 12.5.
				// Setting it back to -1 marks the seek as sent, and nothing is sent while
				// isLoading() is true.
				ipcReader.player.sendCommand3("no-osd seek " + (ipcReader.player.seekTarget * 0.001f) + " absolute");
				ipcReader.player.seekTarget = -1;
			}
			else
			{
				try {
					// A new seek or the KILL rename is noticed within about 100 ms.
					sleep(100);
				} catch (Exception InterruptedException) {
				}
			}
		} // wait loop
		
		System.out.println("----------MPV-SEND-THREAD-END----------");
	}
};
