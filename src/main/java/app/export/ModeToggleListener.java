/*
 * Reconfigures the X264 dialog's single value slider whenever the CRF radio button changes state.
 * CRF mode makes it a fractional quality scale, and otherwise it is a whole-number bitrate. In
 * both cases the slider is restored to the dialog's remembered static value, the matching note is
 * shown and the hint is refreshed.
 */
package app.export;


import lang.Strings;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import lang.Messages;

final class ModeToggleListener implements ItemListener {
    ModeToggleListener(X264SettingsDialog dialog) {
        this.dialog = dialog;
    }

    private X264SettingsDialog dialog;
    @Override
    public final void itemStateChanged(ItemEvent e) {
        System.out.println("x264-mode-changed");
        // Only crfRadio has this listener, but the shared button group deselects it when ABR is
        // chosen, which fires the listener as well.
        if (dialog.crfRadio.isSelected()) {
            dialog.crfSlider.setTitle("CRF");
            dialog.crfSlider.setFractional(true);
            dialog.crfSlider.setMinValue(1.0f);
            dialog.crfSlider.setUpperBound(51.0f);
            dialog.crfSlider.setMaxValue(33.0f);
            dialog.crfSlider.setValue( X264SettingsDialog.lastCrf );
            dialog.noteArea.setText(Strings.crfNote);
            // Caret position 1 needs note text at least one character long, or Swing throws
            // IllegalArgumentException.
            dialog.noteArea.setCaretPosition(1);
        } else {
            dialog.crfSlider.setTitle("ABR");
            dialog.crfSlider.setFractional(false);
            dialog.crfSlider.setMinValue(1.0f);
            dialog.crfSlider.setUpperBound(1000000.0f);
            dialog.crfSlider.setMaxValue(40000.0f);
            dialog.crfSlider.setValue( X264SettingsDialog.lastBitrate);
            dialog.noteArea.setText(Strings.abrNote);
            dialog.noteArea.setCaretPosition(1);
        }
        dialog.updateHint();
    }
}
