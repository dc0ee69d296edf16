/*
 * Each time the preset slider moves, its info text is replaced with the preset name followed
 * directly by its description. The slider's whole-number value is the presetMap key, so 6 gives
 * "medium" plus its description.
 */
package app.export;

import java.util.AbstractMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PresetChangeListener implements ChangeListener {

    PresetChangeListener(X264SettingsDialog dialog) {
        this.dialog = dialog;
    }

    private X264SettingsDialog dialog;

    @Override
    public final void stateChanged(ChangeEvent e) {
        dialog.presetSlider.setInfo((String) ((AbstractMap.SimpleEntry) dialog.presetMap.get(dialog.presetSlider.getIntValue())).getKey() + ((AbstractMap.SimpleEntry) dialog.presetMap.get(dialog.presetSlider.getIntValue())).getValue());
    }

}
