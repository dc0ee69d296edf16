/*
 * Edits the style's back colour through the glow colour swatch, either with a dialog on click or
 * by dragging to sample a screen pixel. A drag sets the owner's draggingPicker once and calls
 * startColorSampler with mode "picker-sc", which ColorSamplerThread maps to the back colour.
 */
package app.ui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import lang.Strings2;
import util.SubtitleExporter;

final class ForegroundColorListener extends MouseAdapter {

    private StylePanel2 owner;

    ForegroundColorListener(StylePanel2 owner) {
        this.owner = owner;
    }

    public final void mouseClicked(MouseEvent e) {
        if (!owner.updating && owner.getStyle() != null) {
            Color newColor = com.bric.swing.ColorPicker.showDialog(null, Strings2.glowColorTitle, SubtitleExporter.parseAssColor(owner.getStyle().getBackColour()), true);
            if (newColor != null) {
                owner.getStyle().setBackColour(SubtitleExporter.toAssColor(newColor, true));
                owner.glowColorPicker.setForeground(newColor);
            }
        }
    }

    public final void mouseDragged(MouseEvent e) {
        if (owner.draggingPicker == null) {
            owner.draggingPicker = owner.glowColorPicker;
            StylePanel2.startColorSampler(owner, "picker-sc");
        }
    }

    /**
     * Clearing draggingPicker on release ends the sampler loop and makes it store the sampled
     * colour.
     */
    public final void mouseReleased(MouseEvent e) {
        owner.draggingPicker = null;
    }
}
