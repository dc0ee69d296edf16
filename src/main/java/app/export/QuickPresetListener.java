/*
 * Keeps the quick dialog's preset info text in step with the slider. The slider's whole-number
 * value is looked up in presetMap and shown as name then description, so 1 shows "ultrafast"
 * followed by its description.
 */
package app.export;

import java.util.AbstractMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class QuickPresetListener implements ChangeListener {
    QuickPresetListener(QuickSettingsDialog dialog) {
        this.dialog = dialog;
    }

    private QuickSettingsDialog dialog;

    @Override
    public final void stateChanged(ChangeEvent e) {
        dialog.presetSlider.setInfo((String) ((AbstractMap.SimpleEntry) dialog.presetMap.get(dialog.presetSlider.getIntValue())).getKey() + ((AbstractMap.SimpleEntry) dialog.presetMap.get(dialog.presetSlider.getIntValue())).getValue());
    }

}
