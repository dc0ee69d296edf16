/*
 * Lets the text colour swatch edit the style's primary colour: a click opens a colour dialog, and
 * a drag starts one colour sampler thread that the next release re-arms.
 */
package app.ui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import lang.Strings2;
import util.SubtitleExporter;

@SuppressWarnings("all")
final class PickerMouseListener extends MouseAdapter {
	private StylePanel2 panel;
	
	PickerMouseListener(StylePanel2 panel) {
		this.panel=panel;
	}
	@Override
	public final void mouseClicked(final MouseEvent arg0) {
		if (panel.updating || panel.getStyle() == null)
			return;

		Color color = com.bric.swing.ColorPicker.showDialog(null, Strings2.textColorDialogTitle,
				SubtitleExporter.parseAssColor(panel.getStyle().getPrimaryColour()), true);
		// On a null result the style and the swatch both stay unchanged.
		if (color != null) {
			panel.getStyle().setPrimaryColour(SubtitleExporter.toAssColor(color, true));
			panel.textColorPicker.setForeground(color);
		}
	}

	@Override
	public final void mouseDragged(final MouseEvent e) {
		// Only the first drag event starts a sampler; later ones find draggingPicker set until the
		// release clears it.
		if (panel.draggingPicker == null) {
			panel.draggingPicker = panel.textColorPicker;
			StylePanel2.startColorSampler(panel, "picker-tc");
		}
	}

	@Override
	public final void mouseReleased(final MouseEvent e) {
		panel.draggingPicker = null;
	}
}
