package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.timecode.BlockTimeline;

/**
 * {@code ActionListener} to define target source to apply style
 */
final class ApplyStyleListener implements ActionListener {
	private TrackSelectDialog dialog;
	
	/**
	 * Constructor for {@code ActionListener} to define target source to apply style
	 * 
	 * @param dialog Owner dialog of track select
	 */
	ApplyStyleListener(TrackSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The first radio passes null as the style value; otherwise the text of the preset combo's
		// current item is passed.
		if (this.dialog.firstRadio.isSelected()) {
			BlockTimeline.getInstance().applyStyleProperty(this.dialog.selectedBlocks, "style", null);
		} else {
			BlockTimeline.getInstance().applyStyleProperty(this.dialog.selectedBlocks, "style", 
				this.dialog.presetCombo.getSelectedItem().toString());
		}
		// The result is set before dispose, so it is already in place once the dialog closes.
		this.dialog.setResult(0);
		this.dialog.dispose();
	}
}
