/*
 * Ties the caption dialog's HTTP client to the window's lifetime: it is created on open if absent
 * and closed on close. A failure while closing is only printed, and the window still closes.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import org.apache.http.impl.client.HttpClients;

final class CaptionWindowListener extends WindowAdapter {
	private CaptionDialog owner;
	CaptionWindowListener(CaptionDialog owner) { this.owner = owner; }

	@Override
	public final void windowOpened(WindowEvent e) {
		if (owner.httpClient == null) {
			owner.httpClient = HttpClients.createDefault();
		}
	}

	@Override
	public final void windowClosed(WindowEvent e) {
		if (owner.httpClient != null) {
			try {
				owner.httpClient.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}		
	}
}
