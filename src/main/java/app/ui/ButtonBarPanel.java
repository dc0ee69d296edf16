/*
 * Builds a dark, left-aligned strip of three fixed-size HoverPanel icon buttons, each with its own
 * tooltip and its own mouse listener, and each listener is handed this panel.
 */
package app.ui;


import lang.Strings2;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

import app.ui2.HoverPanel;

// Row of three icon buttons; the flag sets their order
public final class ButtonBarPanel extends JPanel {
	private HoverPanel firstButton;
	private HoverPanel secondButton;
	private HoverPanel thirdButton;
	
	public ButtonBarPanel(boolean reverse) {
		setBackground(ThemeColors.surfaceDark);
		// The cast relies on JPanel's default FlowLayout; the zero vertical gap keeps the
		// 22-pixel-high buttons flush with the strip.
		FlowLayout flowLayout = (FlowLayout) getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setVgap(0);
		flowLayout.setHgap(3);
		firstButton = new HoverPanel("\uf011", true);
		firstButton.setToolTipText(Strings2.firstTooltip);
		firstButton.setPreferredSize(new Dimension(20, 22));
		firstButton.addMouseListener(new DaltaNixMouseAdapter(this));
		secondButton = new HoverPanel("\uf068", true);
		secondButton.setToolTipText(Strings2.secondTooltip);
		secondButton.setPreferredSize(new Dimension(20, 22));
		secondButton.addMouseListener(new MaximizeOnClickListener(this));
		thirdButton = new HoverPanel("\uf065", true);
		thirdButton.setToolTipText(Strings2.thirdTooltip);
		thirdButton.setPreferredSize(new Dimension(20, 22));
		thirdButton.addMouseListener(new MaximizeToggleListener(this));
		// With reverse true the order is first, second, third; otherwise it is second, third,
		// first, so the first button moves from the left end to the right end.
		if (reverse) {
			add(firstButton);
			add(secondButton);
			add(thirdButton);
		}
		else {
			add(secondButton);
			add(thirdButton);
			add(firstButton);
		}
	}
}
