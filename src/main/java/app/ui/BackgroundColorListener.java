/*
 * Edits the style's outline colour through the shadow colour swatch, either with a dialog on click
 * or by dragging to sample a screen pixel. A drag sets the owner's draggingPicker and calls
 * startColorSampler with mode "picker-bc", which ColorSamplerThread maps to the outline colour.
 */
package app.ui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import lang.Strings2;
import util.SubtitleExporter;

final class BackgroundColorListener extends MouseAdapter {

    private StylePanel2 owner;

    BackgroundColorListener(StylePanel2 owner) {
        this.owner = owner;
    }

    public final void mouseClicked(MouseEvent e) {
        if (!owner.updating && owner.getStyle() != null) {
            Color newColor = com.bric.swing.ColorPicker.showDialog(null, Strings2.shadowColorTitle, SubtitleExporter.parseAssColor(owner.getStyle().getOutlineColour()), true);
            if (newColor != null) {
                owner.getStyle().setOutlineColour(SubtitleExporter.toAssColor(newColor, true));
                owner.shadowColorPicker.setForeground(newColor);
            }
        }
    }

    public final void mouseDragged(MouseEvent e) {
        // The null check means repeated drag events start only one sampler per drag.
        if (owner.draggingPicker == null) {
            owner.draggingPicker = owner.shadowColorPicker;
            StylePanel2.startColorSampler(owner, "picker-bc");
        }
    }

    public final void mouseReleased(MouseEvent e) {
        owner.draggingPicker = null;
    }
}
