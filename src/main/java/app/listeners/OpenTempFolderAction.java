/*
 * Menu action that builds a folder path under the system temporary directory and opens it through
 * AppUtils.openPath.
 */
package app.listeners;

import app.ui.MainFrame;

import app.subtitle.AppUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.commons.io.FilenameUtils;

final class OpenTempFolderAction implements ActionListener {

	
	OpenTempFolderAction(MainFrame frame) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		// FilenameUtils.concat joins the java.io.tmpdir value and the fixed subfolder name using
		// the platform's separator.
		final String folder = FilenameUtils.concat(System.getProperty("java.io.tmpdir"), "Daltanix");
		AppUtils.openPath(folder);

	}

}
