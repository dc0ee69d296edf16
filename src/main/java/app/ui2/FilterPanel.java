/*
 * Seven checkboxes, all checked at start, sit in a single-column grid, with select-all and
 * select-none labels above and an apply button below. Callers attach their action through
 * addApplyListener and read or write the checkbox states as a boolean array indexed 0 to 6, in
 * order optionA to optionG. Both labels share one SelectAllClickListener, which tells them apart
 * by component name.
 */
package app.ui2;

import app.settings2.AppSettings;
import app.ui.ThemeColors;
import lang.ButtonStrings;
import lang.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel with seven option checkboxes and an apply button.
 */
public final class FilterPanel extends JPanel {

	/**
	 * These are package-visible so that SelectAllClickListener can set them directly.
	 */
	JCheckBox optionA;
	JCheckBox optionB;
	JCheckBox optionC;
	JCheckBox optionD;
	JCheckBox optionE;
	JCheckBox optionF;
	JCheckBox optionG;
	private JButton applyButton;
	private JLabel allLabel;
	private JLabel noneLabel;
	private JPanel labelPanel;

	public FilterPanel() {
		super();
		setLayout(new BorderLayout(0, 0));
		// Chinese-language settings get a narrower panel, 140 instead of 200 pixels wide; the
		// height stays 240.
		if (AppSettings.getInstance().getLanguage().startsWith("zh")) { //$NON-NLS-1$
			this.setPreferredSize(new Dimension(140, 240));
		} else {
			this.setPreferredSize(new Dimension(200, 240));
		}

		JPanel checkboxPanel = new JPanel();
		this.add(checkboxPanel);
		// There is one row per checkbox, so adding an option means changing this count as well as
		// both array methods.
		checkboxPanel.setLayout(new GridLayout(7, 1, 0, 0));

		optionA = new JCheckBox(Messages.optionALabel);
		optionA.setSelected(true);
		optionA.setFocusable(false);
		checkboxPanel.add(optionA);

		optionB = new JCheckBox(Messages.optionBLabel);
		optionB.setSelected(true);
		optionB.setFocusable(false);
		checkboxPanel.add(optionB);

		optionC = new JCheckBox(Messages.optionCLabel);
		optionC.setSelected(true);
		optionC.setFocusable(false);
		checkboxPanel.add(optionC);

		optionD = new JCheckBox(Messages.optionDLabel);
		optionD.setSelected(true);
		optionD.setFocusable(false);
		checkboxPanel.add(optionD);

		optionE = new JCheckBox(Messages.optionELabel);
		optionE.setSelected(true);
		optionE.setFocusable(false);
		checkboxPanel.add(optionE);

		optionF = new JCheckBox(Messages.optionFLabel);
		optionF.setSelected(true);
		optionF.setFocusable(false);
		checkboxPanel.add(optionF);

		optionG = new JCheckBox(Messages.optionGLabel);
		optionG.setSelected(true);
		optionG.setFocusable(false);
		checkboxPanel.add(optionG);

		JPanel bottomPanel = new JPanel();
		FlowLayout fl_bottomPanel = (FlowLayout) bottomPanel.getLayout();
		fl_bottomPanel.setAlignment(FlowLayout.RIGHT);
		add(bottomPanel, BorderLayout.SOUTH);

		applyButton = new JButton(ButtonStrings.apply);
		applyButton.setPreferredSize(new Dimension(60, 28));
		applyButton.setFocusable(false);
		bottomPanel.add(applyButton);

		labelPanel = new JPanel();
		FlowLayout fl_labelPanel = (FlowLayout) labelPanel.getLayout();
		fl_labelPanel.setAlignment(FlowLayout.LEFT);
		add(labelPanel, BorderLayout.NORTH);

		SelectAllClickListener listener = new SelectAllClickListener(this);
		allLabel = new JLabel(Messages.selectAll);
		// SelectAllClickListener compares against these names, so renaming either label breaks its
		// select-all or select-none action.
		allLabel.setName("all"); //$NON-NLS-1$
		allLabel.setForeground(ThemeColors.accent);
		allLabel.addMouseListener(listener);
		labelPanel.add(allLabel);

		noneLabel = new JLabel(Messages.selectNone);
		noneLabel.setName("allno"); //$NON-NLS-1$
		noneLabel.setForeground(ThemeColors.accent);
		noneLabel.addMouseListener(listener);
		labelPanel.add(noneLabel);
	}

	/**
	 * Listeners are added and never replaced, so each call adds one more handler to the button.
	 */
	public final void addApplyListener(ActionListener listener) {
		this.applyButton.addActionListener(listener);
	}

	/**
	 * Show selected state
	 */
	public final void setSelections(boolean[] state) {
		// An array of any other length is ignored silently, and every box keeps its state.
		if (state.length == 7) {
			this.optionA.setSelected(state[0]);
			this.optionB.setSelected(state[1]);
			this.optionC.setSelected(state[2]);
			this.optionD.setSelected(state[3]);
			this.optionE.setSelected(state[4]);
			this.optionF.setSelected(state[5]);
			this.optionG.setSelected(state[6]);
		}
	}

	/**
	 * Get selected options
	 */
	public final void getSelections(boolean[] state) {
		// The array must hold at least seven elements; a shorter one raises
		// ArrayIndexOutOfBoundsException after the slots that fit have been written. Every slot is
		// overwritten, so earlier contents don't matter, and the order matches setSelections, so
		// the two round-trip.
		if (this.optionA.isSelected()) {
			state[0] = true;
		} else {
			state[0] = false;
		}
		if (this.optionB.isSelected()) {
			state[1] = true;
		} else {
			state[1] = false;
		}
		if (this.optionC.isSelected()) {
			state[2] = true;
		} else {
			state[2] = false;
		}
		if (this.optionD.isSelected()) {
			state[3] = true;
		} else {
			state[3] = false;
		}
		if (this.optionE.isSelected()) {
			state[4] = true;
		} else {
			state[4] = false;
		}
		if (this.optionF.isSelected()) {
			state[5] = true;
		} else {
			state[5] = false;
		}
		if (this.optionG.isSelected()) {
			state[6] = true;
		} else {
			state[6] = false;
		}
	}
}
