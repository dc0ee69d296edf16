/*
 * Writes the shortcut check box's selected state into AppSettings' block-after-drag setting each
 * time the box's item state changes.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class ShortcutToggleListener implements ItemListener {
    private SettingsPanel panel;

    ShortcutToggleListener(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        AppSettings.getInstance().setBlockAfterDrag(panel.shortcutBox.isSelected());
    }
}
