package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** "View" link of the statistics dialog: lists the longest texts. */
final class CharMaxClickListener extends MouseAdapter {

	private StatsDialog owner;

	CharMaxClickListener(StatsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		StatsDialog.showExtremes(owner, "chmax");
	}
}
