/*
 * Static helpers that each build one Swing control, apply the shared settings and return it;
 * callers add text, models and listeners afterwards.
 */
package app.ui2;

import app.ui.ThemeColors;
import font.FontRegistry;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;

/**
 * Makes the plain Swing controls of the dialogs with the look they share:
 * not focusable (keys stay with the timeline), transparent, in the application font.
 */
public final class ComponentFactory {

	private ComponentFactory() {
	}

	public static JCheckBox createCheckBox(String text) {
		JCheckBox box = new JCheckBox(text);
		box.setFocusable(false);
		box.setOpaque(false);
		box.setFont(FontRegistry.font14);
		return box;
	}

	public static JRadioButton createRadioButton(String text) {
		JRadioButton button = new JRadioButton(text);
		button.setFocusable(false);
		button.setOpaque(false);
		button.setFont(FontRegistry.font14);
		return button;
	}

	/**
	 * Unlike the other controls, this one keeps its focusability and default opacity and gets the
	 * silver foreground instead.
	 */
	public static JLabel createLabel() {
		JLabel label = new JLabel();
		label.setFont(FontRegistry.font14);
		label.setForeground(ThemeColors.silver);
		return label;
	}

	/**
	 * The spinner and the slider keep their own fonts; only focus and opacity are changed.
	 */
	public static JSpinner createSpinner() {
		JSpinner spinner = new JSpinner();
		spinner.setFocusable(false);
		spinner.setOpaque(false);
		return spinner;
	}

	public static JSlider createSlider() {
		JSlider slider = new JSlider();
		slider.setFocusable(false);
		slider.setOpaque(false);
		return slider;
	}

	public static JScrollPane createScrollPane() {
		JScrollPane pane = new JScrollPane();
		// The empty border replaces the look-and-feel border, so the scroll pane draws no frame.
		pane.setBorder(BorderFactory.createEmptyBorder());
		return pane;
	}
}
