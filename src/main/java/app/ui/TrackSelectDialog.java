/*
 * Modal dialog that chooses between two modes for the selected timeline blocks and, for the second
 * mode, a style name taken from AssStyleManager. setSelectedBlocks stores the blocks. It
 * preselects a radio button when every block agrees on being styled or not, preselects the shared
 * style when all names match, and shows the selection count. Choosing a combo item switches to the
 * second mode. Cancel, and Escape pressed in the combo, dispose the dialog, while OK and Enter go
 * to ApplyStyleListener. result is written only through setResult.
 */
package app.ui;

import font.FontRegistry;



import lang.Strings2;
import lang.ButtonStrings;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

import org.daltanix.views.ui.ComboItemRenderer;

import app.icons.AppIcons;
import app.ass.AssStyleManager;
import app.subtitle.AppUtils;

public final class TrackSelectDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private final ButtonGroup modeGroup = new ButtonGroup();
	/**
	 * Both radio buttons share one group, so selecting one clears the other; the first starts
	 * selected.
	 */
	JRadioButton firstRadio;
	JRadioButton secondRadio;
	/**
	 * Stays null until setSelectedBlocks receives a non-null list.
	 */
	ArrayList<TimelineBlock> selectedBlocks;
	/** 0 once the style was applied with OK, -1 while not. */
	int result = -1;
	private JLabel infoLabel;
	JComboBox presetCombo;
	private JButton okButton;

	public TrackSelectDialog() {
		setIconImage(AppIcons.icon32);
		setResizable(false);
		setBounds(100, 100, 450, 200);
		setTitle(Strings2.titleTrackSelect);
		setAlwaysOnTop(true);
		setModalityType(ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBackground(ThemeColors.surfaceDark);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		var layout = new GridBagLayout();
		// Column 1 takes all spare width, so the combo box stretches. The trailing column and row
		// with minimal weight take no space.
		layout.columnWidths = new int[]{0, 0, 0};
		layout.rowHeights = new int[]{0, 0, 0, 0, 0};
		layout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		layout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(layout);
		firstRadio = new JRadioButton(Strings2.firstTrackRadio);
		firstRadio.setFocusable(false);
		firstRadio.setSelected(true);
		modeGroup.add(firstRadio);
		var constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 5, 5);
		constraints.gridx = 0;
		constraints.gridy = 0;
		contentPanel.add(firstRadio, constraints);
		presetCombo = new JComboBox();
		String[] styleNames = AssStyleManager.getInstance().getStyleNames();
		presetCombo.setModel(new DefaultComboBoxModel(styleNames));
		presetCombo.setRenderer(new ComboItemRenderer());
		presetCombo.addItemListener(new ComboItemListener(this));
		// The Escape listener is attached to the combo box, so it works only while the combo box
		// has focus; the radio buttons cannot take focus.
		presetCombo.addKeyListener(new EscapeKeyListener(this));
		var infoIcon = new JLabel("\uf059");
		infoIcon.setFont(FontRegistry.iconFont14);
		infoIcon.setToolTipText(Strings2.presetTip);
		var labelConstraints = new GridBagConstraints();
		labelConstraints.anchor = GridBagConstraints.WEST;
		labelConstraints.insets = new Insets(0, 0, 5, 0);
		labelConstraints.gridx = 1;
		labelConstraints.gridy = 0;
		contentPanel.add(infoIcon, labelConstraints);
		secondRadio = new JRadioButton(Strings2.secondTrackRadio);
		secondRadio.setFocusable(false);
		modeGroup.add(secondRadio);
		var comboConstraints = new GridBagConstraints();
		comboConstraints.fill = GridBagConstraints.HORIZONTAL;
		comboConstraints.insets = new Insets(0, 0, 5, 5);
		comboConstraints.gridx = 0;
		comboConstraints.gridy = 1;
		contentPanel.add(secondRadio, comboConstraints);
		var comboPanelConstraints = new GridBagConstraints();
		comboPanelConstraints.insets = new Insets(0, 0, 5, 0);
		comboPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		comboPanelConstraints.gridx = 1;
		comboPanelConstraints.gridy = 1;
		contentPanel.add(presetCombo, comboPanelConstraints);
		var separator = new JSeparator();
		separator.setPreferredSize(new Dimension(100, 12));
		var lineConstraints = new GridBagConstraints();
		lineConstraints.fill = GridBagConstraints.HORIZONTAL;
		lineConstraints.insets = new Insets(0, 0, 5, 0);
		lineConstraints.gridwidth = 2;
		lineConstraints.gridx = 0;
		lineConstraints.gridy = 2;
		contentPanel.add(separator, lineConstraints);
		// setSelectedBlocks replaces this text with the selection count.
		infoLabel = new JLabel("p");
		infoLabel.setForeground(ThemeColors.accent);
		var infoConstraints = new GridBagConstraints();
		infoConstraints.fill = GridBagConstraints.HORIZONTAL;
		infoConstraints.gridwidth = 2;
		infoConstraints.gridx = 0;
		infoConstraints.gridy = 3;
		contentPanel.add(infoLabel, infoConstraints);
		var buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		var cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.addActionListener(new CancelButtonListener(this));
		cancelButton.setActionCommand("Cancel");
		buttonPanel.add(cancelButton);
		// The surrounding spaces make the OK button wider.
		okButton = new JButton("   " + ButtonStrings.ok + "   ");
		okButton.addActionListener(new ApplyStyleListener(this));
		okButton.setActionCommand("OK");
		buttonPanel.add(okButton);
		// As default button, OK is triggered by Enter.
		getRootPane().setDefaultButton(okButton);
		AppUtils.positionRelativeTo(this, TimelinePanel.getInstance().getScrollPane(), -40);
	}

	public final void setResult(int result) {
		this.result = result;
	}

	public final void setSelectedBlocks(ArrayList<TimelineBlock> selectedBlocks) {
		// A null list is ignored, leaving the fields, radio buttons and labels as they were.
		if (selectedBlocks != null) {
			this.selectedBlocks = selectedBlocks;
			// useFirst survives only if no block is styled, and useSecond only if every block is.
			// Example: three blocks with one styled clear both flags, so the radio buttons stay as
			// they were. An empty list keeps both flags, selects the first radio button and shows
			// a count of 0.
			boolean useFirst = true;
			boolean useSecond = true;
			boolean allSame = true;
			String firstStyleName = null;
			for (TimelineBlock timelineBlock : selectedBlocks) {
				var lineInfo = timelineBlock.getLineInfo();
				if (lineInfo.isStyled()) {
					useFirst = false;
				} else {
					useSecond = false;
				}
				// A null style name on the first block keeps firstStyleName null, so the next
				// block's name takes its place. A later null name compares unequal and clears
				// allSame.
				if (firstStyleName == null) {
					firstStyleName = lineInfo.getStyleName();
				} else if (!firstStyleName.equals(lineInfo.getStyleName())) {
					allSame = false;
				}
			}
			if (useFirst) {
				firstRadio.setSelected(true);
			} else if (useSecond) {
				secondRadio.setSelected(true);
			}
			if (allSame) {
				// When this changes the combo selection, the resulting item event runs
				// ComboItemListener, which selects the second radio button even if the first was
				// chosen just above. A name missing from the model leaves the selection unchanged.
				presetCombo.setSelectedItem(firstStyleName);
				infoLabel.setText(String.format(Strings2.selectedCountSame, selectedBlocks.size()));
			} else {
				infoLabel.setText(String.format(Strings2.selectedCountMixed, selectedBlocks.size()));
			}
		}
	}
}
