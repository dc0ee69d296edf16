/*
 * Writes the settings panel's speedSlider value to AppSettings on every change event, including
 * the intermediate values a JSlider reports while it is being dragged.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.settings2.AppSettings;

final class SliderChangeListener implements ChangeListener {

    private SettingsPanel owner;
    SliderChangeListener(SettingsPanel settingsPanel) {
        this.owner = settingsPanel;
    }

    //更新时间轴波形Level
    @Override
    public final void stateChanged(ChangeEvent event) {
		AppSettings.getInstance().setWaveformLevel(this.owner.speedSlider.getValue());
    }
}
