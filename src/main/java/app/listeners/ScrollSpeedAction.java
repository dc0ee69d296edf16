/*
 * Context-menu action that queues ScrollSpeedDialogTask with invokeLater instead of showing the
 * prompt directly.
 */
package app.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class ScrollSpeedAction implements ActionListener {
	
	/**
	 * Package-visible because ScrollSpeedDialogTask reads the menu from it to find the dialog's
	 * parent.
	 */
	ContextMenu owner;

	ScrollSpeedAction(ContextMenu owner) {
		this.owner = owner;		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		SwingUtilities.invokeLater(new ScrollSpeedDialogTask(this));

	}

}
