/*
 * Copies the list's selected value into StylePanel.selectedStyle; null selections, as when the
 * list model is cleared, are skipped so the last chosen name survives.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class StyleSelectionListener implements ListSelectionListener {
	private StylePanel stylePanel;

	StyleSelectionListener(StylePanel stylePanel) {
		this.stylePanel = stylePanel;
	}

	@Override
	public final void valueChanged(ListSelectionEvent event) {
		if (this.stylePanel.styleList.getSelectedValue() == null) {
			return;
		}

		this.stylePanel.selectedStyle = this.stylePanel.styleList.getSelectedValue().toString();
	}
}
