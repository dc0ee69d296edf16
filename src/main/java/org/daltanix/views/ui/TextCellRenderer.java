package org.daltanix.views.ui;

import app.settings2.SettingsStore;
import app.ui.ThemeColors;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell of subtitle text: line breaks shown as " / ", the whole text as tool tip. Made for a text
 * editing window, it also shows in red the texts with a line longer than the line length limit.
 */
public class TextCellRenderer extends DefaultTableCellRenderer {

	private final boolean markLongLines;

	public TextCellRenderer() {
		this.markLongLines = false;
	}

	/** For the text column of an editing window. */
	public TextCellRenderer(Component window) {
		this.markLongLines = window != null;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		String text = value == null ? "" : value.toString();
		super.getTableCellRendererComponent(table, text.replace("\r", "").replace("\n", " / "), isSelected, hasFocus, row, column);
		setToolTipText(text.isEmpty() ? null : text);
		if (markLongLines && hasLongLine(text)) {
			setForeground(ThemeColors.brightRed);
		} else {
			setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		}
		putClientProperty("rendererColorMemory.foreground", null); // else JXTable gives each cell the colour it saw first
		return this;
	}

	static boolean hasLongLine(String text) {
		int limit = SettingsStore.getInstance().getMinSize();
		for (String line : text.split("\r?\n")) {
			if (line.length() > limit) {
				return true;
			}
		}
		return false;
	}
}
