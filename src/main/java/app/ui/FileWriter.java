/*
 * Dialog with a size spinner in GB (1 to 1024, default 80) and a write button. chooseAndWrite asks
 * for a target file and then writes zero-filled 1 MiB chunks on a background thread named
 * "file-writer". The title shows each full GB as it is written, and at the end the real file size
 * in MB, after which the button is enabled again. The loop checks isDisplayable before each chunk,
 * so closing the dialog ends the writing early.
 */
package app.ui;

import java.awt.FlowLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import app.subtitle.AppUtils;
import org.daltanix.main.DaltaNix;

/**
 * Debug tool ("80GB helper"): writes a file of the given size (GB, zeros) to test how the
 * program and the disk deal with very large files. The title shows the progress.
 */
final class FileWriter extends JDialog {
	private JSpinner sizeSpinner;
	private JButton writeButton;

	FileWriter() {
		setTitle("FileWriter");
		setResizable(false);
		getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 8, 12));
		getContentPane().add(new JLabel("GB"));
		sizeSpinner = new JSpinner(new SpinnerNumberModel(80, 1, 1024, 1));
		getContentPane().add(sizeSpinner);
		writeButton = new JButton("Write...");
		writeButton.addActionListener(e -> chooseAndWrite());
		getContentPane().add(writeButton);
		setSize(320, 90);
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}

	private void chooseAndWrite() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
		File file = chooser.getSelectedFile();
		// Number of 1 MiB chunks: 80 GB gives 80 * 1024 = 81920.
		long megabytes = ((Integer) sizeSpinner.getValue()) * 1024L;
		// Disabled until the writer thread finishes, so two writes cannot run at the same time.
		writeButton.setEnabled(false);
		new Thread(() -> {
			byte[] block = new byte[1024 * 1024];
			try (OutputStream out = new FileOutputStream(file)) {
				// isDisplayable turns false once the dialog is disposed; the loop then stops, and
				// the chunks already written stay in the file.
				for (long i = 1; i <= megabytes && isDisplayable(); i++) {
					out.write(block);
					// Every 1024 chunks make one full GB, for example chunk 2048 reports 2 GB.
					if (i % 1024 == 0) {
						final long gb = i / 1024;
						SwingUtilities.invokeLater(() -> setTitle("FileWriter: " + gb + " GB"));
					}
				}
			} catch (Exception ex) {
				System.out.println("[Debug] write failed: " + ex.getMessage());
			}
			SwingUtilities.invokeLater(() -> {
				// Reports the actual file size, which also covers a failed or stopped write;
				// 1048576 is the number of bytes in one MiB.
				setTitle("FileWriter: " + file.length() / 1048576 + " MB");
				writeButton.setEnabled(true);
			});
		}, "file-writer").start();
	}
}
