package org.daltanix.views.ui;

import app.ui.ThemeColors;
import font.FontRegistry;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.border.EmptyBorder;

/** The items of a plain combo box (style names): padded, in the application font, selection in the accent colour. */
public class ComboItemRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		setFont(FontRegistry.font14);
		setBorder(new EmptyBorder(3, 6, 3, 6));
		if (isSelected) {
			setBackground(ThemeColors.accent);
			setForeground(ThemeColors.white);
		}
		return this;
	}
}
