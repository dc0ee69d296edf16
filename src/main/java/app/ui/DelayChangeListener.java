/*
 * On every change, copies delaySpinner's value into the block-length setting. The value is parsed
 * from its string form as an int.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.settings2.AppSettings;

final class DelayChangeListener implements ChangeListener {
    private SettingsPanel panel;

    DelayChangeListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        AppSettings.getInstance().setBlockLength(Integer.parseInt(panel.delaySpinner.getValue().toString()));
    }
}
