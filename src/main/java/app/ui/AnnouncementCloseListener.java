/*
 * Closes the announcement dialog when its OK button fires and, if the dialog carries the name
 * "exit", then calls confirmQuit on the application instance.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.daltanix.main.DaltaNix;

@SuppressWarnings("serial")
final class AnnouncementCloseListener implements ActionListener {

	private AnnouncementDialog announcement;
	
	AnnouncementCloseListener(AnnouncementDialog announcement) {
		this.announcement = announcement;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		announcement.dispose();
		if ("exit".equals(announcement.getName())) { //$NON-NLS-1$
			DaltaNix.getInstance().confirmQuit();
		}
	}
	

}
