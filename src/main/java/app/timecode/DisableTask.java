package app.timecode;

import app.ui.AppContext;

final class DisableTask implements Runnable {
	
	DisableTask(DefaultFilter outer) {}

	@Override
	public final void run() {
		AppContext.getInstance().repaintPanel(false); 
		}

	}
