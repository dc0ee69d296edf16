/*
 * Iconifies the main frame on every mouse click, whatever the button or click count; the
 * ButtonBarPanel argument is ignored.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

import org.daltanix.main.DaltaNix;

@SuppressWarnings("serial")
final class MaximizeOnClickListener extends MouseAdapter {

	MaximizeOnClickListener(ButtonBarPanel buttonBar) {
	}

	@Override
	public final void mouseClicked(MouseEvent arg0) {
		DaltaNix.mainFrame.setExtendedState(JFrame.ICONIFIED);
	}

}
