/*
 * Builds a modal dialog where the user picks WAV or MP3 output, an MP3 bitrate, and optionally a
 * fixed sample rate and channel count, then turns those choices into ffmpeg audio encoder
 * arguments and a file extension. The constructor lays out the controls and attaches item
 * listeners that enable or disable dependent controls, while the OK and cancel buttons hand off to
 * action listeners. Because the dialog is application-modal, setVisible(true) blocks until the
 * dialog is disposed. After that a caller can read getSelection, buildEncoderArgs and
 * withExtension, all of which read the final control states.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import app.icons.AppIcons;
import org.daltanix.main.DaltaNix;
import lang.ButtonStrings;
import lang.Strings;
import app.ui2.ComponentFactory;
import app.subtitle.AppUtils;

/**
 * 音频导出设置框
 */
public final class AudioExportDialog extends JDialog {
	
	/**
	 * Outer panel, inset 5 pixels on each side, holding the settings panel in its center and the
	 * source panel along its bottom.
	 */
	private final JPanel  contentPanel  = new JPanel();
	private JPanel settingsPanel;//音频设置
	/**
	 * Package-private so BitrateToggleListener can enable it only while MP3 is selected; its
	 * values are kilobits per second and become the -ab argument.
	 */
	JSpinner bitrateSpinner;//比特率
	/**
	 * Its value reaches the arguments only while the automatic sample rate box is unchecked.
	 */
	JSpinner sampleRateSpinner;//采样率
	/**
	 * The channel radios share channelGroup and stereo starts selected, so one of the two is
	 * always selected. buildEncoderArgs checks only monoRadio and treats the other case as two
	 * channels.
	 */
	JRadioButton stereoRadio;//立体声
	JRadioButton monoRadio;//单声道
	private JRadioButton mp3Radio;//MP3
	private JRadioButton wavRadio;//WAV
	private JLabel bitrateLabel;
	private JLabel sampleRateLabel;
	/**
	 * Unit label beside the bitrate spinner; BitrateToggleListener greys it out together with the
	 * spinner.
	 */
	JLabel kbpsLabel;
	JLabel hzLabel;
	/**
	 * Allowed bitrates in kbps. The spinner steps only through these entries, and any value given
	 * to setValue must be one of them, or SpinnerListModel throws IllegalArgumentException.
	 */
	private final Integer[] bitrateOptions = { 8, 16, 18, 20, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
	/**
	 * Allowed sample rates in Hz, under the same rule that any preset value must appear in this
	 * list.
	 */
	private final Integer[] sampleRateOptions = { 2000, 4000, 6000, 8000, 11025, 16000, 22050, 32000, 44100, 48000, 64000, 88200, 96000, 176400, 192000 };
	/**
	 * Each group keeps its pair of radios mutually exclusive: the format pair here and the channel
	 * pair below.
	 */
	private final ButtonGroup formatGroup = new ButtonGroup();
	private final ButtonGroup channelGroup = new ButtonGroup();
	/**
	 * Dialog outcome: starts at 2, and saveMark sets it to 0; getSelection reports it to the
	 * caller.
	 */
	int selection = 2;
	/**
	 * While checked, buildEncoderArgs emits no -ar argument; the channels box below does the same
	 * for -ac.
	 */
	private JCheckBox autoSampleRateBox;
	private JCheckBox autoChannelsBox;
	/**
	 * Built with two checkboxes but hidden at the end of the constructor, so it takes no layout
	 * space.
	 */
	private JPanel sourcePanel;//音频来源
	private JCheckBox mediaAudioBox;//媒体
	private JCheckBox subtitleAudioBox;//字幕块
	
	/**
	 * 构造方法
	 */
	public AudioExportDialog() {
		setIconImage(AppIcons.icon32);
		setResizable(false);
		setTitle(Strings.audioExportTitle);
		// DEFAULT_MODALITY_TYPE is application-modal, so showing the dialog blocks the calling
		// code until it is disposed.
		setModalityType(DEFAULT_MODALITY_TYPE);
		// Closing from the window frame disposes the dialog without calling saveMark, so selection
		// keeps its initial value.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Fixed 450 by 300 size; resizing is off, so all rows below must fit in this area.
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());

		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout());
		
		settingsPanel = new JPanel();
		settingsPanel.setBorder(new CompoundBorder(new TitledBorder(null, Strings.audioSettings,
				TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5, 5, 5, 5)));
		contentPanel.add(settingsPanel, BorderLayout.CENTER);
		GridBagLayout gbl_settingsPanel = new GridBagLayout();
		// Column 0 carries the only nonzero weight, so extra width goes to the label column while
		// the two 100-pixel control columns keep their size.
		gbl_settingsPanel.columnWidths = new int[] { 0, 100, 100, 0, 0 };
		gbl_settingsPanel.rowHeights = new int[] { 0, 26, 26, 23, 0 };
		gbl_settingsPanel.columnWeights = new double[] { 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_settingsPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		settingsPanel.setLayout(gbl_settingsPanel);
		
		JLabel label = new JLabel(Strings.format);
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.fill = GridBagConstraints.HORIZONTAL;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		settingsPanel.add(label, gbc_label);
		
		wavRadio = new JRadioButton("WAV"); //$NON-NLS-1$
		wavRadio.setFocusable(false);
		formatGroup.add(wavRadio);
		GridBagConstraints gbc_wavRadio = new GridBagConstraints();
		gbc_wavRadio.fill = GridBagConstraints.HORIZONTAL;
		gbc_wavRadio.insets = new Insets(0, 0, 5, 5);
		gbc_wavRadio.gridx = 1;
		gbc_wavRadio.gridy = 0;
		settingsPanel.add(wavRadio, gbc_wavRadio);
		
		mp3Radio = new JRadioButton("MP3"); //$NON-NLS-1$
		mp3Radio.setFocusable(false);
		mp3Radio.setSelected(true);
		// Attached after MP3 is preselected, so the initial state fires no event; the spinner's
		// default enabled state already fits MP3. Picking WAV deselects this radio through
		// formatGroup, and that DESELECTED event disables the bitrate controls.
		mp3Radio.addItemListener(new BitrateToggleListener(this));
		formatGroup.add(mp3Radio);
		GridBagConstraints gbc_mp3Radio = new GridBagConstraints();
		gbc_mp3Radio.fill = GridBagConstraints.HORIZONTAL;
		gbc_mp3Radio.insets = new Insets(0, 0, 5, 5);
		gbc_mp3Radio.gridx = 2;
		gbc_mp3Radio.gridy = 0;
		settingsPanel.add(mp3Radio, gbc_mp3Radio);
		
		bitrateLabel = new JLabel(Strings.bitrate);
		GridBagConstraints gbc_bitrateLabel = new GridBagConstraints();
		gbc_bitrateLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_bitrateLabel.insets = new Insets(0, 0, 5, 5);
		gbc_bitrateLabel.gridx = 0;
		gbc_bitrateLabel.gridy = 1;
		settingsPanel.add(bitrateLabel, gbc_bitrateLabel);
		
		bitrateSpinner = new JSpinner();
		bitrateSpinner.setModel(new SpinnerListModel(bitrateOptions));
		// 256 must be an entry of bitrateOptions; the autoboxed Integer matches the list entry by
		// equals.
		bitrateSpinner.setValue(256);
		GridBagConstraints gbc_bitrateSpinner = new GridBagConstraints();
		gbc_bitrateSpinner.fill = GridBagConstraints.HORIZONTAL;
		gbc_bitrateSpinner.anchor = GridBagConstraints.NORTH;
		gbc_bitrateSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_bitrateSpinner.gridx = 1;
		gbc_bitrateSpinner.gridy = 1;
		settingsPanel.add(bitrateSpinner, gbc_bitrateSpinner);
		
		kbpsLabel = new JLabel("kbps");
		GridBagConstraints gbc_kbpsLabel = new GridBagConstraints();
		gbc_kbpsLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_kbpsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_kbpsLabel.gridx = 2;
		gbc_kbpsLabel.gridy = 1;
		settingsPanel.add(kbpsLabel, gbc_kbpsLabel);
		
		sampleRateLabel = new JLabel(Strings.sampleRate);
		GridBagConstraints gbc_sampleRateLabel = new GridBagConstraints();
		gbc_sampleRateLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_sampleRateLabel.insets = new Insets(0, 0, 5, 5);
		gbc_sampleRateLabel.gridx = 0;
		gbc_sampleRateLabel.gridy = 2;
		settingsPanel.add(sampleRateLabel, gbc_sampleRateLabel);
		
		sampleRateSpinner = new JSpinner();
		// Disabled up front to match the automatic sample rate box, which is checked further down;
		// hzLabel is greyed out the same way.
		sampleRateSpinner.setEnabled(false);
		sampleRateSpinner.setModel(new SpinnerListModel(sampleRateOptions));
		sampleRateSpinner.setValue(44100);
		GridBagConstraints gbc_sampleRateSpinner = new GridBagConstraints();
		gbc_sampleRateSpinner.fill = GridBagConstraints.HORIZONTAL;
		gbc_sampleRateSpinner.anchor = GridBagConstraints.NORTH;
		gbc_sampleRateSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_sampleRateSpinner.gridx = 1;
		gbc_sampleRateSpinner.gridy = 2;
		settingsPanel.add(sampleRateSpinner, gbc_sampleRateSpinner);
		
		hzLabel = new JLabel("Hz"); //$NON-NLS-1$
		hzLabel.setEnabled(false);
		GridBagConstraints gbc_hzLabel = new GridBagConstraints();
		gbc_hzLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_hzLabel.insets = new Insets(0, 0, 5, 5);
		gbc_hzLabel.gridx = 2;
		gbc_hzLabel.gridy = 2;
		settingsPanel.add(hzLabel, gbc_hzLabel);
		
		autoSampleRateBox = new JCheckBox(Strings.auto);
		autoSampleRateBox.setFocusable(false);
		// The listener is added before setSelected(true), so it receives the initial SELECTED
		// event at construction time.
		autoSampleRateBox.addItemListener(new PanelToggleListener(this));
		autoSampleRateBox.setSelected(true);
		GridBagConstraints gbc_autoSampleRateBox = new GridBagConstraints();
		gbc_autoSampleRateBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_autoSampleRateBox.insets = new Insets(0, 0, 5, 0);
		gbc_autoSampleRateBox.gridx = 3;
		gbc_autoSampleRateBox.gridy = 2;
		settingsPanel.add(autoSampleRateBox, gbc_autoSampleRateBox);
		
		JLabel channelsLabel = new JLabel(Strings.channels);
		GridBagConstraints gbc_channelsLabel = new GridBagConstraints();
		gbc_channelsLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_channelsLabel.insets = new Insets(0, 0, 0, 5);
		gbc_channelsLabel.gridx = 0;
		gbc_channelsLabel.gridy = 3;
		settingsPanel.add(channelsLabel, gbc_channelsLabel);
		
		monoRadio = new JRadioButton(Strings.mono);
		monoRadio.setFocusable(false);
		channelGroup.add(monoRadio);
		GridBagConstraints gbc_monoRadio = new GridBagConstraints();
		gbc_monoRadio.fill = GridBagConstraints.HORIZONTAL;
		gbc_monoRadio.anchor = GridBagConstraints.NORTH;
		gbc_monoRadio.insets = new Insets(0, 0, 0, 5);
		gbc_monoRadio.gridx = 1;
		gbc_monoRadio.gridy = 3;
		settingsPanel.add(monoRadio, gbc_monoRadio);
		
		stereoRadio = new JRadioButton(Strings.stereo);
		stereoRadio.setFocusable(false);
		stereoRadio.setSelected(true);
		channelGroup.add(stereoRadio);
		GridBagConstraints gbc_stereoRadio = new GridBagConstraints();
		gbc_stereoRadio.fill = GridBagConstraints.HORIZONTAL;
		gbc_stereoRadio.insets = new Insets(0, 0, 0, 5);
		gbc_stereoRadio.anchor = GridBagConstraints.NORTH;
		gbc_stereoRadio.gridx = 2;
		gbc_stereoRadio.gridy = 3;
		settingsPanel.add(stereoRadio, gbc_stereoRadio);
		
		autoChannelsBox = new JCheckBox(Strings.auto);
		// Registered before the box is checked, so this listener also receives the initial
		// SELECTED event.
		autoChannelsBox.addItemListener(new ControlToggleListener(this));
		autoChannelsBox.setFocusable(false);
		autoChannelsBox.setSelected(true);
		GridBagConstraints gbc_autoChannelsBox = new GridBagConstraints();
		gbc_autoChannelsBox.gridx = 3;
		gbc_autoChannelsBox.gridy = 3;
		settingsPanel.add(autoChannelsBox, gbc_autoChannelsBox);

		// 「音频来源」面板
		sourcePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		sourcePanel.setBorder(new CompoundBorder(
				new TitledBorder(null, "\u97f3\u9891\u6e90",
						TitledBorder.LEADING, TitledBorder.TOP, null, null),
				new EmptyBorder(5, 5, 5, 5)));
		contentPanel.add(sourcePanel, BorderLayout.SOUTH);
		
		mediaAudioBox = ComponentFactory.createCheckBox("\u5a92\u4f53\u97f3\u9891");
		sourcePanel.add(mediaAudioBox);
		
		subtitleAudioBox = ComponentFactory.createCheckBox("\u5b57\u5e55\u5757\u97f3\u9891");
		sourcePanel.add(subtitleAudioBox);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		JButton cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.addActionListener(new CloseActionListener(this));
		cancelButton.setActionCommand("Cancel");
		buttonPanel.add(cancelButton);
		
		// The padding spaces widen the OK button.
		JButton okButton = new JButton("   " + Strings.audioConfirm + "   ");
		okButton.addActionListener(new SaveAndCloseListener(this));
		okButton.setActionCommand("OK");
		buttonPanel.add(okButton);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
		
		// Hidden after its checkboxes are added; BorderLayout skips invisible children, so the
		// dialog lays out as if the panel were absent.
		sourcePanel.setVisible(false);
		
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}

	/**
	 * 构造 ffmpeg 音频编码参数列表。
	 */
	public final ArrayList buildEncoderArgs() {
		// Raw list of ffmpeg options in order. Example: MP3 at 256 with both auto boxes checked
		// gives -vn -acodec libmp3lame -ab 256k. WAV with manual mono at 22050 gives -vn -acodec
		// pcm_s16le -ac 1 -ar 22050.
		ArrayList args = new ArrayList<>();
		// -vn drops any video stream, so only audio is encoded.
		args.add("-vn");
		args.add("-acodec");
		if (wavRadio.isSelected()) {
			// WAV 固定用 PCM。
			args.add("pcm_s16le");
		} else {
			// MP3（libmp3lame）：-ab <kbps> 始终显式；采样率/声道按「自动」复选框决定是否追加。
			args.add("libmp3lame");
			args.add("-ab");
			// The spinner value is an Integer from bitrateOptions, so 128 becomes 128k.
			args.add(bitrateSpinner.getValue() + "k");
		}
		// The channel and sample rate options apply to both formats; bitrate is the only setting
		// used for MP3 alone.
		if (!autoChannelsBox.isSelected()) {
			args.add("-ac");
			args.add(monoRadio.isSelected() ? "1" : "2");
		}
		if (!autoSampleRateBox.isSelected()) {
			args.add("-ar");
			// Concatenating with an empty string turns the Integer into its decimal text, so 48000
			// stays 48000.
			args.add("" + sampleRateSpinner.getValue());
		}
		return args;
	}
	
	/**
	 * 按所选格式为路径追加音频扩展名。
	 */
	public final String withExtension(String path) {
		// Appends without checking for an existing extension, so out becomes out.wav or out.mp3,
		// and out.mp3 would become out.mp3.mp3.
		if (wavRadio.isSelected()) {
			return path + ".wav";
		}
		return path + ".mp3";
	}
	
	/**
	 * 选择按钮
	 */
	public final int getSelection() {
		// Returns 2 until saveMark has run and 0 afterwards.
		return selection;
	}
	
	/**
	 * 将选择标记为确认（0）
	 */
	final void saveMark(int value) {
		// Sets the outcome that getSelection reads; it does not dispose the dialog.
		this.selection = 0;
	}
	
}
