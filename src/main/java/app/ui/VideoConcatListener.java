/*
 * Turns the chosen files into a text list with one quoted file line each. It hands that list to
 * ConcatEncodeThread with an output path in the first file's folder, then closes the debug dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import app.transcode.ConcatEncodeThread;

/**
 * Debug tool: joins the chosen video files (in the order chosen) into "concat.mp4" beside the first one.
 */
final class VideoConcatListener implements ActionListener {

	private DebugToolDialog dialog;

	VideoConcatListener(DebugToolDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(true);
		// Cancel or an empty selection returns before any work and leaves the dialog open.
		if (chooser.showOpenDialog(dialog) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFiles().length == 0) {
			return;
		}
		File[] files = chooser.getSelectedFiles();
		StringBuilder list = new StringBuilder();
		for (File f : files) {
			// Each single quote becomes '\'' (close the quote, add an escaped quote, reopen it),
			// so /a/it's.mp4 is written as file '/a/it'\''s.mp4'.
			list.append("file '").append(f.getAbsolutePath().replace("'", "'\\''")).append("'\n");
		}
		// files[0] exists because of the length check above.
		File output = new File(files[0].getParentFile(), "concat.mp4");
		new ConcatEncodeThread(list.toString(), output.getAbsolutePath(), true, null).start();
		dialog.dispose();
	}
}
