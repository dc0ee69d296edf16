/*
 * Reads mpv's merged console output and starts MpvIpcReader once mpv logs that its IPC server is
 * listening. It keeps draining output until the process exits. If that line never came, the status
 * listener gets an error.
 */
package app.player;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** read mpv output */
final class MpvOutputReader extends Thread
{
	private MpvLauncher starter;
	
	MpvOutputReader(MpvLauncher starterThd) 
	{
		super();
		this.starter = starterThd;
	}

	@Override
	public final void run() 
	{
		boolean IPCStarted = false;
		
		try {
			InputStreamReader ins = new InputStreamReader(starter.player.process.getInputStream(), "UTF-8");
			BufferedReader reader = new BufferedReader(ins);

			String line;
			
			while ((line = reader.readLine()) != null) 
			{
				//wait until mpv reports that its IPC server listens
				if (line.toLowerCase().contains("[ipc]"))	
				{
					// Other [ipc] lines are ignored, and only this one starts the reader.
					if (line.toLowerCase().contains("listening to ipc"))
					{
						IPCStarted = true;
						
						System.out.println("[Player] mpv started @ " + starter.player.pipeName);
						
						//start player-thread with IPC
						new MpvIpcReader(starter.player).start();
					}
				} 
			}
			
			System.out.println("----------mpv-process-end----------");
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		//report missing IPC
		if (!IPCStarted && starter.player.getStatusListener() != null)
			starter.player.getStatusListener().onError("No Mpv IPC");
	}
};
