/*
 * Opens a color picker seeded with the original field's current foreground, and applies the chosen
 * color. A cancelled dialog returns null, which leaves the color unchanged.
 */
package app.ui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.bric.swing.ColorPicker;

import lang.Strings2;

final class OriginalColorListener extends MouseAdapter {
	private TransDialog owner;

	OriginalColorListener(TransDialog dlg) {
		owner = dlg;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		Color c = ColorPicker.showDialog(owner, Strings2.originalColorTitle,
				owner.originalField.getForeground(), false);
		if (c != null) {
			owner.originalField.setForeground(c);
		}
	}
}
