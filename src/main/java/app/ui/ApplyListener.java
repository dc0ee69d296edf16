/*
 * Builds an effect string from the EffectDialog's mode and controls, stores it on all the dialog's
 * items through BlockTimeline, and closes the dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.timecode.BlockTimeline;

final class ApplyListener implements ActionListener {

    private EffectDialog dialog;

    ApplyListener(EffectDialog effectDialog) {
        this.dialog = effectDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        applyEffect(); dialog.dispose();
    }

    /**
     * Index 1 gives a Banner string, 2 a typewriter string, and any other index the trimmed custom
     * text.
     */
    private void applyEffect() {
        int f; int i; StringBuilder stringBuilder;
        if (dialog.modeBox.getSelectedIndex() == 1) {
            i = dialog.speedControl.getIntValue();
            // Speed becomes a delay that falls as speed rises: 1 gives 495, 100 gives 20, and
            // values above 100 continue down to 1 at 200.
            if (i <= 100) {
                i = (int) (500 - i * 4.8f);
            } else {
                i = (int) (20 - (i - 100) * 0.19f);
            }

            f = i; i = dialog.forwardButton.isSelected() ? 1 : 0;
            // Speed 95 forward gives "Banner;44;1;50", the four-field shape that
            // EffectDialog.loadEffect parses back.
            stringBuilder = new StringBuilder().append("Banner;").append(f).append(";").append(i).append(";50");

            BlockTimeline.getInstance().applyStyleProperty(dialog.items, "effect", stringBuilder.toString());
        } else if (dialog.modeBox.getSelectedIndex() == 2) {
            stringBuilder = new StringBuilder("@typewriter");
            // The default 25 is left out, giving plain "@typewriter".
            if (dialog.typewriterSlider.getValue() != 25)
                stringBuilder.append("@" + dialog.typewriterSlider.getValue());
            BlockTimeline.getInstance().applyStyleProperty(dialog.items, "effect", stringBuilder.toString());
        } else {
            BlockTimeline.getInstance().applyStyleProperty(dialog.items, "effect", dialog.customText.getText().trim());
        }
    }
}
