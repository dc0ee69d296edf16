/*
 * Word button for the owning translation dialog that accepts dropped text. Dropping a string on
 * the button whose text is the plus marker passes it to the owner's addWord, and dropping on any
 * other button replaces that button's text. Clicks are handled by SegmentButtonMouseListener. The
 * border paints the button's index among its parent's children as a small number, but only for
 * indexes 1 to 9.
 */
package app.ui;

import font.FontRegistry;


import lang.Strings2;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JButton;

final class SegmentButton extends JButton implements DropTargetListener {

	TransDialog owner;

	public SegmentButton(TransDialog owner, String word) {
		super(word);
		this.owner = owner;
		setOpaque(false);
		setFocusable(false);
		setToolTipText(Strings2.dropHint);
		// The DropTarget registers this button as its own drop listener and accepts copy actions
		// only.
		new DropTarget(this, DnDConstants.ACTION_COPY,
				this);
		addMouseListener(new SegmentButtonMouseListener(this));
	}

	@Override
	public final void dragEnter(DropTargetDragEvent dtde) {
	}

	@Override
	public final void dragExit(DropTargetEvent dte) {
	}

	@Override
	public final void dragOver(DropTargetDragEvent dtde) {
	}

	@Override
	public final void drop(DropTargetDropEvent dtde) {
		if (dtde.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			dtde.acceptDrop(DnDConstants.ACTION_COPY);
			try {
				Transferable transferable = dtde.getTransferable();
				String word = (String) transferable.getTransferData(DataFlavor.stringFlavor);
				// The plus marker has to match exactly, including the html wrapper;
				// SegmentButtonMouseListener checks the same literal.
				if (getText().equals("<html>＋</html>")) {
					owner.addWord(word);
				} else {
					this.setText(word);
				}
			} catch (UnsupportedFlavorException | IOException e) {
			}
			// The drop is reported complete even when reading the data threw, in which case
			// nothing changes.
			dtde.dropComplete(true);
		}
	}

	@Override
	public final void dropActionChanged(DropTargetDragEvent dtde) {
	}

	@Override
	protected final void paintBorder(Graphics graphics) {
		super.paintBorder(graphics);
		var g2d = (Graphics2D) graphics;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(ThemeColors.steelGrayMid);
		g2d.setFont(FontRegistry.robotoFont12);
		// Draw the button's 1-based position among its siblings as a shortcut number
		int i = 0;
		// The search starts at index 1, so the child at index 0 keeps i = 0 and gets no number.
		// Example: the child at index 3 shows "3".
		Component[] components = getParent().getComponents();
		for (int j = 1; j < getParent().getComponentCount(); j++) {
			if ((components[j] == this)) {
				i = j;
				break;
			}
		}
		if (i > 0 && i < 10) {
			int x = 6;
			int y = 16;
			g2d.drawString(i + "", x, y);
		}
		g2d.dispose();
	}
}
