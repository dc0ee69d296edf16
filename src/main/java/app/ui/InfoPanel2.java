/*
 * Collapsible information panel: a colored header bar with a title label, a hidden action button
 * and a toggle arrow, above a two-column key/value table. Callers fill the table through putRow
 * and clearRows, set the title through setInfoText, and supply the file and the two names that the
 * action button later hands to a stream extraction thread. Clicking the header shows or hides the
 * table, and the model refuses cell edits, so rows change only through this class's methods.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import org.daltanix.views.ui.TextCellRenderer;

import font.FontRegistry;
import lang.Strings2;
import app.subtitle.AppUtils;

final class InfoPanel2 extends JPanel {
	/**
	 * File handed to StreamExtractThread when the action button is pressed; null until setFile is
	 * called.
	 */
	File file;
	JLabel infoLabel;
	private JTable table;
	JPanel tablePanel;
	JLabel toggleLabel;
	JButton actionButton;

	private final String[] columnNames;
	private final String[][] rowData;
	private DefaultTableModel tableModel;

	public InfoPanel2() {
		columnNames = new String[] { Strings2.infoKeyColumn, Strings2.infoValueColumn };
		rowData = new String[][] { { "Name", "Daltanix" }, { "Version", "Pro 4.1" } };
		// Seeds the model with two rows; putRow updates these in place when given the same key.
		this.tableModel = new ReadOnlyTableModel(this, this.rowData, this.columnNames);
		this.setBorder(null);
		this.setMinimumSize(new Dimension(100, 35));
		this.setLayout(new BorderLayout(0, 0));
		this.setBorder(new LineBorder(ThemeColors.shadowBlack100, 2, true));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(ThemeColors.accent);
		panel.setPreferredSize(new Dimension(200, 35));
		panel.setBorder(new EmptyBorder(1, 10, 0, 0));
		// A click anywhere on the header bar toggles the table, as handled by
		// InfoPanelToggleListener.
		panel.addMouseListener(new InfoPanelToggleListener(this));
		this.add(panel, BorderLayout.NORTH);
		this.infoLabel = new JLabel("Information");
		this.infoLabel.setForeground(ThemeColors.selectedText);
		panel.add(this.infoLabel, BorderLayout.CENTER);
		JPanel panel2 = new JPanel(new FlowLayout(2, 2, 0));
		panel2.setBackground(ThemeColors.accent);
		panel.add(panel2, BorderLayout.EAST);
		this.actionButton = new JButton(Strings2.infoActionLabel);
		this.actionButton.setOpaque(false);
		this.actionButton.setBackground(ThemeColors.accent);
		this.actionButton.setForeground(ThemeColors.selectedText);
		this.actionButton.setFocusable(false);
		AppUtils.fitButtonWidth(this.actionButton, 32, 15);
		this.actionButton.addActionListener(new LaunchActionListener(this));
		// Stays hidden until showAction supplies the names the launch listener needs.
		this.actionButton.setVisible(false);
		panel2.add(this.actionButton);
		this.toggleLabel = new JLabel("\uf0d8");
		this.toggleLabel.setFont(FontRegistry.iconFont14);
		this.toggleLabel.setForeground(ThemeColors.selectedText);
		this.toggleLabel.setHorizontalAlignment(0);
		this.toggleLabel.setPreferredSize(new Dimension(36, 30));
		panel2.add(this.toggleLabel);
		(this.tablePanel = new JPanel()).setLayout(new BorderLayout(0, 0));
		this.add(this.tablePanel, BorderLayout.CENTER);
		this.table = new JTable(this.tableModel);
		this.table.setShowHorizontalLines(false);
		this.tablePanel.add(this.table.getTableHeader(), BorderLayout.NORTH);
		this.tablePanel.add(this.table, BorderLayout.CENTER);
		// Columns are looked up by header text, so these identifiers must match the strings used
		// for columnNames.
		this.table.getColumn(Strings2.infoKeyColumn).setPreferredWidth(60);
		this.table.getColumn(Strings2.infoValueColumn).setPreferredWidth(300);
		this.table.getColumn(Strings2.infoValueColumn).setCellRenderer(new TextCellRenderer());
	}

	public final void setFile(File file) {
		this.file = file;
	}

	/**
	 * Stores both arguments as Swing component names, which LaunchActionListener reads back when
	 * the button is pressed, then reveals the button.
	 */
	public final void showAction(String name, String value) {
		this.infoLabel.setName(name);
		this.actionButton.setName(value);
		this.actionButton.setVisible(true);
	}

	public final void setInfoText(String text) {
		this.infoLabel.setText(text);
	}

	/**
	 * Removes every row, including the two seeded ones.
	 */
	public final void clearRows() {
		this.tableModel.setRowCount(0);
	}

	// updates the row with the given key, or appends a new one
	public final void putRow(String first, String second) {
		// Linear scan comparing column 0 with equals; only the first matching row is updated.
		// Example: putRow("Version", "x") overwrites the seeded value, while an unseen key adds a
		// third row.
		for (int i = 0; i < this.tableModel.getRowCount(); ++i) {
			if (this.tableModel.getValueAt(i, 0).equals(first)) {
				this.tableModel.setValueAt(second, i, 1);
				return;
			}
		}
		this.tableModel.addRow(new String[] { first, second });
	}
}
