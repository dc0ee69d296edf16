/*
 * Runnable that asks the user for the timeline's horizontal scroll step, pre-filled with the
 * current unit increment, and applies the answer only if it is a positive whole number.
 */
package app.listeners;

import app.ui.TimelinePanel;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;

import lang.Messages;

final class ScrollSpeedDialogTask implements Runnable {

	private ScrollSpeedAction owner;

	ScrollSpeedDialogTask(ScrollSpeedAction action) {
		this.owner = action;	
	}
	
	@Override
	public final void run() {
		// The menu's parent is the dialog's parent, and the current increment is shown as the
		// starting value.
		String result = JOptionPane.showInputDialog(owner.owner.getParent(), Messages.scrollSpeedPrompt, TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().getUnitIncrement(1));		
		// isNumeric is false for null (a cancelled dialog), empty text and any sign or decimal
		// point, so those inputs leave the step unchanged.
		if(StringUtils.isNumeric(result)) {
			final int step = Integer.parseInt(result);
			// Zero is rejected, so an input of "0" leaves the current increment in place.
			if(step > 0) {
				TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().setUnitIncrement(step);
			}
		}
	}

}
