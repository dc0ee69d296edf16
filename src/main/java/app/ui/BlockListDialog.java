/*
 * Shows a copy of a list of timeline blocks as a read-only table with three columns, sorted by the
 * blocks' natural order. A double click on a row calls jumpToBlock on that row's block. The
 * constructor builds the table, the column widths and the mouse handler. setBlocks copies and
 * sorts the list, rebuilds every row and puts the count into the title. No row sorter is ever set,
 * so table row i always matches blocks.get(i).
 */
package app.ui;

import lang.Strings2;
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.timecode.Timecodes;
import org.daltanix.main.DaltaNix;

/** The selected blocks as a list (start, end, text), in time order; a double click jumps to a block. */
public final class BlockListDialog extends JDialog {

	/**
	 * Sorted copy of the blocks given to setBlocks; the double-click handler indexes it with the
	 * table's row number.
	 */
	ArrayList<TimelineBlock> blocks = new ArrayList<>();
	DefaultTableModel tableModel = new DefaultTableModel(new String[] {Strings2.blockStartColumn, Strings2.blockEndColumn, Strings2.blockTextColumn}, 0) {
		@Override
		public boolean isCellEditable(int row, int column) {
			// No cell can be edited, so a double click reaches the mouse listener instead of
			// opening a cell editor.
			return false;
		}
	};
	JTable table = new JTable(tableModel);

	public BlockListDialog() {
		setIconImage(AppIcons.icon32);
		setTitle(Strings2.blockListTitle);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setAlwaysOnTop(true);
		setBounds(100, 100, 640, 420);
		// Both time columns are held at exactly 110 px, so the text column gets all the remaining
		// width.
		table.getColumnModel().getColumn(0).setMinWidth(110);
		table.getColumnModel().getColumn(0).setMaxWidth(110);
		table.getColumnModel().getColumn(1).setMinWidth(110);
		table.getColumnModel().getColumn(1).setMaxWidth(110);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row = table.getSelectedRow();
				// getSelectedRow is -1 when no row is selected, so a double click on empty space
				// does nothing.
				if (e.getClickCount() == 2 && row >= 0) {
					blocks.get(row).jumpToBlock();
				}
			}
		});
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 1);
	}

	public BlockListDialog(List<TimelineBlock> blocks) {
		this();
		setBlocks(blocks);
	}

	public final void setBlocks(List<TimelineBlock> list) {
		// The list is copied so that sorting does not reorder the caller's list.
		blocks = new ArrayList<>(list);
		Collections.sort(blocks);
		// Old rows are dropped first, so calling setBlocks again replaces the table's content
		// instead of adding to it.
		tableModel.setRowCount(0);
		for (TimelineBlock block : blocks) {
			tableModel.addRow(new String[] {Timecodes.formatTime(block.startTime, 500, 0.0f),
					Timecodes.formatTime(block.endTime, 500, 0.0f), block.getText(false, null)});
		}
		// For example, 12 blocks give the title text followed by " (12)".
		setTitle(Strings2.blockListTitle + " (" + blocks.size() + ")");
	}
}
