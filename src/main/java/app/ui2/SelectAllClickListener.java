/*
 * Handles clicks on FilterPanel's two labels: the one named "all" checks every option and the one
 * named "allno" clears every option. Clicks from other sources, or from labels with other names,
 * do nothing.
 */
package app.ui2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

final class SelectAllClickListener extends MouseAdapter {

	SelectAllClickListener(FilterPanel filterPanel) {
		panel = filterPanel;
	}

	private FilterPanel panel;

	public final void mouseClicked(MouseEvent e) {
		if (e.getSource() instanceof JLabel) {
			JLabel label = (JLabel) e.getSource();
			// The match is on component name rather than label text, so translated label text does
			// not affect it.
			if ("all".equals(label.getName())) { //$NON-NLS-1$
				panel.optionA.setSelected(true);
				panel.optionB.setSelected(true);
				panel.optionC.setSelected(true);
				panel.optionD.setSelected(true);
				panel.optionE.setSelected(true);
				panel.optionF.setSelected(true);
				panel.optionG.setSelected(true);
			} else if ("allno".equals(label.getName())) { //$NON-NLS-1$
				panel.optionA.setSelected(false);
				panel.optionB.setSelected(false);
				panel.optionC.setSelected(false);
				panel.optionD.setSelected(false);
				panel.optionE.setSelected(false);
				panel.optionF.setSelected(false);
				panel.optionG.setSelected(false);
			}
		}
	}
}
