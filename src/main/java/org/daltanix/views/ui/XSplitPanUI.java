/*
 * A split pane look whose divider is the panel background with a one-pixel line across its middle
 * and no one-touch arrow buttons; the compact flag picks a 3 or 7 pixel divider.
 */
package org.daltanix.views.ui;

import app.ui.ThemeColors;

import java.awt.Graphics;

import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/** A split pane look with a flat divider line and no expand arrows; compact makes the divider thin. */
public class XSplitPanUI extends BasicSplitPaneUI {

	private boolean compact = false;

	public final void setCompact(boolean compact) {
		this.compact = compact;
		// Before the look is installed splitPane is null, and installDefaults applies the size
		// later.
		if (splitPane != null) {
			splitPane.setDividerSize(compact ? 3 : 7);
		}
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// Runs after super.installDefaults, which sets the divider size from the look-and-feel
		// defaults, so this choice wins.
		splitPane.setDividerSize(compact ? 3 : 7);
	}

	@Override
	public BasicSplitPaneDivider createDefaultDivider() {
		BasicSplitPaneDivider divider = new BasicSplitPaneDivider(this) {
			@Override
			public void paint(Graphics g) {
				g.setColor(ThemeColors.panelBackground);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(ThemeColors.frostWhite10);
				// A horizontal split places the panes side by side, so the line runs vertically at
				// half the width.
				if (orientation == javax.swing.JSplitPane.HORIZONTAL_SPLIT) {
					g.fillRect(getWidth() / 2, 0, 1, getHeight());
				} else {
					g.fillRect(0, getHeight() / 2, getWidth(), 1);
				}
			}

			@Override
			protected javax.swing.JButton createLeftOneTouchButton() {
				return null;
			}

			@Override
			protected javax.swing.JButton createRightOneTouchButton() {
				return null;
			}
		};
		divider.setBorder(new EmptyBorder(0, 0, 0, 0));
		return divider;
	}
}
