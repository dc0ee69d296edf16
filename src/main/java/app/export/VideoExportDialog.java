/*
 * Builds a modal dialog for exporting video, where the user picks a codec, a frame rate, a
 * resolution and one option flag, and getters turn those into strings for the export step.
 * Resolution has two modes. When the project source has video, an auto box (checked by default)
 * switches resolutionCombo to a single Auto entry and disables it through
 * ResolutionToggleListener, and getResolution then reports the source's own size. Otherwise the
 * box is hidden and the combo offers fixed presets. ConfirmListener sets selection to 0 before
 * disposing, while cancel or closing the window leaves it at 2.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import app.icons.AppIcons;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.ProjectState;
import org.jdesktop.swingx.JXLabel;
import lang.ActionStrings;
import lang.ButtonStrings;
import lang.Strings;
import app.timecode.FrameRateModel;
import app.ui2.ComponentFactory;
import app.subtitle.AppUtils;

/**
 * 视频导出对话框
 */
public final class VideoExportDialog extends JDialog {
	
	private final JPanel contentPanel;
	private JPanel settingsPanel;
	private JComboBox formatCombo;
	private JComboBox frameRateCombo;
	private JLabel formatLabel;
	private JLabel frameRateLabel;
	private JLabel resolutionLabel;
	private JPanel resolutionPanel;
	/**
	 * Package-private, like the two models below, so ResolutionToggleListener can swap the model
	 * and lock the combo.
	 */
	JComboBox resolutionCombo;
	private JCheckBox projectResolutionBox;
	private JXLabel hintLabel;
	/**
	 * Presets written as WIDTHxHEIGHT; getResolution returns the selected string as is, for
	 * example 1920x1080.
	 */
	DefaultComboBoxModel customResolutionModel = new DefaultComboBoxModel<>(new String[] {
			"1280x720", "1920x1080", "2048x1080", "3840x2160", "4096x2160" });
	/**
	 * Single-entry model shown while the auto box is checked; the combo is disabled in that state,
	 * so getResolution does not return its Auto text.
	 */
	DefaultComboBoxModel autoResolutionModel = new DefaultComboBoxModel<>(new String[] { "Auto" });
	private JLabel optionLabel;
	private JCheckBox optionCheckBox;
	/**
	 * 2 until resetSelection runs; the field is private, so only that method changes it.
	 */
	private int selection = 2;
	
	/**
	 * 构造方法
	 */
	public VideoExportDialog() {
		setIconImage(AppIcons.icon32);
		setTitle(Strings.videoExportTitle);
		setResizable(false);
		// Application-modal: setVisible(true) blocks the caller until a listener or the window
		// frame disposes the dialog.
		setModalityType(DEFAULT_MODALITY_TYPE);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 310);
		getContentPane().setLayout(new BorderLayout());
		
		// Leaves a 5-pixel vertical gap between the settings panel and the hint below it.
		contentPanel = new JPanel(new BorderLayout(0, 5));
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		settingsPanel = new JPanel();
		settingsPanel.setBorder(new CompoundBorder(new TitledBorder(null, Strings.videoSettings,
				TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
		contentPanel.add(settingsPanel, BorderLayout.CENTER);
		GridBagLayout gbl_settingsPanel = new GridBagLayout();
		// Column 1 carries the only nonzero weight, so the controls column takes any extra width.
		gbl_settingsPanel.columnWidths = new int[] { 91, 210, 0 };
		gbl_settingsPanel.rowHeights = new int[] { 27, 27, 0, 0, 0 };
		gbl_settingsPanel.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_settingsPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		settingsPanel.setLayout(gbl_settingsPanel);
		
		formatLabel = new JLabel(Strings.format);
		GridBagConstraints gbc_formatLabel = new GridBagConstraints();
		gbc_formatLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_formatLabel.insets = new Insets(0, 0, 5, 5);
		gbc_formatLabel.gridx = 0;
		gbc_formatLabel.gridy = 0;
		settingsPanel.add(formatLabel, gbc_formatLabel);
		
		formatCombo = new JComboBox();
		formatCombo.setModel(new DefaultComboBoxModel<>(new String[] {
				"Apple QuickTime RLE", "Apple ProRes 4444", "PNG" }));
		formatCombo.setSelectedIndex(0);
		GridBagConstraints gbc_formatCombo = new GridBagConstraints();
		gbc_formatCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_formatCombo.anchor = GridBagConstraints.NORTH;
		gbc_formatCombo.insets = new Insets(0, 0, 5, 0);
		gbc_formatCombo.gridx = 1;
		gbc_formatCombo.gridy = 0;
		settingsPanel.add(formatCombo, gbc_formatCombo);
		
		frameRateLabel = new JLabel(Strings.frameRate);
		GridBagConstraints gbc_frameRateLabel = new GridBagConstraints();
		gbc_frameRateLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_frameRateLabel.insets = new Insets(0, 0, 5, 5);
		gbc_frameRateLabel.gridx = 0;
		gbc_frameRateLabel.gridy = 1;
		settingsPanel.add(frameRateLabel, gbc_frameRateLabel);
		
		frameRateCombo = new JComboBox();
		// Entries come from FrameRateModel; getFrameRate relies on their toString forms.
		frameRateCombo.setModel(new FrameRateModel());
		frameRateCombo.setSelectedIndex(2);
		GridBagConstraints gbc_frameRateCombo = new GridBagConstraints();
		gbc_frameRateCombo.insets = new Insets(0, 0, 5, 0);
		gbc_frameRateCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_frameRateCombo.anchor = GridBagConstraints.NORTH;
		gbc_frameRateCombo.gridx = 1;
		gbc_frameRateCombo.gridy = 1;
		settingsPanel.add(frameRateCombo, gbc_frameRateCombo);
		
		resolutionLabel = new JLabel(Strings.resolution);
		GridBagConstraints gbc_resolutionLabel = new GridBagConstraints();
		gbc_resolutionLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_resolutionLabel.insets = new Insets(0, 0, 5, 5);
		gbc_resolutionLabel.gridx = 0;
		gbc_resolutionLabel.gridy = 2;
		settingsPanel.add(resolutionLabel, gbc_resolutionLabel);
		
		resolutionPanel = new JPanel();
		GridBagConstraints gbc_resolutionPanel = new GridBagConstraints();
		gbc_resolutionPanel.insets = new Insets(0, 0, 5, 0);
		gbc_resolutionPanel.fill = GridBagConstraints.BOTH;
		gbc_resolutionPanel.gridx = 1;
		gbc_resolutionPanel.gridy = 2;
		settingsPanel.add(resolutionPanel, gbc_resolutionPanel);
		resolutionPanel.setLayout(new BorderLayout(0, 0));
		
		resolutionCombo = new JComboBox();
		resolutionPanel.add(resolutionCombo);
		
		projectResolutionBox = new JCheckBox(Strings.auto);
		// Attached before the box is checked below, so checking it fires SELECTED and disables the
		// combo. That disabled state makes getResolution use the source size instead of the Auto
		// text.
		projectResolutionBox.addItemListener(new ResolutionToggleListener(this));
		resolutionPanel.add(projectResolutionBox, BorderLayout.EAST);
		
		// Auto mode is offered only when the project source exists and has video; otherwise the
		// box is hidden and left unchecked, and the combo stays enabled on the presets.
		if (ProjectState.getInstance().getSource() != null && ProjectState.getInstance().getSource().hasVideo()) {
			projectResolutionBox.setSelected(true);
			resolutionCombo.setModel(autoResolutionModel);
		} else {
			projectResolutionBox.setVisible(false);
			resolutionCombo.setModel(customResolutionModel);
		}
		// Both branches end with the first entry selected: Auto, or 1280x720.
		resolutionCombo.setSelectedIndex(0);
		
		optionLabel = new JLabel(Strings.option);
		GridBagConstraints gbc_optionLabel = new GridBagConstraints();
		gbc_optionLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_optionLabel.insets = new Insets(0, 0, 0, 5);
		gbc_optionLabel.gridx = 0;
		gbc_optionLabel.gridy = 3;
		settingsPanel.add(optionLabel, gbc_optionLabel);
		
		optionCheckBox = ComponentFactory.createCheckBox(Strings.optionText);
		// Checked by default; isOptionChecked reports its state.
		optionCheckBox.setSelected(true);
		GridBagConstraints gbc_optionCheckBox = new GridBagConstraints();
		gbc_optionCheckBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_optionCheckBox.gridx = 1;
		gbc_optionCheckBox.gridy = 3;
		settingsPanel.add(optionCheckBox, gbc_optionCheckBox);

		hintLabel = new JXLabel(Strings.videoExportHint);
		// Wrapping keeps the hint within the fixed dialog width, since resizing is off.
		hintLabel.setLineWrap(true);
		contentPanel.add(hintLabel, BorderLayout.SOUTH);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		JButton cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.addActionListener(new CancelListener(this));
		cancelButton.setActionCommand("Cancel");
		buttonPanel.add(cancelButton);
		
		JButton okButton = new JButton("   " + ActionStrings.confirm + "   ");
		okButton.addActionListener(new ConfirmListener(this));
		okButton.setActionCommand("OK");
		buttonPanel.add(okButton);
		// Pressing Enter in the dialog confirms.
		getRootPane().setDefaultButton(okButton);
		
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}
	
	/**
	 * 分辨率
	 */
	public final String getResolution() {
		// Fallback used only when the combo is disabled and the source has no video.
		String videoSize = "1280x720";
		
		// With a video source the default becomes its size; a width of 1920 and height of 1080
		// give 1920x1080.
		if (ProjectState.getInstance().getSource() != null && ProjectState.getInstance().getSource().hasVideo()) {
			videoSize = ProjectState.getInstance().getSource().getWidth() + "x" + ProjectState.getInstance().getSource().getHeight();
		}
		
		// An enabled combo means the auto box is unchecked or hidden, so the chosen preset wins,
		// for example 3840x2160. A disabled combo keeps the value computed above.
		if (resolutionCombo.isEnabled()) {
			videoSize = (String) resolutionCombo.getSelectedItem();
		}
		
		return videoSize;
	}
	
	/**
	 * 编码格式
	 */
	public final String getCodecName() {
		// The index follows formatCombo's entries in order: QuickTime RLE, ProRes 4444, PNG.
		switch (formatCombo.getSelectedIndex()) {
		case 0:
			return "rle";
		case 1:
			return "prores";
		case 2:
			return "png";
		// Also covers -1, the index when nothing is selected, by falling back to rle.
		default:
			return "rle";
		}
	}
	
	public final String getFrameRate() {
		String framerate = frameRateCombo.getSelectedItem().toString();
		
		// The three NTSC-style rates are returned as exact rationals, so 29.97 becomes 30000/1001.
		// Any other entry, such as 25, passes through as displayed.
		if (framerate.equals("23.976")) {
			return "24000/1001";
		} else if (framerate.equals("29.97")) {
			return "30000/1001";
		} else if (framerate.equals("59.94")) {
			return "60000/1001";
		}
		return framerate;
	}
	
	public final boolean isOptionChecked() {
		return optionCheckBox.isSelected();
	}
	
	/**
	 * 选择按钮
	 */
	public final int getSelection() {
		return selection;
	}
	
	/**
	 * 重置选项
	 */
	public final void resetSelection(int value) {
		// Marks the dialog as confirmed; ConfirmListener calls this just before disposing.
		selection = 0;
	}
	
}
