package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Rows of the statistics dialog: hover highlights a row, a click jumps to its block on the timeline. */
final class StatsMouseAdapter extends MouseAdapter {

	StatsMouseAdapter(StatsDialog owner) {
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		if (e.getComponent() instanceof StatsRowPanel) {
			StatsRowPanel row = (StatsRowPanel) e.getComponent();
			if (row.block != null) {
				row.block.jumpToBlock();
			}
		}
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		e.getComponent().setBackground(ThemeColors.surfaceDark);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		e.getComponent().setBackground(ThemeColors.panelBackground);
	}
}
