/*
 * Mouse listener whose click asks the application singleton to confirm quitting; the panel passed
 * to its constructor is not stored.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.daltanix.main.DaltaNix;

final class DaltaNixMouseAdapter extends MouseAdapter {
	DaltaNixMouseAdapter(ButtonBarPanel owner) {
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		DaltaNix.getInstance().confirmQuit();
	}
}
