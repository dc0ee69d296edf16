/*
 * Timing-menu action that starts a ProcessTask on the owner's items, but only when FeatureGate
 * reports activation and the project has a source.
 */
package app.listeners;

import app.license.FeatureGate;
import app.process.ProcessTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import org.daltanix.main.ProjectState;

final class StartProcessAction implements ActionListener {

	private TimingPopupMenu owner;
	
	StartProcessAction(TimingPopupMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		if(FeatureGate.isActivated(true)){
			// If the project state has no source, the click does nothing.
			if(ProjectState.getInstance().getSource() != null) {
				
				// The items are copied into a new list, so later changes to the menu's own list do
				// not reach the running task.
				ArrayList items = new ArrayList<>();
				items.addAll(this.owner.items);
				
				new ProcessTask(items).start();
				
			}
		}

	}

}
