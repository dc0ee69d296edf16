/*
 * Maps the quick dialog's CRF slider, read as a whole number, to one of six hint strings shown as
 * its info text. Smaller values pick the earlier hints, from qualityHintHighest to
 * qualityHintVeryLow.
 */
package app.export;


import lang.Strings;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lang.Messages;

final class QuickQualityListener implements ChangeListener {

    QuickQualityListener(QuickSettingsDialog dialog) {
        this.dialog = dialog;
    }

    private QuickSettingsDialog dialog;

    @Override
    public final void stateChanged(ChangeEvent e) {
        // Each branch is an upper bound checked in order, so 20 gives qualityHintHigh and 28 gives
        // qualityHintLow; a value above 51 matches no branch and leaves the info as it was.
        if (dialog.crfSlider.getIntValue() == 0)
            dialog.crfSlider.setInfo(Strings.qualityHintHighest);

        else if (dialog.crfSlider.getIntValue() < 12)
            dialog.crfSlider.setInfo(Strings.qualityHintVeryHigh);
        else if (dialog.crfSlider.getIntValue() < 21)
            dialog.crfSlider.setInfo(Strings.qualityHintHigh);
        else if (dialog.crfSlider.getIntValue() < 28)
            dialog.crfSlider.setInfo(Strings.qualityHintMedium);
        else if (dialog.crfSlider.getIntValue() < 35)
            dialog.crfSlider.setInfo(Strings.qualityHintLow);
        else if (dialog.crfSlider.getIntValue() <= 51)
            dialog.crfSlider.setInfo(Strings.qualityHintVeryLow);
    }
}
