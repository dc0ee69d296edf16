/*
 * Modal dialog that cannot be resized, holding one NumericSlider, with the dialog itself as the
 * slider's ChangeListener. The slider starts at SettingsStore's frame limit, and every change
 * event writes the slider's integer value back through setFrameLimit. The only button is a close
 * button handled by DialogCloseListener2, and closing does not undo values already written. The
 * dialog is placed relative to the InfoPanel passed in.
 */
package app.ui;

import app.icons.AppIcons;
import app.settings2.SettingsStore;
import app.subtitle.AppUtils;
import app.ui2.NumericSlider;
import lang.ButtonStrings;
import lang.Messages;
import lang.Strings2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sets the fade time of the automatic subtitle fade (InfoPanel's first option, SettingsStore's frame limit,
 * in ms). The slider's changes go to the setting at once.
 */
@SuppressWarnings("serial")
final class ModalDialog extends JDialog implements ChangeListener {

	final NumericSlider fadeSlider = new NumericSlider();

	ModalDialog(InfoPanel infoPanel) {
		setIconImage(AppIcons.icon32);
		setTitle(Messages.FONT_MENU);
		setModal(true);
		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(new EmptyBorder(10, 10, 5, 10));
		setContentPane(content);

		fadeSlider.setTitle(Messages.FONT_MENU);
		fadeSlider.setToolTipText(Strings2.autoFadeTooltip);
		fadeSlider.setPreferredSize(new Dimension(300, 35));
		// Whole numbers only, matching the getIntValue read in stateChanged.
		fadeSlider.setFractional(false);
		fadeSlider.setUnit("ms");
		fadeSlider.setUnitVisible(true);
		fadeSlider.setMinValue(0f);
		fadeSlider.setMaxValue(1000f);
		fadeSlider.setUpperBound(5000f);
		// The starting value is set before setChangeListener, so this call cannot reach
		// stateChanged and write the value back.
		fadeSlider.setValue(SettingsStore.getInstance().getFrameLimit());
		fadeSlider.setChangeListener(this);
		content.add(fadeSlider, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton closeButton = new JButton(ButtonStrings.closeText);
		closeButton.addActionListener(new DialogCloseListener2(this));
		buttons.add(closeButton);
		content.add(buttons, BorderLayout.SOUTH);
		// pack runs after the slider and the button row are added, so the dialog fits the slider's
		// preferred 300 x 35 size plus the buttons.
		pack();
		AppUtils.positionRelativeTo(this, infoPanel, 10);
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		// Called on every change, so each step of a drag is stored at once.
		SettingsStore.getInstance().setFrameLimit(fadeSlider.getIntValue());
	}
}
