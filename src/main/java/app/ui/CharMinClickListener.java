package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** "View" link of the statistics dialog: lists the shortest texts. */
final class CharMinClickListener extends MouseAdapter {

	private StatsDialog owner;

	CharMinClickListener(StatsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		StatsDialog.showExtremes(owner, "chmin");
	}
}
