package app.ui;

import javax.swing.JLabel;

import app.timecode.Timecodes;

/**
 * One row of the statistics dialog's list: a block holding an extreme value, shown with its start time and text.
 * A click on the row jumps to the block (see {@link StatsMouseAdapter}).
 */
final class StatsRowPanel extends JLabel {

	private StatsDialog owner;
	TimelineBlock block;

	StatsRowPanel(StatsDialog owner, TimelineBlock block) {
		super(Timecodes.formatTime(block.startTime, 500, 0.0f) + "   " + block.getText(false, null));
		this.owner = owner;
		this.block = block;
		setToolTipText(block.getText(false, null));
		setForeground(ThemeColors.selectedText);
		setBorder(owner.paddingBorder);
		setPreferredSize(owner.labelSize);
		setOpaque(true);
		setBackground(ThemeColors.panelBackground);
		addMouseListener(owner.mouseHandler);
	}

	final void unbind() {
		removeMouseListener(owner.mouseHandler);
		block = null;
	}
}
