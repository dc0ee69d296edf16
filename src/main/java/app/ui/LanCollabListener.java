/*
 * On each action, goes through the network interfaces that are up and not loopback, collects their
 * site-local addresses and shows them, separated by spaces after "LAN:", in the dialog's
 * wsidLabel. An exception ends the search, and its message is added after the addresses found so
 * far.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Debug tool: shows the addresses under which this machine is reached in the local network.
 */
final class LanCollabListener implements ActionListener {

	private DebugToolDialog dialog;

	LanCollabListener(DebugToolDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		StringBuilder sb = new StringBuilder("LAN:");
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isUp() && !ni.isLoopback()) {
					for (InetAddress a : Collections.list(ni.getInetAddresses())) {
						// Site-local means the private IPv4 ranges 10/8, 172.16/12 and 192.168/16,
						// or IPv6 fec0::/10, so public and link-local addresses are left out.
						if (a.isSiteLocalAddress()) {
							sb.append(' ').append(a.getHostAddress());
						}
					}
				}
			}
		} catch (Exception ex) {
			sb.append(' ').append(ex.getMessage());
		}
		dialog.wsidLabel.setText(sb.toString());
	}
}
