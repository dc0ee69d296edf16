/*
 * Fills the history list when the dialog's window first opens. It reads ProjectHistory.txt from
 * the documents directory and adds one HistoryFile, in file order, for each line ending in .atpj.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.DefaultListModel;

import org.apache.commons.io.FileUtils;

import app.subtitle.AppUtils;

final class HistoryWindowListener extends WindowAdapter {
	private ProjectHistoryDialog owner;

	HistoryWindowListener(ProjectHistoryDialog caller) {
		owner = caller;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void windowOpened(WindowEvent e) {
		File prefDir = AppUtils.getDocumentsDirectory();

		File historyFile = new File(prefDir, "ProjectHistory.txt");
		// Without the file, the list keeps the model it was created with.
		if (historyFile.exists()) {
			String content;
			try {
				content = FileUtils.readFileToString(historyFile, "UTF-8");
				String[] lines = content.split("\n");
				// A fresh model is installed, and the other listeners then edit this same object
				// through owner.listModel.
				owner.listModel = new DefaultListModel<File>();
				for (String line : lines) {
					// Other lines, such as blank ones, are skipped.
					if (line.endsWith(".atpj")) {
						owner.listModel.addElement(new HistoryFile(line));
					}
				}
				owner.historyList.setModel(owner.listModel);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
