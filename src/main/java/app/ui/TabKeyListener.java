package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Escape on the statistics dialog's tabs closes the dialog. */
final class TabKeyListener extends KeyAdapter {

	private StatsDialog owner;

	TabKeyListener(StatsDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			owner.dispose();
		}
	}
}
