/*
 * Builds a modal dialog for choosing DNxHR export options: a profile, an optional target
 * resolution, and WAV or AAC audio with a bitrate. The Dnxhr listener classes in this package
 * reach into its package-private fields to enable, disable or show controls as choices change, so
 * those fields keep their names and types. The getters turn the current choices into encoder
 * option strings such as "dnxhr_hq", "pcm_s16le" or "256k". getProfileIndex reports 2 until the OK
 * listener sets it to 0, which tells a caller whether the user confirmed.
 */
package app.export;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.ui.ThemeColors;



import lang.Strings;
import lang.ButtonStrings;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.daltanix.main.DaltaNix;

// DNxHR profiles and settings selection.
public final class DnxhrSettingsDialog extends JDialog
{
	// Constructor variables.
    // Standard dialog container.
	private final JPanel contentPanel;
	// Video settings panel.
	private JPanel videoPanel;
	/**
	 * getProfileName maps this combo's index to a profile name, so the combo's items and that
	 * switch must stay in the same order.
	 */
	private JComboBox profileCombo;
	/**
	 * Package-private so the resolution listeners can enable it and read its item, and each item
	 * must keep the "WIDTHxHEIGHT" form that getResolution parses and the listeners compare.
	 */
	JComboBox resolutionCombo;
	/**
	 * When checked, the source resolution is kept: getResolution returns null and the combo stays
	 * disabled.
	 */
	private JCheckBox customResolution;
	/**
	 * Visible only while a chosen resolution differs from the project's source size.
	 */
	JLabel resolutionWarning;
	// Audio settings panel.
	private JPanel audioPanel;
	/**
	 * Enabled only while AAC is selected, and its value is what getAudioBitrate returns.
	 */
	JSpinner bitrateSpinner;
	private JRadioButton aacRadio;
	private JRadioButton wavRadio;
	/**
	 * Enabled and disabled together with bitrateSpinner by the audio listeners.
	 */
	JLabel kbpsLabel;
	// Labels.
	private JLabel audioLabel;
	private JLabel bitrateLabel;
	private JLabel profileLabel;
	private JLabel resolutionLabel;
	private JPanel resolutionPanel;
	
	// Logic variables.
    // Groups the audio codec radio buttons.
    private final ButtonGroup audioGroup = new ButtonGroup();
	/**
	 * Index 0 is LB and index 4 is 444, the same order getProfileName switches on.
	 */
	private DefaultComboBoxModel profileModel = new DefaultComboBoxModel(new String[] {"DNxHR LB", "DNxHR SQ", "DNxHR HQ", "DNxHR HQX", "DNxHR 444"});
	// Dialog result; set to 0 when confirmed with OK.
	private int selectedProfile = 2;
	
	// Constructor.
	// Builds the dialog.
	public DnxhrSettingsDialog()
	{
		// Dialog window attributes.
        // Set an icon.
		setIconImage(AppIcons.icon32);
        setTitle(Strings.settingsTitle);
        setResizable(false);
		// DEFAULT_MODALITY_TYPE is application-modal, so making the dialog visible blocks input to
		// the rest of the application until it is disposed.
		setModalityType(DEFAULT_MODALITY_TYPE);
		// Closing the window disposes it just like Cancel does, which leaves selectedProfile at 2.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 320);
		getContentPane().setLayout(new BorderLayout());
		
		// Main panel.
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		// Video settings panel.
		videoPanel = new JPanel();
		videoPanel.setBorder(new CompoundBorder(new TitledBorder(null, Strings.videoTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
		contentPanel.add(videoPanel, BorderLayout.CENTER);
		// Two columns hold the label and control, and three rows hold the profile, the resolution
		// and the warning; the final 0 and Double.MIN_VALUE entries are the usual GridBagLayout
		// fillers after the real columns and rows.
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] {91, 210, 0};
		gbl_panel.rowHeights = new int[] {27, 27, 0, 0};
		gbl_panel.columnWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		videoPanel.setLayout(gbl_panel);
			
		// Frame profile panel.
		// Frame profiles.
		profileLabel = new JLabel(Strings.codec);
		GridBagConstraints gbc_profileLabel = new GridBagConstraints();
		gbc_profileLabel.anchor = GridBagConstraints.WEST;
		gbc_profileLabel.insets = new Insets(0, 0, 5, 5);
		gbc_profileLabel.gridx = 0;
		gbc_profileLabel.gridy = 0;
		videoPanel.add(profileLabel, gbc_profileLabel);
		profileCombo = new JComboBox();
		profileCombo.setModel(profileModel);
		// Starts on DNxHR SQ, which is also the name getProfileName falls back to.
		profileCombo.setSelectedIndex(1);
		GridBagConstraints gbc_profileCombo = new GridBagConstraints();
		gbc_profileCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_profileCombo.anchor = GridBagConstraints.NORTH;
		gbc_profileCombo.insets = new Insets(0, 0, 5, 0);
		gbc_profileCombo.gridx = 1;
		gbc_profileCombo.gridy = 0;
		videoPanel.add(profileCombo, gbc_profileCombo);
		
		// Resolution settings panel.
		// Resolution panel.
		resolutionLabel = new JLabel(Strings.resolution);
		GridBagConstraints gbc_resolutionLabel = new GridBagConstraints();
		gbc_resolutionLabel.anchor = GridBagConstraints.WEST;
		gbc_resolutionLabel.insets = new Insets(0, 0, 5, 5);
		gbc_resolutionLabel.gridx = 0;
		gbc_resolutionLabel.gridy = 1;
		videoPanel.add(resolutionLabel, gbc_resolutionLabel);
		resolutionPanel = new JPanel();
		GridBagConstraints gbc_resolutionPanel = new GridBagConstraints();
		gbc_resolutionPanel.insets = new Insets(0, 0, 5, 0);
		gbc_resolutionPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_resolutionPanel.gridx = 1;
		gbc_resolutionPanel.gridy = 1;
		videoPanel.add(resolutionPanel, gbc_resolutionPanel);
		resolutionPanel.setLayout(new BorderLayout(0, 0));
		resolutionCombo = new JComboBox();
		resolutionCombo.setModel(new DefaultComboBoxModel(new String[] {"1280x720", "1920x1080", "2048x1080", "3840x2160", "4096x2160"}));
		// Added after the model is set, so only later choices trigger the mismatch check.
		resolutionCombo.addItemListener(new DnxhrResolutionListener(this));
		// Starts disabled because customResolution starts checked.
		resolutionCombo.setEnabled(false);
		resolutionPanel.add(resolutionCombo);
		customResolution = new JCheckBox(Strings.sourceResolution);
		customResolution.setSelected(true);
		// Registered after setSelected(true), so that initial check fires nothing here and the
		// combo keeps the disabled state set above.
		customResolution.addItemListener(new DnxhrCustomResolutionListener(this));
		resolutionPanel.add(customResolution, BorderLayout.EAST);
		resolutionWarning = new JLabel(Strings.resolutionMismatch);
		resolutionWarning.setOpaque(true);
		resolutionWarning.setBackground(ThemeColors.crimsonGlass);
		// The 25 pixels set the row height, while the horizontal fill below stretches the width.
		resolutionWarning.setPreferredSize(new Dimension(100, 25));
		resolutionWarning.setHorizontalAlignment(SwingConstants.CENTER);
		resolutionWarning.setVisible(false);
		GridBagConstraints gbc_resolutionWarning = new GridBagConstraints();
		gbc_resolutionWarning.fill = GridBagConstraints.HORIZONTAL;
		// Spans both the label column and the control column under the resolution row.
		gbc_resolutionWarning.gridwidth = 2;
		gbc_resolutionWarning.gridx = 0;
		gbc_resolutionWarning.gridy = 2;
		videoPanel.add(resolutionWarning, gbc_resolutionWarning);
		
		// Audio settings panel.
		audioPanel = new JPanel();
		audioPanel.setBorder(new CompoundBorder(new TitledBorder(null, Strings.audioTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
		contentPanel.add(audioPanel, BorderLayout.SOUTH);
		// Three columns hold the label, the WAV button over the spinner, and the AAC button over
		// the kbps label.
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[] {91, 105, 105, 0};
		gbl_panel_1.rowHeights = new int[] {23, 0, 0};
		gbl_panel_1.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		audioPanel.setLayout(gbl_panel_1);
		// Audio bitrates.
		Integer[] bitrates = {8, 16, 18, 20, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
		// Audio codecs.
		audioLabel = new JLabel(Strings.codec);
		GridBagConstraints gbc_audioLabel = new GridBagConstraints();
		gbc_audioLabel.anchor = GridBagConstraints.WEST;
		gbc_audioLabel.insets = new Insets(0, 0, 5, 5);
		gbc_audioLabel.gridx = 0;
		gbc_audioLabel.gridy = 0;
		audioPanel.add(audioLabel, gbc_audioLabel);
		wavRadio = new JRadioButton("WAV");
		// WAV never has bitrates and is always set as default.
		wavRadio.setSelected(true);
		// Set listeners.
		wavRadio.addItemListener(new DnxhrWavListener(this));
		// The ButtonGroup makes WAV and AAC exclusive, so picking one deselects the other and its
		// listener toggles the bitrate controls.
		audioGroup.add(wavRadio);
		GridBagConstraints gbc_wavRadio = new GridBagConstraints();
		gbc_wavRadio.anchor = GridBagConstraints.NORTHWEST;
		gbc_wavRadio.insets = new Insets(0, 0, 5, 5);
		gbc_wavRadio.gridx = 1;
		gbc_wavRadio.gridy = 0;
		audioPanel.add(wavRadio, gbc_wavRadio);
		aacRadio = new JRadioButton("AAC");
		// Set listeners.
		aacRadio.addItemListener(new DnxhrAacListener(this));
		audioGroup.add(aacRadio);
		GridBagConstraints gbc_aacRadio = new GridBagConstraints();
		gbc_aacRadio.insets = new Insets(0, 0, 5, 0);
		gbc_aacRadio.anchor = GridBagConstraints.NORTHWEST;
		gbc_aacRadio.gridx = 2;
		gbc_aacRadio.gridy = 0;
		audioPanel.add(aacRadio, gbc_aacRadio);
		// Bitrate settings.
		bitrateLabel = new JLabel(Strings.bitrate);
		GridBagConstraints gbc_bitrateSettingsLabel = new GridBagConstraints();
		gbc_bitrateSettingsLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_bitrateSettingsLabel.insets = new Insets(0, 0, 0, 5);
		gbc_bitrateSettingsLabel.gridx = 0;
		gbc_bitrateSettingsLabel.gridy = 1;
		audioPanel.add(bitrateLabel, gbc_bitrateSettingsLabel);
		bitrateSpinner = new JSpinner();
		// WAV is selected by default, so the bitrate spinner starts disabled.
		// Cant be changed for PCM (set as default).
		bitrateSpinner.setEnabled(false);
		// SpinnerListModel limits the spinner to the listed kbps values, and the arrows step
		// through that list.
		bitrateSpinner.setModel(new SpinnerListModel(bitrates));
		// 256 must be an element of bitrates, because SpinnerListModel throws
		// IllegalArgumentException for a value not in its list.
		bitrateSpinner.setValue(256);
		GridBagConstraints gbc_bitrateSettingsSpinner = new GridBagConstraints();
		gbc_bitrateSettingsSpinner.anchor = GridBagConstraints.NORTH;
		gbc_bitrateSettingsSpinner.fill = GridBagConstraints.HORIZONTAL;
		gbc_bitrateSettingsSpinner.insets = new Insets(0, 0, 0, 5);
		gbc_bitrateSettingsSpinner.gridx = 1;
		gbc_bitrateSettingsSpinner.gridy = 1;
		audioPanel.add(bitrateSpinner, gbc_bitrateSettingsSpinner);
		kbpsLabel = new JLabel("kbps");
		// Disabled to match the spinner while WAV is the default.
		kbpsLabel.setEnabled(false);
		GridBagConstraints gbc_kbpsLabel = new GridBagConstraints();
		gbc_kbpsLabel.anchor = GridBagConstraints.WEST;
		gbc_kbpsLabel.gridx = 2;
		gbc_kbpsLabel.gridy = 1;
		audioPanel.add(kbpsLabel, gbc_kbpsLabel);
		
		// Buttons.
        JPanel buttonPane = new JPanel();
        buttonPane.setBorder(null);
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        JButton cancelButton = new JButton(ButtonStrings.cancel);
        cancelButton.addActionListener(new DnxhrCancelListener(this));
        cancelButton.setActionCommand("Cancel");
        buttonPane.add(cancelButton);
        // The spaces around the text widen the OK button.
        JButton okButton = new JButton("   " + Strings.ok + "   ");
        okButton.addActionListener(new DnxhrOkListener(this));
        okButton.setActionCommand("OK");
        buttonPane.add(okButton);
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
		
		// Position relative to the main frame.
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}
	
	// Get selected profile name.
	public final String getProfileName()
	{
		// Maps the combo index to a profile name, so "DNxHR HQ" at index 2 gives "dnxhr_hq", and
		// any index outside 0 to 4 falls back to "dnxhr_sq".
		switch(profileCombo.getSelectedIndex())
		{
			case 0:
				return "dnxhr_lb";
			case 1:
				return "dnxhr_sq";
			case 2:
				return "dnxhr_hq";
			case 3:
				return "dnxhr_hqx";
			case 4:
				return "dnxhr_444";
			default:
				return "dnxhr_sq";
		}
	}
	
	// Get target resolution.
	public final Dimension getResolution()
	{
		// Default video resolution.
		if(customResolution.isSelected())
		{
			// null means keep the source size, so callers must check for it before using width or
			// height.
			return null;
		}
		else
		{
			// The combo holds fixed strings, so the cast from Object to String holds.
			String res = (String)resolutionCombo.getSelectedItem();
			// Splits at the "x": "3840x2160" gives the width 3840 from the text before it and the
			// height 2160 from the text after.
			return new Dimension(Integer.parseInt(res.substring(0, res.indexOf("x"))), Integer.parseInt(res.substring(res.indexOf("x") + 1)));
		}
	}
	
	// Get selected audio codec.
	public final String getAudioCodec()
	{
		// Any state other than AAC selected, which means WAV, maps to 16-bit little-endian PCM.
		if(aacRadio.isSelected())
			return "aac";
		else
			return "pcm_s16le";
	}
	
	// Get bitrate value.
	public final String getAudioBitrate()
	{
		// Appends "k" to the spinner value, so 256 gives "256k", and it returns this even while
		// WAV leaves the spinner disabled.
		return bitrateSpinner.getValue() + "k";
	}
	
	/**
	 * Returns 2 until the OK listener calls resetProfileIndex and 0 after that, while Cancel and
	 * closing the window leave it at 2.
	 */
	public final int getProfileIndex()
	{
		return selectedProfile;
	}
	
	/**
	 * Sets selectedProfile to 0, the confirmed state that getProfileIndex reports.
	 */
	public final void resetProfileIndex(int status)
	{
		selectedProfile = 0;
	}
}
