package org.daltanix.views.ui;

import app.ui.ThemeColors;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/** The rows of the style list: the style name on the dark list, the selected one in the accent colour. */
public class StyleCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, false);
		setFont(list.getFont());
		setBorder(new CompoundBorder(new MatteBorder(0, 0, 1, 0, ThemeColors.frostWhite10), new EmptyBorder(6, 8, 6, 8)));
		setOpaque(true);
		setBackground(isSelected ? ThemeColors.blueFaint : list.getBackground());
		setForeground(isSelected ? ThemeColors.accent : ThemeColors.overlayWhite);
		return this;
	}
}
