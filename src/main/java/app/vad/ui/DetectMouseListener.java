package app.vad.ui;

import app.tracks.TrackListSnapshot;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Runs the detection; the marks as they were before the first run are kept for undo/cancel
final class DetectMouseListener extends MouseAdapter
{
	private VadDialog dialog;
	
	DetectMouseListener(VadDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void mouseClicked(MouseEvent e)
	{
		if (dialog.marks == null)
		{
			dialog.marks = new TrackListSnapshot();
		}
		dialog.markChanged(true);
		new AutoDetectThread(dialog.detectButton).start();
	}
}
