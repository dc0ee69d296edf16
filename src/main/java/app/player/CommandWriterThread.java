/*
 * Applies the filter graph once if the launch left the "filters" marker, then every 100 ms sends
 * any pending seek while not buffering, until its name is set to KILL.
 */
package app.player;

/**
 * 缓冲完成后发送挂起的跳转命令。
 * 
 *
 */
final class CommandWriterThread extends Thread {
	private IpcReaderThread2 reader;
	
	CommandWriterThread(IpcReaderThread2 r) {
		reader = r;
	}
	
	@Override
	public final void run() {
		// filters
		if (reader.player.startArgs.size() > 0 && reader.player.startArgs.get(0).equals("filters")) {
			reader.player.updateFilterGraph();
			reader.player.startArgs.clear();
		}
		
		while (!"KILL".equals(getName())) {
			if (!reader.player.isLoading() && reader.player.seekTarget != -1) {
				// Milliseconds become seconds, e.g. 65000 gives 65.0.
				reader.player.writeCommand("no-osd seek " + (reader.player.seekTarget * 0.001f) + " absolute");
				reader.player.seekTarget = -1;
				continue;
			}
	
			try {
				Thread.sleep(100);
			} catch (Exception ex) {
			}
		}
		
		System.out.println("----------MPV-SEND-THREAD-END----------");
	}
}
