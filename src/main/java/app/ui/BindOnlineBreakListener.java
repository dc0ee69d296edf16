/*
 * On every item event, copies keepLinesBox's selected state from the owning settings panel into
 * AppSettings through setBindOnlineBreak, ignoring the event object.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.settings2.AppSettings;

final class BindOnlineBreakListener implements ItemListener {

    private SettingsPanel owner;
    BindOnlineBreakListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
		AppSettings.getInstance().setBindOnlineBreak(this.owner.keepLinesBox.isSelected());
    }
}
