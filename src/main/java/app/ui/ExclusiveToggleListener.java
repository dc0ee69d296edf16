package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

/**
 * When lockBox is selected, realtime scrolling is stored and dependentBox is disabled. The value
 * dependentBox last saved is left untouched.
 */
final class ExclusiveToggleListener implements ItemListener {
    private SettingsPanel panel;

    ExclusiveToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setScrollRealtime(panel.lockBox.isSelected());

        // the dependent option is only available while this one is off
        panel.dependentBox.setEnabled(!panel.lockBox.isSelected());
    }
}
