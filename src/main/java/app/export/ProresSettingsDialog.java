/*
 * Builds a modal dialog for choosing ProRes export options: a profile, a pixel format limited by
 * that profile, and WAV or AAC audio with a bitrate. ProresProfileListener swaps the pixel format
 * combo among three shared list models, and the audio listeners enable the bitrate controls
 * through package-private fields. The getters turn the current choices into encoder values such as
 * "3", "yuv444p10le", "aac" or "256k". getProfileIndex reports 2 until the OK listener sets it to
 * 0.
 */
package app.export;

import app.icons.AppIcons;
import app.subtitle.AppUtils;



import lang.Strings;
import lang.ButtonStrings;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.daltanix.main.DaltaNix;

// Pixel formats and settings selection for Prores profiles.
public final class ProresSettingsDialog extends JDialog
{
	// Constructor variables.
	// Standard dialog container.
	private final JPanel contentPanel;
	// Video settings panel.
	private JPanel videoPanel;
	/**
	 * Package-private for ProresProfileListener, and its index is both the profile code and what
	 * decides which pixel format list is shown.
	 */
	JComboBox pixelProfileCombo;
	/**
	 * Its model is swapped among the three models below, and because getPixelFormat reads only the
	 * index, every model must list the formats in the same order.
	 */
	JComboBox pixelFormatCombo;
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
	private JLabel pixelLabel;
	
	// Logic variables.
	// Groups the audio codec radio buttons.
	private final ButtonGroup audioGroup = new ButtonGroup();
	/**
	 * Each list is a prefix of the next, so an index means the same format in all three: 0 is
	 * 4:2:2, 1 is 4:4:4 and 2 is 4:4:4 with alpha.
	 */
	DefaultComboBoxModel proxyPixelFormatsModel = new DefaultComboBoxModel(new String[] {"YUV 422"});
	DefaultComboBoxModel ltPixelFormatsModel = new DefaultComboBoxModel(new String[] {"YUV 422", "YUV 444"});
	DefaultComboBoxModel alphaPixelFormatsModel = new DefaultComboBoxModel(new String[] {"YUV 422", "YUV 444", "YUVA 444"});
	
	// Dialog result; set to 0 when confirmed with OK.
	private int selectedProfile = 2;
	
	// Constructor.
	// Builds the dialog.
	public ProresSettingsDialog()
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
		setBounds(100, 100, 400, 290);
		getContentPane().setLayout(new BorderLayout());
		
		// Main panel.
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		// Video settings panel.
		videoPanel = new JPanel();
		videoPanel.setBorder(new CompoundBorder(new TitledBorder(null, Strings.videoTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
		contentPanel.add(videoPanel, BorderLayout.CENTER);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] {91, 210, 0};
		// There are two real rows, profile and pixel format, and no warning row as in the DNxHR
		// dialog.
		gbl_panel.rowHeights = new int[] {27, 27, 0};
		gbl_panel.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		videoPanel.setLayout(gbl_panel);
			
		// Pixel profile panel.
		// Pixel profiles.
		profileLabel = new JLabel(Strings.codec);
		GridBagConstraints gbc_pixelProfileLabel = new GridBagConstraints();
		gbc_pixelProfileLabel.anchor = GridBagConstraints.WEST;
		gbc_pixelProfileLabel.insets = new Insets(0, 0, 5, 5);
		gbc_pixelProfileLabel.gridx = 0;
		gbc_pixelProfileLabel.gridy = 0;
		videoPanel.add(profileLabel, gbc_pixelProfileLabel);
		pixelProfileCombo = new JComboBox();
		pixelProfileCombo.setModel(new DefaultComboBoxModel(new String[] {"Apple ProRes Proxy", "Apple ProRes LT", "Apple ProRes SQ", "Apple ProRes HQ", "Apple ProRes 4444"}));
		// Starts on ProRes SQ before the listener is attached, so the listener does not run for
		// this and the format combo is set up by hand below.
		pixelProfileCombo.setSelectedIndex(2);
		// Listener.
		pixelProfileCombo.addItemListener(new ProresProfileListener(this));
		GridBagConstraints gbc_pixelProfileCombo = new GridBagConstraints();
		gbc_pixelProfileCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_pixelProfileCombo.anchor = GridBagConstraints.NORTH;
		gbc_pixelProfileCombo.insets = new Insets(0, 0, 5, 0);
		gbc_pixelProfileCombo.gridx = 1;
		gbc_pixelProfileCombo.gridy = 0;
		videoPanel.add(pixelProfileCombo, gbc_pixelProfileCombo);
		
		// Pixel format settings panel.
		pixelLabel = new JLabel(Strings.pixelFormat);
		GridBagConstraints gbc_pixelLabel = new GridBagConstraints();
		gbc_pixelLabel.anchor = GridBagConstraints.WEST;
		gbc_pixelLabel.insets = new Insets(0, 0, 0, 5);
		gbc_pixelLabel.gridx = 0;
		gbc_pixelLabel.gridy = 1;
		videoPanel.add(pixelLabel, gbc_pixelLabel);
		pixelFormatCombo = new JComboBox();
		// Matches what ProresProfileListener picks for SQ: the two-entry list, left enabled.
		pixelFormatCombo.setModel(ltPixelFormatsModel);
		// Index 0 is "YUV 422", which gives yuv422p10le.
		pixelFormatCombo.setSelectedIndex(0);
		GridBagConstraints gbc_pixelFormatCombo = new GridBagConstraints();
		gbc_pixelFormatCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_pixelFormatCombo.anchor = GridBagConstraints.NORTH;
		gbc_pixelFormatCombo.gridx = 1;
		gbc_pixelFormatCombo.gridy = 1;
		videoPanel.add(pixelFormatCombo, gbc_pixelFormatCombo);
		
		// Audio settings panel.
		audioPanel = new JPanel();
		audioPanel.setBorder(new CompoundBorder(new TitledBorder(null, Strings.audioTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
		contentPanel.add(audioPanel, BorderLayout.SOUTH);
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
		wavRadio.addItemListener(new ProresWavListener(this));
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
		aacRadio.addItemListener(new ProresAacListener(this));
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
		cancelButton.addActionListener(new ProresCancelListener(this));
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
		// The spaces around the text widen the OK button.
		JButton okButton = new JButton("   " + Strings.ok + "   ");
		okButton.addActionListener(new ProresOkListener(this));
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
		
		// Position relative to the main frame.
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}
	
	// Get profile id.
	public final String getProfileCode()
	{
		// Returns the profile index as decimal text, so the list order fixes the codes: Proxy is
		// "0", HQ is "3" and 4444 is "4".
		return "" + pixelProfileCombo.getSelectedIndex();
	}
	
	// Get target pixel profile.
	public final String getPixelFormat()
	{
		// Maps the index to a 10-bit pixel format name, so "YUV 444" at index 1 gives
		// "yuv444p10le", and any other index falls back to yuv422p10le.
		switch(pixelFormatCombo.getSelectedIndex())
		{
			case 0:
				return "yuv422p10le";
			case 1:
				return "yuv444p10le";
			case 2:
				return "yuva444p10le";
			default:
				return "yuv422p10le";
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
