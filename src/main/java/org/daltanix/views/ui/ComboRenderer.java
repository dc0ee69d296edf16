package org.daltanix.views.ui;

import app.ui.ThemeColors;
import app.ui2.FontPreview;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows font names as {@link FontPreview}s in font lists and combo boxes. In an open combo box list,
 * each font that the list selects (the one under the mouse, then the one picked) is handed to the
 * text callback, so that the style shows it at once (the popup's cancel listener puts the chosen one back).
 */
public class ComboRenderer extends FontPreview implements ListCellRenderer {

	private TextCallback textCallback;
	private JList watchedList;
	private int selectedIndex = -1;
	private boolean selected;

	public final void setTextCallback(TextCallback callback) {
		this.textCallback = callback;
	}

	/** The index of the item chosen in the combo box, marked in the list. */
	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		String name = value == null ? null : value.toString();
		setName(name);
		selected = isSelected || (index >= 0 && index == selectedIndex);
		setPreferredSize(new java.awt.Dimension(200, index < 0 ? 27 : 45));
		if (index >= 0 && textCallback != null && list != watchedList) {
			watchedList = list;
			list.addListSelectionListener(e -> {
				if (list.getSelectedValue() != null)
					textCallback.accept(list.getSelectedValue().toString());
			});
		}
		return this;
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(selected ? ThemeColors.blueFaint : ThemeColors.panelBackground);
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}
}
