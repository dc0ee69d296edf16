package app.ui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.bric.swing.ColorPicker;

import lang.Strings2;

/**
 * Opens the color picker to set the text foreground color of the translation field.
 */
final class ForegroundPickListener extends MouseAdapter {
	private TransDialog panel;

	ForegroundPickListener(TransDialog panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		Color tempcolor;
		// The picker opens on the field's current foreground. A null result means it was
		// dismissed, so the color stays.
		if ((tempcolor = ColorPicker.showDialog(panel,
				Strings2.translationColorTitle, 
				panel.translationField.getForeground(), false)) != null) {
			panel.translationField.setForeground(tempcolor);
		}
	}
}
