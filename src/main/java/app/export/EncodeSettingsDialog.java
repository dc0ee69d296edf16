/*
 * Collects encoding choices in a modal Swing dialog and turns them into FFmpeg output arguments.
 * The constructor builds four stacked areas: a media summary line, the video and encoding
 * settings, the audio settings and an info strip. Listener objects that receive the dialog itself
 * are attached to the controls, which is why most controls are package-private; the static helpers
 * at the end use them the same way. loadMediaInfo reads the loaded source from ProjectState and
 * presets the controls to match it, and validateResolution checks the width and height fields.
 * Callers then read the result through buildOutputArgs, getOutputResolution, isCopyVideo,
 * isCopyAudio and getResolutionMode, which read the controls and the resolutionMode field at call
 * time.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.commons.validator.GenericValidator;

import app.icons.AppIcons;
import lang.ButtonStrings;
import lang.Strings;
import app.media.ResolutionPresets;
import app.timecode.FrameRateModel;
import app.ui2.ComponentFactory;
import app.subtitle.AppUtils;
import font.FontRegistry;
import org.daltanix.main.ProjectState;
import org.daltanix.main.DaltaNix;

/**
 * The Encoding Settings Dialog
 */
public final class EncodeSettingsDialog extends JDialog {

	/**
	 * mainPanel fills the center of the content pane and is laid out with a GroupLayout; the
	 * button row sits below it in the south region.
	 */
	private final JPanel mainPanel = new JPanel();
	private JPanel settingsPanel;
	private JPanel audioPanel;
	private JPanel infoPanel;
	/**
	 * Fields without the private modifier are read and changed by the static helpers below and by
	 * the listener classes constructed with this dialog.
	 */
	JSpinner audioBitrateSpinner;
	JSpinner sampleRateSpinner;
	JRadioButton stereoRadio;
	JRadioButton monoRadio;
	JLabel videoBitrateUnitLabel;
	JLabel audioBitrateUnitLabel;
	JLabel sampleRateUnitLabel;
	JComboBox frameRateCombo;
	JTextField widthField;
	JTextField heightField;
	private JComboBox profileCombo;
	JComboBox rateModeCombo;
	private JComboBox levelCombo;
	JSpinner videoBitrateSpinner;
	JSpinner crfSpinner;
	private JComboBox presetCombo;
	private JPanel encodingPanel;
	JCheckBox originalSizeCheck;
	JCheckBox keepFrameRateCheck;
	private JLabel channelsLabel;
	JCheckBox keepSampleRateCheck;
	private JPanel videoPanel;
	JLabel xLabel;
	JLabel bitrateLabel;
	JLabel crfLabel;
	private JLabel codecLabel;
	private JComboBox codecCombo;
	JCheckBox copyVideoCheck;
	JCheckBox keepChannelsCheck;
	JCheckBox copyAudioCheck;
	JRadioButton aacRadio;
	JRadioButton mp3Radio;
	/**
	 * Holds the source summary written by loadMediaInfo, or the noMediaLoaded text when no source
	 * is set.
	 */
	JLabel mediaInfoLabel;
	JComboBox resolutionCombo;
	private JLabel footerLabel;
	private Component strut;
	// FIELDS
	private final ButtonGroup audioCodecGroup = new ButtonGroup();
	/**
	 * Audio bitrates in kbps, as the unit label and the "k" suffix in buildOutputArgs show.
	 * SpinnerListModel rejects any value outside this list, so every setValue call must use one of
	 * these entries, as the 128 default does.
	 */
	private final Integer[] audioBitrates = {8, 16, 18, 20, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
	/**
	 * Sample rates in Hz for the sample rate spinner. loadMediaInfo copies the source's rate into
	 * the spinner only when that rate appears here, because SpinnerListModel throws
	 * IllegalArgumentException for a value not in its list.
	 */
	private final Integer[] sampleRates = {2000, 4000, 6000, 8000, 11025, 16000, 22050, 32000, 44100, 48000, 64000, 88200, 96000, 176400, 192000};
	/**
	 * Starts at 2 and is set to 0 by resetResolutionMode; getResolutionMode hands the value to
	 * callers.
	 */
	int resolutionMode = 2;

	public EncodeSettingsDialog() {

		// INITIALIZE DIALOG
		setIconImage(AppIcons.icon32);
		setTitle(Strings.encodeDialogTitle);
		setResizable(false);
		// DEFAULT_MODALITY_TYPE is application-modal, so setVisible(true) blocks the caller until
		// the dialog is hidden or disposed. DISPOSE_ON_CLOSE then releases the window when the
		// user closes it.
		setModalityType(DEFAULT_MODALITY_TYPE);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The minimum size is smaller than the 630 by 640 starting bounds, and setResizable(false)
		// stops the user from resizing, so the bounds set next decide the size shown.
		setMinimumSize(new Dimension(560, 510));
		setBounds(100, 100, 630, 640);
		getContentPane().setLayout(new BorderLayout());
		// INITIALIZE PANELS
		mainPanel.setBorder(null);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		settingsPanel = new JPanel();
		settingsPanel.setMinimumSize(new Dimension(10, 100));
		// Each titled panel wraps a TitledBorder around a 5 pixel EmptyBorder, which keeps the
		// contents clear of the frame. settingsPanel later holds videoPanel at the top and
		// encodingPanel in the center.
		settingsPanel.setBorder(new CompoundBorder(new TitledBorder(null, Strings.videoPanelTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
		encodingPanel = new JPanel();
		encodingPanel.setBorder(new CompoundBorder(new TitledBorder(null, Strings.encodingPanelTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
		videoPanel = new JPanel();
		GridBagLayout videoLayout = new GridBagLayout();
		// The label column is fixed at 200 pixels and the control column at 140. The 1.0 weight on
		// the fourth column takes all extra width, and the trailing Double.MIN_VALUE weights give
		// the slot past the last column or row a near-zero share.
		videoLayout.columnWidths = new int[]{200, 140, 0, 0, 0};
		// A zero-filled rowHeights array lets each row take its components' preferred height.
		videoLayout.rowHeights = new int[4];
		videoLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		videoLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		videoPanel.setLayout(videoLayout);
		codecLabel = new JLabel(Strings.codecLabel);
		GridBagConstraints gbc_codecLabel = new GridBagConstraints();
		gbc_codecLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_codecLabel.insets = new Insets(0, 0, 5, 5);
		gbc_codecLabel.gridx = 0;
		gbc_codecLabel.gridy = 0;
		videoPanel.add(codecLabel, gbc_codecLabel);
		codecCombo = new JComboBox();
		// The codec combo is disabled and has a single entry. buildOutputArgs does not read it and
		// writes libx264 whenever video is re-encoded.
		codecCombo.setEnabled(false);
		codecCombo.setModel(new DefaultComboBoxModel(new String[]{"H.264"}));
		GridBagConstraints gbc_codecCombo = new GridBagConstraints();
		gbc_codecCombo.insets = new Insets(0, 0, 5, 5);
		gbc_codecCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_codecCombo.gridx = 1;
		gbc_codecCombo.gridy = 0;
		videoPanel.add(codecCombo, gbc_codecCombo);
		copyVideoCheck = new JCheckBox(Strings.copyStreamOption);
		copyVideoCheck.addItemListener(new CopyVideoListener(this));
		copyVideoCheck.setFocusable(false);
		GridBagConstraints gbc_copyVideoCheck = new GridBagConstraints();
		gbc_copyVideoCheck.fill = GridBagConstraints.HORIZONTAL;
		gbc_copyVideoCheck.insets = new Insets(0, 0, 5, 5);
		gbc_copyVideoCheck.gridx = 2;
		gbc_copyVideoCheck.gridy = 0;
		videoPanel.add(copyVideoCheck, gbc_copyVideoCheck);
		JLabel frameRateLabel = new JLabel(Strings.frameRateLabel);
		GridBagConstraints gbc_frameRateLabel = new GridBagConstraints();
		gbc_frameRateLabel.fill = GridBagConstraints.BOTH;
		gbc_frameRateLabel.insets = new Insets(0, 0, 5, 5);
		gbc_frameRateLabel.gridx = 0;
		gbc_frameRateLabel.gridy = 1;
		videoPanel.add(frameRateLabel, gbc_frameRateLabel);
		frameRateCombo = new JComboBox();
		frameRateCombo.setFocusable(false);
		frameRateCombo.setModel(new FrameRateModel());
		// Index 3 of FrameRateModel is the starting choice. buildOutputArgs uses the text of the
		// selected item only while keepFrameRateCheck is clear.
		frameRateCombo.setSelectedIndex(3);
		GridBagConstraints gbc_frameRateCombo = new GridBagConstraints();
		gbc_frameRateCombo.fill = GridBagConstraints.BOTH;
		gbc_frameRateCombo.insets = new Insets(0, 0, 5, 5);
		gbc_frameRateCombo.gridx = 1;
		gbc_frameRateCombo.gridy = 1;
		videoPanel.add(frameRateCombo, gbc_frameRateCombo);
		keepFrameRateCheck = ComponentFactory.createCheckBox(Strings.keepOriginalOption);
		keepFrameRateCheck.addItemListener(new FrameRateToggleListener(this));
		GridBagConstraints gbc_keepFrameRateCheck = new GridBagConstraints();
		gbc_keepFrameRateCheck.fill = GridBagConstraints.BOTH;
		gbc_keepFrameRateCheck.insets = new Insets(0, 0, 5, 5);
		gbc_keepFrameRateCheck.gridx = 2;
		gbc_keepFrameRateCheck.gridy = 1;
		videoPanel.add(keepFrameRateCheck, gbc_keepFrameRateCheck);
		JLabel resolutionLabel = new JLabel(Strings.resolutionLabel);
		GridBagConstraints gbc_resolutionLabel = new GridBagConstraints();
		gbc_resolutionLabel.fill = GridBagConstraints.BOTH;
		gbc_resolutionLabel.insets = new Insets(0, 0, 0, 5);
		gbc_resolutionLabel.gridx = 0;
		gbc_resolutionLabel.gridy = 2;
		videoPanel.add(resolutionLabel, gbc_resolutionLabel);
		resolutionCombo = new JComboBox();
		resolutionCombo.setFocusable(false);
		resolutionCombo.setModel(new DefaultComboBoxModel<>(ResolutionPresets.resolutions));
		// The default selection is made before ResolutionSelectListener2 is attached, so that
		// listener receives no event for it. Later selections, including those made by
		// loadMediaInfo, do reach the listener.
		resolutionCombo.setSelectedIndex(7);
		resolutionCombo.addItemListener(new ResolutionSelectListener2(this));
		GridBagConstraints gbc_resolutionCombo = new GridBagConstraints();
		gbc_resolutionCombo.insets = new Insets(0, 0, 0, 5);
		gbc_resolutionCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_resolutionCombo.gridx = 1;
		gbc_resolutionCombo.gridy = 2;
		videoPanel.add(resolutionCombo, gbc_resolutionCombo);
		JPanel resolutionPanel = new JPanel();
		GridBagConstraints gbc_resolutionPanel = new GridBagConstraints();
		gbc_resolutionPanel.insets = new Insets(0, 0, 0, 5);
		gbc_resolutionPanel.fill = GridBagConstraints.BOTH;
		gbc_resolutionPanel.gridx = 2;
		gbc_resolutionPanel.gridy = 2;
		videoPanel.add(resolutionPanel, gbc_resolutionPanel);
		resolutionPanel.setLayout(new BorderLayout(3, 0));
		// The width and height fields take free text. validateResolution checks them for even
		// integers, and getOutputResolution parses them with no further check.
		widthField = new JTextField();
		widthField.setColumns(3);
		resolutionPanel.add(widthField, BorderLayout.WEST);
		widthField.setText("1920");
		xLabel = new JLabel("x");
		xLabel.setHorizontalAlignment(SwingConstants.CENTER);
		resolutionPanel.add(xLabel, BorderLayout.CENTER);
		heightField = new JTextField();
		heightField.setColumns(3);
		resolutionPanel.add(heightField, BorderLayout.EAST);
		heightField.setText("1080");
		GridBagLayout encodingLayout = new GridBagLayout();
		// Column 1 stretches the rate-mode controls. Column 2, 15 pixels wide, holds the vertical
		// separator that spans all three rows, and column 4 is fixed at 135 pixels for the preset,
		// profile and level combos.
		encodingLayout.columnWidths = new int[]{0, 0, 15, 0, 135, 0};
		encodingLayout.rowHeights = new int[4];
		encodingLayout.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		encodingLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		encodingPanel.setLayout(encodingLayout);
		JLabel rateModeLabel = new JLabel(Strings.rateControlLabel);
		GridBagConstraints gbc_rateModeLabel = new GridBagConstraints();
		gbc_rateModeLabel.fill = GridBagConstraints.BOTH;
		gbc_rateModeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_rateModeLabel.gridx = 0;
		gbc_rateModeLabel.gridy = 0;
		encodingPanel.add(rateModeLabel, gbc_rateModeLabel);
		rateModeCombo = new JComboBox();
		rateModeCombo.addItemListener(new RateModeListener(this));
		rateModeCombo.setFocusable(false);
		// Index 0 is CRF and index 1 is bitrate. buildOutputArgs and updateRateModeControls both
		// test for index 0, so reordering these entries changes what both of them do.
		rateModeCombo.setModel(new DefaultComboBoxModel(new String[]{Strings.crfOption, Strings.bitrateOption}));
		GridBagConstraints gbc_rateModeCombo = new GridBagConstraints();
		gbc_rateModeCombo.insets = new Insets(0, 0, 5, 5);
		gbc_rateModeCombo.fill = GridBagConstraints.BOTH;
		gbc_rateModeCombo.gridx = 1;
		gbc_rateModeCombo.gridy = 0;
		encodingPanel.add(rateModeCombo, gbc_rateModeCombo);
		JSeparator separator = new JSeparator();
		separator.setOrientation(SwingConstants.VERTICAL);
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.fill = GridBagConstraints.BOTH;
		gbc_separator.gridheight = 3;
		gbc_separator.insets = new Insets(0, 0, 5, 5);
		gbc_separator.gridx = 2;
		gbc_separator.gridy = 0;
		encodingPanel.add(separator, gbc_separator);
		JLabel presetLabel = new JLabel(Strings.presetLabel);
		GridBagConstraints gbc_presetLabel = new GridBagConstraints();
		gbc_presetLabel.fill = GridBagConstraints.BOTH;
		gbc_presetLabel.insets = new Insets(0, 0, 5, 5);
		gbc_presetLabel.gridx = 3;
		gbc_presetLabel.gridy = 0;
		encodingPanel.add(presetLabel, gbc_presetLabel);
		presetCombo = new JComboBox();
		presetCombo.setFocusable(false);
		// Each name is passed to -preset as written, so every entry must be a preset name that
		// x264 accepts. Index 5 preselects medium.
		presetCombo.setModel(new DefaultComboBoxModel(new String[]{"ultrafast", "superfast", "veryfast", "faster", "fast", "medium", "slow", "slower", "veryslow", "placebo"}));
		presetCombo.setSelectedIndex(5);
		GridBagConstraints gbc_presetCombo = new GridBagConstraints();
		gbc_presetCombo.fill = GridBagConstraints.BOTH;
		gbc_presetCombo.insets = new Insets(0, 0, 5, 0);
		gbc_presetCombo.gridx = 4;
		gbc_presetCombo.gridy = 0;
		encodingPanel.add(presetCombo, gbc_presetCombo);
		crfLabel = new JLabel(Strings.crfLabel);
		GridBagConstraints gbc_crfLabel = new GridBagConstraints();
		gbc_crfLabel.fill = GridBagConstraints.BOTH;
		gbc_crfLabel.insets = new Insets(0, 0, 5, 5);
		gbc_crfLabel.gridx = 0;
		gbc_crfLabel.gridy = 1;
		encodingPanel.add(crfLabel, gbc_crfLabel);
		crfSpinner = new JSpinner();
		// The value is a Double from 0 to 51 with a default of 24 and a step of 0.1.
		// buildOutputArgs appends it through string concatenation, so the default becomes the
		// argument "24.0".
		crfSpinner.setModel(new SpinnerNumberModel(24.d, 0.d, 51.d, 0.1f));
		GridBagConstraints gbc_crfSpinner = new GridBagConstraints();
		gbc_crfSpinner.fill = GridBagConstraints.BOTH;
		gbc_crfSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_crfSpinner.gridx = 1;
		gbc_crfSpinner.gridy = 1;
		encodingPanel.add(crfSpinner, gbc_crfSpinner);
		JLabel profileLabel = new JLabel(Strings.profileLabel);
		GridBagConstraints gbc_profileLabel = new GridBagConstraints();
		gbc_profileLabel.fill = GridBagConstraints.BOTH;
		gbc_profileLabel.insets = new Insets(0, 0, 5, 5);
		gbc_profileLabel.gridx = 3;
		gbc_profileLabel.gridy = 1;
		encodingPanel.add(profileLabel, gbc_profileLabel);
		profileCombo = new JComboBox();
		profileCombo.setFocusable(false);
		// The profile names are passed to -profile:v as written, and Main is preselected at index
		// 1.
		profileCombo.setModel(new DefaultComboBoxModel(new String[]{"Baseline", "Main", "High"}));
		profileCombo.setSelectedIndex(1);
		GridBagConstraints gbc_profileCombo = new GridBagConstraints();
		gbc_profileCombo.fill = GridBagConstraints.BOTH;
		gbc_profileCombo.insets = new Insets(0, 0, 5, 0);
		gbc_profileCombo.gridx = 4;
		gbc_profileCombo.gridy = 1;
		encodingPanel.add(profileCombo, gbc_profileCombo);
		bitrateLabel = new JLabel(Strings.bitrateLabel);
		// The bitrate label, spinner and unit start disabled because the rate mode starts at CRF.
		// updateRateModeControls swaps which group is enabled when the mode changes.
		bitrateLabel.setEnabled(false);
		GridBagConstraints gbc_bitrateLabel = new GridBagConstraints();
		gbc_bitrateLabel.fill = GridBagConstraints.BOTH;
		gbc_bitrateLabel.insets = new Insets(0, 0, 0, 5);
		gbc_bitrateLabel.gridx = 0;
		gbc_bitrateLabel.gridy = 2;
		encodingPanel.add(bitrateLabel, gbc_bitrateLabel);
		JPanel bitratePanel = new JPanel();
		GridBagConstraints gbc_bitratePanel = new GridBagConstraints();
		gbc_bitratePanel.insets = new Insets(0, 0, 0, 5);
		gbc_bitratePanel.fill = GridBagConstraints.BOTH;
		gbc_bitratePanel.gridx = 1;
		gbc_bitratePanel.gridy = 2;
		encodingPanel.add(bitratePanel, gbc_bitratePanel);
		bitratePanel.setLayout(new BorderLayout(5, 0));
		videoBitrateSpinner = new JSpinner();
		videoBitrateSpinner.setEnabled(false);
		// The video bitrate runs from 100 to 64000 kbps in steps of 100. buildOutputArgs appends
		// "k", so 2400 becomes "2400k".
		videoBitrateSpinner.setModel(new SpinnerNumberModel(2400, 100, 64000, 100));
		bitratePanel.add(videoBitrateSpinner, BorderLayout.CENTER);
		videoBitrateUnitLabel = new JLabel("kbps");
		videoBitrateUnitLabel.setEnabled(false);
		bitratePanel.add(videoBitrateUnitLabel, BorderLayout.EAST);
		JLabel levelCaption = new JLabel(Strings.levelLabel);
		GridBagConstraints gbc_levelCaption = new GridBagConstraints();
		gbc_levelCaption.fill = GridBagConstraints.BOTH;
		gbc_levelCaption.insets = new Insets(0, 0, 0, 5);
		gbc_levelCaption.gridx = 3;
		gbc_levelCaption.gridy = 2;
		encodingPanel.add(levelCaption, gbc_levelCaption);
		levelCombo = new JComboBox();
		levelCombo.setFocusable(false);
		// With index 0, "Auto", buildOutputArgs leaves out -level. Any other entry is passed as
		// its text, for example "4.1".
		levelCombo.setModel(new DefaultComboBoxModel(new String[]{"Auto", "1.0", "1.1", "1.2", "1.3", "2.0", "2.1", "2.2", "3.0", "3.1", "3.2", "4.0", "4.1", "4.2", "5.0", "5.1"}));
		levelCombo.setSelectedIndex(0);
		GridBagConstraints gbc_levelCombo = new GridBagConstraints();
		gbc_levelCombo.fill = GridBagConstraints.BOTH;
		gbc_levelCombo.gridx = 4;
		gbc_levelCombo.gridy = 2;
		encodingPanel.add(levelCombo, gbc_levelCombo);
		audioPanel = new JPanel();
		audioPanel.setMaximumSize(new Dimension(32767, 100));
		audioPanel.setBorder(new CompoundBorder(new TitledBorder(null, Strings.audioPanelTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
		// Only the mono and stereo radios join this group, and buildOutputArgs reads the choice
		// back through monoRadio.
		ButtonGroup channelsGroup = new ButtonGroup();
		infoPanel = new JPanel();
		infoPanel.setMaximumSize(new Dimension(32767, 80));
		infoPanel.setBorder(new CompoundBorder(new TitledBorder(null, Strings.infoPanelTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
		mediaInfoLabel = new JLabel("media-info");
		mediaInfoLabel.setEnabled(false);
		GroupLayout mainLayout = new GroupLayout(mainPanel);
		// Horizontally, the four areas share one column between container gaps and stretch to the
		// full dialog width.
		mainLayout.setHorizontalGroup(
							mainLayout.createParallelGroup(Alignment.TRAILING)
												.addGroup(mainLayout.createSequentialGroup()
																	.addContainerGap()
																	.addGroup(mainLayout.createParallelGroup(Alignment.TRAILING)
																						.addComponent(settingsPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 618, Short.MAX_VALUE)
																						.addComponent(audioPanel, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 618, Short.MAX_VALUE)
																						.addComponent(infoPanel, GroupLayout.DEFAULT_SIZE, 618, Short.MAX_VALUE)
																						.addComponent(mediaInfoLabel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 618, Short.MAX_VALUE))
																	.addContainerGap())
		);
		// Vertically, the media label comes first and settingsPanel is the only area with a
		// flexible height. audioPanel is held at 164 pixels and infoPanel at 70 pixels.
		mainLayout.setVerticalGroup(
							mainLayout.createParallelGroup(Alignment.TRAILING)
												.addGroup(mainLayout.createSequentialGroup()
																	.addContainerGap()
																	.addComponent(mediaInfoLabel)
																	.addPreferredGap(ComponentPlacement.RELATED)
																	.addComponent(settingsPanel, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
																	.addPreferredGap(ComponentPlacement.RELATED)
																	.addComponent(audioPanel, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
																	.addPreferredGap(ComponentPlacement.RELATED)
																	.addComponent(infoPanel, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
		);
		GridBagLayout audioLayout = new GridBagLayout();
		audioLayout.columnWidths = new int[]{200, 0, 0, 0, 0, 0, 0};
		audioLayout.rowHeights = new int[5];
		// As in the video grid, the label column is 200 pixels wide and column 5 takes all extra
		// width.
		audioLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		audioLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		audioPanel.setLayout(audioLayout);
		JLabel audioCodecLabel = new JLabel(Strings.codecLabel);
		GridBagConstraints gbc_audioCodecLabel = new GridBagConstraints();
		gbc_audioCodecLabel.fill = GridBagConstraints.BOTH;
		gbc_audioCodecLabel.insets = new Insets(0, 0, 5, 5);
		gbc_audioCodecLabel.gridx = 0;
		gbc_audioCodecLabel.gridy = 0;
		audioPanel.add(audioCodecLabel, gbc_audioCodecLabel);
		aacRadio = new JRadioButton("AAC");
		aacRadio.setFocusable(false);
		audioCodecGroup.add(aacRadio);
		aacRadio.setSelected(true);
		GridBagConstraints gbc_aacRadio = new GridBagConstraints();
		gbc_aacRadio.fill = GridBagConstraints.BOTH;
		gbc_aacRadio.insets = new Insets(0, 0, 5, 5);
		gbc_aacRadio.gridx = 1;
		gbc_aacRadio.gridy = 0;
		audioPanel.add(aacRadio, gbc_aacRadio);
		mp3Radio = new JRadioButton("MP3");
		mp3Radio.setFocusable(false);
		audioCodecGroup.add(mp3Radio);
		GridBagConstraints gbc_mp3Radio = new GridBagConstraints();
		gbc_mp3Radio.fill = GridBagConstraints.BOTH;
		gbc_mp3Radio.insets = new Insets(0, 0, 5, 5);
		gbc_mp3Radio.gridx = 2;
		gbc_mp3Radio.gridy = 0;
		audioPanel.add(mp3Radio, gbc_mp3Radio);
		copyAudioCheck = new JCheckBox(Strings.copyStreamOption);
		copyAudioCheck.addItemListener(new CopyAudioListener(this));
		copyAudioCheck.setFocusable(false);
		GridBagConstraints gbc_copyAudioCheck = new GridBagConstraints();
		gbc_copyAudioCheck.insets = new Insets(0, 0, 5, 5);
		gbc_copyAudioCheck.gridx = 4;
		gbc_copyAudioCheck.gridy = 0;
		audioPanel.add(copyAudioCheck, gbc_copyAudioCheck);
		JLabel audioBitrateLabel = new JLabel(Strings.bitrateLabel);
		GridBagConstraints gbc_audioBitrateLabel = new GridBagConstraints();
		gbc_audioBitrateLabel.fill = GridBagConstraints.BOTH;
		gbc_audioBitrateLabel.insets = new Insets(0, 0, 5, 5);
		gbc_audioBitrateLabel.gridx = 0;
		gbc_audioBitrateLabel.gridy = 1;
		audioPanel.add(audioBitrateLabel, gbc_audioBitrateLabel);
		audioBitrateSpinner = new JSpinner();
		audioBitrateSpinner.setModel(new SpinnerListModel(audioBitrates));
		audioBitrateSpinner.setValue(128);
		GridBagConstraints gbc_audioBitrateSpinner = new GridBagConstraints();
		gbc_audioBitrateSpinner.gridwidth = 2;
		gbc_audioBitrateSpinner.fill = GridBagConstraints.BOTH;
		gbc_audioBitrateSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_audioBitrateSpinner.gridx = 1;
		gbc_audioBitrateSpinner.gridy = 1;
		audioPanel.add(audioBitrateSpinner, gbc_audioBitrateSpinner);
		audioBitrateUnitLabel = new JLabel("kbps");
		GridBagConstraints gbc_audioBitrateUnitLabel = new GridBagConstraints();
		gbc_audioBitrateUnitLabel.fill = GridBagConstraints.BOTH;
		gbc_audioBitrateUnitLabel.insets = new Insets(0, 0, 5, 5);
		gbc_audioBitrateUnitLabel.gridx = 3;
		gbc_audioBitrateUnitLabel.gridy = 1;
		audioPanel.add(audioBitrateUnitLabel, gbc_audioBitrateUnitLabel);
		JLabel sampleRateLabel = new JLabel(Strings.sampleRateLabel);
		GridBagConstraints gbc_sampleRateLabel = new GridBagConstraints();
		gbc_sampleRateLabel.fill = GridBagConstraints.BOTH;
		gbc_sampleRateLabel.insets = new Insets(0, 0, 5, 5);
		gbc_sampleRateLabel.gridx = 0;
		gbc_sampleRateLabel.gridy = 2;
		audioPanel.add(sampleRateLabel, gbc_sampleRateLabel);
		sampleRateSpinner = new JSpinner();
		sampleRateSpinner.setModel(new SpinnerListModel(sampleRates));
		sampleRateSpinner.setValue(44100);
		GridBagConstraints gbc_sampleRateSpinner = new GridBagConstraints();
		gbc_sampleRateSpinner.gridwidth = 2;
		gbc_sampleRateSpinner.fill = GridBagConstraints.BOTH;
		gbc_sampleRateSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_sampleRateSpinner.gridx = 1;
		gbc_sampleRateSpinner.gridy = 2;
		audioPanel.add(sampleRateSpinner, gbc_sampleRateSpinner);
		sampleRateUnitLabel = new JLabel("Hz");
		GridBagConstraints gbc_sampleRateUnitLabel = new GridBagConstraints();
		gbc_sampleRateUnitLabel.fill = GridBagConstraints.BOTH;
		gbc_sampleRateUnitLabel.insets = new Insets(0, 0, 5, 5);
		gbc_sampleRateUnitLabel.gridx = 3;
		gbc_sampleRateUnitLabel.gridy = 2;
		audioPanel.add(sampleRateUnitLabel, gbc_sampleRateUnitLabel);

		// While this box is selected, buildOutputArgs writes no -ar option, so no sample rate is
		// forced.
		keepSampleRateCheck = ComponentFactory.createCheckBox(Strings.keepOriginalOption);
		keepSampleRateCheck.addItemListener(new SampleRateToggleListener(this));
		GridBagConstraints gbc_keepSampleRateCheck = new GridBagConstraints();
		gbc_keepSampleRateCheck.fill = GridBagConstraints.BOTH;
		gbc_keepSampleRateCheck.insets = new Insets(0, 0, 5, 5);
		gbc_keepSampleRateCheck.gridx = 4;
		gbc_keepSampleRateCheck.gridy = 2;
		audioPanel.add(keepSampleRateCheck, gbc_keepSampleRateCheck);
		channelsLabel = new JLabel(Strings.channelsLabel);
		GridBagConstraints gbc_audioLabel = new GridBagConstraints();
		gbc_audioLabel.fill = GridBagConstraints.BOTH;
		gbc_audioLabel.insets = new Insets(0, 0, 0, 5);
		gbc_audioLabel.gridx = 0;
		gbc_audioLabel.gridy = 3;
		audioPanel.add(channelsLabel, gbc_audioLabel);
		monoRadio = new JRadioButton(Strings.monoOption);
		// The channel radios start disabled, with stereo selected, because keepChannelsCheck
		// starts selected. buildOutputArgs writes -ac only when that box is clear.
		monoRadio.setEnabled(false);
		monoRadio.setFocusable(false);
		channelsGroup.add(monoRadio);
		GridBagConstraints gbc_monoRadio = new GridBagConstraints();
		gbc_monoRadio.fill = GridBagConstraints.BOTH;
		gbc_monoRadio.insets = new Insets(0, 0, 0, 5);
		gbc_monoRadio.gridx = 1;
		gbc_monoRadio.gridy = 3;
		audioPanel.add(monoRadio, gbc_monoRadio);
		stereoRadio = new JRadioButton(Strings.stereoOption);
		stereoRadio.setEnabled(false);
		stereoRadio.setSelected(true);
		stereoRadio.setFocusable(false);
		channelsGroup.add(stereoRadio);
		GridBagConstraints gbc_stereoRadio = new GridBagConstraints();
		gbc_stereoRadio.fill = GridBagConstraints.BOTH;
		gbc_stereoRadio.insets = new Insets(0, 0, 0, 5);
		gbc_stereoRadio.gridx = 2;
		gbc_stereoRadio.gridy = 3;
		audioPanel.add(stereoRadio, gbc_stereoRadio);
		keepChannelsCheck = new JCheckBox(Strings.keepOriginalOption);
		// The box is selected before its listener is attached, so this starting state produces no
		// item event.
		keepChannelsCheck.setSelected(true);
		keepChannelsCheck.setFocusable(false);
		keepChannelsCheck.addItemListener(new ToggleEnabledListener(this));
		GridBagConstraints gbc_keepChannelsCheck = new GridBagConstraints();
		gbc_keepChannelsCheck.insets = new Insets(0, 0, 0, 5);
		gbc_keepChannelsCheck.gridx = 4;
		gbc_keepChannelsCheck.gridy = 3;
		audioPanel.add(keepChannelsCheck, gbc_keepChannelsCheck);
		settingsPanel.setLayout(new BorderLayout(0, 5));
		settingsPanel.add(videoPanel, BorderLayout.NORTH);

		// The box goes into the fourth column of the resolution row in videoPanel, next to the
		// width and height fields. While it is selected, getOutputResolution returns null instead
		// of parsing those fields.
		originalSizeCheck = ComponentFactory.createCheckBox(Strings.keepOriginalOption);
		originalSizeCheck.addItemListener(new ControlsToggleListener(this));
		GridBagConstraints gbc_originalSizeCheck = new GridBagConstraints();
		gbc_originalSizeCheck.fill = GridBagConstraints.BOTH;
		gbc_originalSizeCheck.gridx = 3;
		gbc_originalSizeCheck.gridy = 2;
		videoPanel.add(originalSizeCheck, gbc_originalSizeCheck);
		settingsPanel.add(encodingPanel);
		infoPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		footerLabel = new JLabel(Strings.infoText);
		infoPanel.add(footerLabel);
		strut = Box.createHorizontalStrut(20);
		infoPanel.add(strut);
		// The text is a code point in the icon font set on the next line, so it renders as a glyph
		// from FontRegistry.iconFont14; its tooltip carries the help text.
		JLabel infoIconLabel = new JLabel(" \uf059");
		infoIconLabel.setFont(FontRegistry.iconFont14);
		infoIconLabel.setToolTipText(Strings.infoTooltip);
		infoPanel.add(infoIconLabel);
		// mainLayout was built for mainPanel, and a GroupLayout works only with the container
		// given to its constructor.
		mainPanel.setLayout(mainLayout);
		// BUTTON PANEL
		{
			JPanel buttonPanel = new JPanel();
			buttonPanel.setBorder(null);
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			// CANCEL BUTTON
			{
				JButton cancelButton = new JButton(ButtonStrings.cancel);
				cancelButton.addActionListener(new DisposeActionListener(this));
				cancelButton.setPreferredSize(new Dimension(100, 30));
				cancelButton.setActionCommand("Cancel");
				buttonPanel.add(cancelButton);
			}
			// OK BUTTON
			{
				JButton okButton = new JButton(Strings.okButtonText);
				okButton.addActionListener(new OkButtonListener2(this));
				okButton.setPreferredSize(new Dimension(150, 30));
				okButton.setActionCommand("OK");
				buttonPanel.add(okButton);
				// As the root pane's default button, OK is triggered by Enter from any focused
				// control that does not consume that key.
				getRootPane().setDefaultButton(okButton);
			}
		}
		addWindowListener(new WindowCloseListener(this));
		// Positioning runs last, after every component is added and the bounds are set.
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}


	/**
	 * @return the FFmpeg output arguments for the video, audio and subtitle streams
	 */
	public final ArrayList<String> buildOutputArgs() {

		// Options are appended as option-value pairs in a fixed order: video, then audio, then
		// subtitle and data. The list holds output options only, with no input or output file
		// names.
		ArrayList<String> cmdTemp = new ArrayList<>();
		// : VIDEO STREAM SETTINGS
		cmdTemp.add("-vcodec");
		// Stream copy writes only "-vcodec copy" and skips every video option below, including -r,
		// because a copied stream is not re-encoded.
		if(copyVideoCheck.isSelected()) cmdTemp.add("copy");
		else {
			cmdTemp.add("libx264");
			cmdTemp.add("-preset");
			cmdTemp.add(presetCombo.getSelectedItem().toString());
			cmdTemp.add("-profile:v");
			cmdTemp.add(profileCombo.getSelectedItem().toString());
			// Index 0 is "Auto", which leaves the level out so the encoder chooses it.
			if(levelCombo.getSelectedIndex() != 0) {
				cmdTemp.add("-level");
				cmdTemp.add(levelCombo.getSelectedItem().toString());
			}
			// Exactly one rate option is written: -crf with the spinner value when index 0 (CRF)
			// is selected, otherwise -vb with the bitrate in kilobits.
			if(rateModeCombo.getSelectedIndex() == 0) {
				cmdTemp.add("-crf");
				cmdTemp.add(crfSpinner.getValue() + "");
			} else {
				cmdTemp.add("-vb");
				cmdTemp.add(videoBitrateSpinner.getValue() + "k");
			}
			// Every re-encode gets these fixed x264 options, which enable CABAC and progressive
			// coding. yuv420p then fixes the pixel format.
			cmdTemp.add("-x264opts");
			cmdTemp.add("cabac=1:interlaced=0");
			cmdTemp.add("-pix_fmt");
			cmdTemp.add("yuv420p");
			if(!keepFrameRateCheck.isSelected()) {
				cmdTemp.add("-r");
				String frameRate = frameRateCombo.getSelectedItem().toString();
				// The three NTSC rates are sent as exact fractions, so "29.97" becomes 30000/1001
				// (about 29.97003) instead of a rounded decimal. Any other item text, such as
				// "25", is passed unchanged.
				if(frameRate.equals("23.976")) cmdTemp.add("24000/1001");
				else if(frameRate.equals("29.97")) cmdTemp.add("30000/1001");
				else if(frameRate.equals("59.94")) cmdTemp.add("60000/1001");
				else cmdTemp.add(frameRate);
			}
		}

		// : AUDIO STREAM SETTINGS
		cmdTemp.add("-acodec");
		// Copying audio writes only "-acodec copy"; the channel, sample rate and bitrate options
		// are written only when audio is re-encoded.
		if(copyAudioCheck.isSelected()) {
			cmdTemp.add("copy");
		} else {
			if(aacRadio.isSelected()) {
				cmdTemp.add("aac");
			} else { // IF MP3 SELECTED
				cmdTemp.add("libmp3lame");
			}
			if(!keepChannelsCheck.isSelected()) {
				cmdTemp.add("-ac");
				// Mono maps to one channel, and any other selection maps to two.
				if(monoRadio.isSelected()) cmdTemp.add("1");
				else cmdTemp.add("2");
			}
			if(!keepSampleRateCheck.isSelected()) {
				cmdTemp.add("-ar");
				cmdTemp.add(sampleRateSpinner.getValue() + "");
			}
			// Every audio re-encode writes a bitrate, so a spinner value of 128 becomes "-ab
			// 128k".
			cmdTemp.add("-ab");
			cmdTemp.add(audioBitrateSpinner.getValue() + "k");
		}

		// OTHER
		cmdTemp.add("-scodec");
		cmdTemp.add("mov_text");
		cmdTemp.add("-metadata:s:s:0");
		cmdTemp.add("language=eng");
		cmdTemp.add("-dn");

		return cmdTemp;
	}


	/**
	 * A null result means the source size is kept. Otherwise both fields are parsed with
	 * Integer.parseInt, which throws NumberFormatException on non-integer text, so
	 * validateResolution has to pass first.
	 */
	public final Dimension getOutputResolution() {
		if(originalSizeCheck.isSelected()) return null;
		return new Dimension(Integer.parseInt(widthField.getText()), Integer.parseInt(heightField.getText()));
	}


	public final boolean isCopyVideo() { return copyVideoCheck.isSelected(); }


	public final boolean isCopyAudio() { return copyAudioCheck.isSelected(); }


	public final int getResolutionMode() { return resolutionMode; }


	// Enables the CRF controls or the bitrate controls, depending on the selected rate mode
	static void updateRateModeControls(EncodeSettingsDialog dialog) {
		// Index 0 (CRF) is the same test that buildOutputArgs uses. Focus moves to whichever
		// spinner becomes enabled.
		if(dialog.rateModeCombo.getSelectedIndex() == 0) {
			dialog.crfSpinner.setEnabled(true);
			dialog.crfLabel.setEnabled(true);
			dialog.videoBitrateSpinner.setEnabled(false);
			dialog.bitrateLabel.setEnabled(false);
			dialog.videoBitrateUnitLabel.setEnabled(false);
			dialog.crfSpinner.requestFocusInWindow();
			return;
		}
		dialog.crfSpinner.setEnabled(false);
		dialog.crfLabel.setEnabled(false);
		dialog.videoBitrateSpinner.setEnabled(true);
		dialog.bitrateLabel.setEnabled(true);
		dialog.videoBitrateUnitLabel.setEnabled(true);
		dialog.videoBitrateSpinner.requestFocusInWindow();
	}


	// Width and height must be even integers above 16 with an aspect ratio no more extreme than 20:1
	static boolean validateResolution(EncodeSettingsDialog dialog) {
		// For 1920x1080, both sides are above 16, 1080 is not below 1920/20 = 96 and both are
		// even, so it passes. 2000x90 fails because 90 < 2000/20 = 100. The division is integer,
		// so 1018x50 passes: 1018/20 is 50, and 50 is not below 50.
		boolean invalid = false;
		// isInt accepts only text that parses as an int, so the parseInt calls after it get
		// parseable input. Negative numbers pass this test but then fail the above-16 check.
		if(GenericValidator.isInt(dialog.widthField.getText()) && GenericValidator.isInt(dialog.heightField.getText())) {
			int width = Integer.parseInt(dialog.widthField.getText());
			int height = Integer.parseInt(dialog.heightField.getText());
			if(width > 16 && height > 16) {
				if(width < height / 20 || height < width / 20) invalid = true;
			} else invalid = true;
			// Odd sides fail on their own, so 1921x1080 is rejected even though it passes the size
			// and ratio checks.
			if(width % 2 != 0 || height % 2 != 0) invalid = true;
		} else invalid = true;
		if(invalid) {
			// On failure a modal error message opens with this dialog as its parent, and the false
			// result tells the caller the values were rejected.
			JOptionPane.showMessageDialog(dialog, Strings.invalidResolutionMessage, ButtonStrings.errorTitle, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}


	static void resetResolutionMode(EncodeSettingsDialog dialog, int index) {
		// Sets resolutionMode to 0, which getResolutionMode reports from then on.
		dialog.resolutionMode = 0;
	}


	// Shows the loaded media's stream details and presets the controls to match them
	static void loadMediaInfo(EncodeSettingsDialog dialog) {
		// With no source loaded, only the summary text changes. The return comes before the
		// keep-original boxes at the end are selected.
		if(ProjectState.getInstance().getSource() == null) {
			dialog.mediaInfoLabel.setText(Strings.noMediaLoaded);
			return;
		}
		// The summary is assembled as the prefix, a video part (codec, size, frame rate and
		// bitrate), " | " and an audio part (codec, sample rate and bitrate).
		StringBuilder info = new StringBuilder(Strings.mediaInfoPrefix);
		if(ProjectState.getInstance().getSource().hasVideo()) {
			String videoCodec = ProjectState.getInstance().getSource().getVideoCodec();
			info.append(videoCodec).append(Strings.videoCodecSuffix);
			int width = ProjectState.getInstance().getSource().getWidth();
			int height = ProjectState.getInstance().getSource().getHeight();
			int rotation = ProjectState.getInstance().getSource().getRotation();
			// A rotated video swaps its width and height
			if(rotation == 90 || rotation == -90 || rotation == 270 || rotation == -270) {
				// Rotations of 90 and 270 degrees, in either direction, swap the sides, so a
				// 1920x1080 source with rotation 90 is shown and matched as 1080x1920.
				height = ProjectState.getInstance().getSource().getWidth();
				width = ProjectState.getInstance().getSource().getHeight();
			}
			info.append(width).append("x").append(height).append(" @");
			info.append(ProjectState.getInstance().getSource().getFrameRate()).append("fps ");
			info.append(ProjectState.getInstance().getSource().getVideoBitRate() / 1000).append("kbps");
			// The combo takes the source frame rate, but keepFrameRateCheck is selected at the
			// end, so buildOutputArgs writes no -r until the user clears that box.
			dialog.frameRateCombo.setSelectedItem(ProjectState.getInstance().getSource().getFrameRate());
			boolean found = false;
			// Only the first 15 presets are compared, against text such as "1280x720", and the
			// first match is selected.
			for(int index = 0; index < 15; index++) {
				if(ResolutionPresets.resolutions[index].equals(width + "x" + height)) {
					dialog.resolutionCombo.setSelectedIndex(index);
					found = true;
					break;
				}
			}
			if(!found) {
				// With no match, index 0 is selected and the fields then get the source size. The
				// text is written after the selection change, so any resolutionCombo listener
				// fired by that change runs before it.
				dialog.resolutionCombo.setSelectedIndex(0);
				dialog.widthField.setText(Integer.toString(width));
				dialog.heightField.setText(Integer.toString(height));
			}
			// Codecs in this list leave stream copy selected. For any other codec the copy box is
			// cleared and disabled, which makes buildOutputArgs re-encode, and
			// copyUnsupportedTooltip is shown on the box.
			if(videoCodec.matches("^(h263|h264|hevc|mpeg1video|mpeg2video|mpeg4)$")) {
				dialog.copyVideoCheck.setSelected(true);
			} else {
				dialog.copyVideoCheck.setSelected(false);
				dialog.copyVideoCheck.setEnabled(false);
				dialog.copyVideoCheck.setToolTipText(Strings.copyUnsupportedTooltip);
			}
		} else {
			info.append(Strings.noVideoStream);
		}
		if(ProjectState.getInstance().getSource().hasAudio()) {
			info.append(" | ");
			String audioCodec = ProjectState.getInstance().getSource().getAudioCodec();
			info.append(audioCodec).append(Strings.audioCodecSuffix);
			info.append(ProjectState.getInstance().getSource().getSampleRate()).append("Hz ");
			info.append(ProjectState.getInstance().getSource().getAudioBitRate() / 1000).append("kbps");
			// The contains check keeps setValue from throwing on a rate missing from sampleRates;
			// in that case the spinner keeps its current value.
			if(Arrays.asList(dialog.sampleRates).contains(ProjectState.getInstance().getSource().getSampleRate()))
				dialog.sampleRateSpinner.setValue(ProjectState.getInstance().getSource().getSampleRate());
			// The same copy rule applies to audio: a listed codec keeps stream copy selected, and
			// any other codec clears and disables the copy box.
			if(audioCodec.matches("^(mp1|mp2|mp3|aac|ac3|dts|opus)$")) {
				dialog.copyAudioCheck.setSelected(true);
			} else {
				dialog.copyAudioCheck.setSelected(false);
				dialog.copyAudioCheck.setEnabled(false);
				dialog.copyAudioCheck.setToolTipText(Strings.copyUnsupportedTooltip);
			}
		} else {
			info.append(" | ").append(Strings.noAudioStream);
		}
		dialog.mediaInfoLabel.setText(info.toString());
		// These three boxes are selected only when a source exists. From then on buildOutputArgs
		// keeps the source frame rate and sample rate, and getOutputResolution returns null, until
		// the user clears them. Each change of state fires the box's item listener.
		dialog.keepFrameRateCheck.setSelected(true);
		dialog.originalSizeCheck.setSelected(true);
		dialog.keepSampleRateCheck.setSelected(true);
	}

}
