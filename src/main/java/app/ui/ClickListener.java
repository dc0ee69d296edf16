/*
 * Mouse listener that calls exportSrt on its EncodingInfoDialog for each click it receives.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClickListener extends MouseAdapter {
	private EncodingInfoDialog owner;
	
	ClickListener(EncodingInfoDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void mouseClicked(MouseEvent ev) {
		owner.exportSrt();
	}
}
