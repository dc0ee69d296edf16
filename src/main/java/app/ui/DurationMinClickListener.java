package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** "View" link of the statistics dialog: lists the shortest blocks. */
final class DurationMinClickListener extends MouseAdapter {

	private StatsDialog owner;

	DurationMinClickListener(StatsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		StatsDialog.showExtremes(owner, "timemin");
	}
}
