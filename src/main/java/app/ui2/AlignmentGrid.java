/*
 * Shows the nine anchor positions as a 3x3 grid of rounded cells and keeps one selected Alignment.
 * A click goes through cellAt to find the cell under the pointer and stores it with setAlignment.
 * setAlignment repaints, so paintComponent fills that cell in the accent colour. The click then
 * hides the enclosing popup if one was given. Clicks are ignored while the grid is not editable or
 * is disabled.
 */
package app.ui2;

import app.ui.ThemeColors;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A 3x3 grid of the subtitle anchor positions. A click on a cell selects that position (before the
 * owner's mouse listeners hear of the click) and closes the popup menu the grid sits in, if any.
 */
public class AlignmentGrid extends JPanel {

	/**
	 * Cells in row-major order, so a cell's index is row * 3 + col; both cellAt and paintComponent
	 * depend on this order.
	 */
	private static final Alignment[] CELLS = { Alignment.TL, Alignment.TM, Alignment.TR, Alignment.ML, Alignment.MM,
			Alignment.MR, Alignment.BL, Alignment.BM, Alignment.BR };

	private final JPopupMenu popup;
	/**
	 * UNKNOWN matches no cell, so nothing is highlighted until an alignment is set.
	 */
	private Alignment alignment = Alignment.UNKNOWN;
	private boolean editable = true;

	public AlignmentGrid(JPopupMenu popup) {
		this.popup = popup;
		setOpaque(false);
		setPreferredSize(new Dimension(90, 66));
		addMouseListener(new CellClickListener());
	}

	public final void setEditable(boolean editable) {
		this.editable = editable;
	}

	public final Alignment getAlignment() {
		return alignment;
	}

	/** Same as {@link #getAlignment()}. */
	public final Alignment getSelectedAlignment() {
		return alignment;
	}

	public final void setAlignment(Alignment alignment) {
		this.alignment = alignment;
		repaint();
	}

	final Alignment cellAt(int x, int y) {
		// With width 90 and x 45: 45 * 3 / 90 = 1, the middle column; x 90 gives 3, clamped to 2.
		// Math.max(1, ...) avoids dividing by zero before layout.
		int col = Math.min(2, Math.max(0, x * 3 / Math.max(1, getWidth())));
		int row = Math.min(2, Math.max(0, y * 3 / Math.max(1, getHeight())));
		return CELLS[row * 3 + col];
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int cw = getWidth() / 3;
		int ch = getHeight() / 3;
		for (int i = 0; i < CELLS.length; i++) {
			int x = (i % 3) * cw;
			int y = (i / 3) * ch;
			g2.setColor(CELLS[i] == alignment ? ThemeColors.accent : ThemeColors.frostWhite30);
			g2.fillRoundRect(x + 2, y + 2, cw - 4, ch - 4, 5, 5);
		}
	}

	private final class CellClickListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (!editable || !isEnabled()) {
				return;
			}
			setAlignment(cellAt(e.getX(), e.getY()));
			if (popup != null) {
				popup.setVisible(false);
			}
		}
	}
}
