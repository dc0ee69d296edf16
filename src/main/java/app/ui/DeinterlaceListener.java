/*
 * Turns the deinterlace checkbox into ProjectState's vf flag and logs each change to standard
 * output; the panel argument is not kept.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import org.daltanix.main.ProjectState;

final class DeinterlaceListener implements ItemListener {

	DeinterlaceListener(InfoPanel panel) {
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		// 1 is ItemEvent.SELECTED, and any other state clears the flag.
		if (event.getStateChange() == 1) {
			ProjectState.getInstance().setVfEnabled(true);
			System.out.println("[VideoProcessing] deinterlace on");
		} else {
			ProjectState.getInstance().setVfEnabled(false);
			System.out.println("[VideoProcessing] deinterlace off");
		}
	}
}
