/*
 * Builds a modal dialog where the user picks a rate mode, CRF or ABR, and its value on one shared
 * slider, plus an encoder preset and hardware decoder and encoder options. Listener classes in
 * this package read its package-private fields. The mode listener reshapes the slider, and the
 * quality listener calls updateLabel on each change. OK copies slider values into the static
 * fields that seed the next dialog and sets mode to 0. Callers read the choices through the
 * getters after the dialog closes, and getMode tells them whether OK was pressed.
 */
package app.export;



import lang.Strings;
import lang.ButtonStrings;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.daltanix.main.DaltaNix;
import org.daltanix.main.ProjectState;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.ui2.ComponentFactory;
import app.ui2.NumericSlider;
import font.FontRegistry;

/**
 * 生成时选项对话框，支持{CRF, ABR} + {软解, CUDA, DXVA2, D3D11VA, QSV} + {x264, NVENC, QSV}
 */
public final class ExportSettingsDialog extends JDialog {

	private final JPanel optionsPanel = new JPanel();

	/**
	 * Serves both modes: fractional CRF values in CRF mode and whole ABR values in ABR mode, as
	 * set by EncoderModeListener.
	 */
	NumericSlider crfSlider;

	NumericSlider presetSlider;

	/**
	 * Static, so the last CRF value confirmed with OK seeds every later dialog; only
	 * OkButtonListener writes it.
	 */
	static float crfValue = 19;

	/**
	 * Last ABR value confirmed with OK, applied when the ABR radio is picked.
	 */
	static int abrValue = 3600;

	/**
	 * Seeds the preset slider; OK updates it.
	 */
	static int presetValue = 4;

	/**
	 * Stays 2 when the dialog is cancelled or closed; OkButtonListener sets it to 0.
	 */
	int mode = 2;

	JRadioButton crfRadio;

	/**
	 * 是否启用硬件解码
	 */
	private JCheckBox hwAccelCheck;

	/**
	 * 解码器类型 - CUDA
	 */
	private JRadioButton cudaRadio;

	/**
	 * 解码器类型 - DXVA2
	 */
	private JRadioButton dxva2Radio;

	/**
	 * 解码器类型 - D3D11VA
	 */
	private JRadioButton d3d11Radio;

	/**
	 * 解码器类型 - QSV
	 */
	private JRadioButton qsvRadio;

	/**
	 * 是否启用硬件编码
	 */
	private JCheckBox h264Check;

	/**
	 * 编码器类型 - CUDA
	 */
	private JRadioButton nvencRadio;

	/**
	 * 编码器类型 - QSV
	 */
	private JRadioButton h264QsvRadio;

	/**
	 * Holds the CRF and ABR radios so that only one of them is selected at a time.
	 */
	private final ButtonGroup rateModeGroup = new ButtonGroup();

	/**
	 * 解码器类型
	 */
	private final ButtonGroup decoderGroup = new ButtonGroup();

	/**
	 * 编码器类型
	 */
	private final ButtonGroup encoderGroup = new ButtonGroup();

	JPanel buttonPanel;

	/**
	 * Create the dialog.
	 */
	public ExportSettingsDialog() {

		this.setIconImage(AppIcons.icon32);
		this.setModal(true);
		// Closing the window disposes the dialog just as Cancel does, so mode stays 2.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		this.setTitle(Strings.exportSettingsTitle);
		this.setMinimumSize(new Dimension(510, 300));

		this.setBounds(100, 100, 578, 350);
		this.getContentPane().setLayout(new BorderLayout());
		this.optionsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.getContentPane().add(this.optionsPanel, BorderLayout.CENTER);
		final GridBagLayout gbl_optionsPanel = new GridBagLayout();
		gbl_optionsPanel.columnWidths = new int[] { 440, 0 };
		// Only row 3, the hardware panel, has weight, so it takes all extra height when the dialog
		// grows.
		gbl_optionsPanel.rowHeights = new int[] { 0, 40, 40, 57, 0 };
		gbl_optionsPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_optionsPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		this.optionsPanel.setLayout(gbl_optionsPanel);

		final JPanel panel = new JPanel();
		final GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		this.optionsPanel.add(panel, gbc_panel);

		this.crfRadio = new JRadioButton(Strings.crfModeLabel);
		this.crfRadio.setSelected(true);
		// Only CRF gets the mode listener; its deselect event also covers picking ABR.
		this.crfRadio.addItemListener(new EncoderModeListener(this));
		this.crfRadio.setFocusable(false);
		this.rateModeGroup.add(this.crfRadio);
		panel.add(this.crfRadio);

		final JRadioButton abrRadio = new JRadioButton(Strings.abrModeLabel);
		abrRadio.setFocusable(false);
		this.rateModeGroup.add(abrRadio);
		panel.add(abrRadio);

		// Created after crfRadio, which updateLabel reads when this slider's change listener
		// fires.
		this.crfSlider = new NumericSlider();
		this.crfSlider.setMinValue(1);
		this.crfSlider.setUpperBound(51);
		this.crfSlider.setMaxValue(33);
		this.crfSlider.setTitle("CRF");
		this.crfSlider.showInfo(true);
		this.crfSlider.setChangeListener(new QualityChangeListener(this));
		this.crfSlider.setValue(crfValue);

		final GridBagConstraints gbc_crfSlider = new GridBagConstraints();
		gbc_crfSlider.fill = GridBagConstraints.BOTH;
		gbc_crfSlider.insets = new Insets(0, 0, 5, 0);
		gbc_crfSlider.gridx = 0;
		gbc_crfSlider.gridy = 1;
		this.optionsPanel.add(this.crfSlider, gbc_crfSlider);

		this.presetSlider = new NumericSlider();
		this.presetSlider.setTitle("Preset");
		this.presetSlider.setInfo(Strings.presetInfo);
		this.presetSlider.setMinValue(1);
		this.presetSlider.setMaxValue(7);
		this.presetSlider.setUpperBound(7);
		this.presetSlider.setFractional(false);
		this.presetSlider.showInfo(true);
		this.presetSlider.setValue(presetValue);
		final GridBagConstraints gbc_presetSlider = new GridBagConstraints();
		gbc_presetSlider.fill = GridBagConstraints.BOTH;
		gbc_presetSlider.insets = new Insets(0, 0, 5, 0);
		gbc_presetSlider.gridx = 0;
		gbc_presetSlider.gridy = 2;
		this.optionsPanel.add(this.presetSlider, gbc_presetSlider);

		final JPanel hardwarePanel = new JPanel();
		hardwarePanel.setBorder(new TitledBorder(null, Strings.hardwarePanelTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null));
		final GridBagConstraints gbc_hardwarePanel = new GridBagConstraints();
		gbc_hardwarePanel.fill = GridBagConstraints.BOTH;
		gbc_hardwarePanel.gridx = 0;
		gbc_hardwarePanel.gridy = 3;
		this.optionsPanel.add(hardwarePanel, gbc_hardwarePanel);
		hardwarePanel.setLayout(new GridLayout(0, 1, 0, 0));

		// 第一排
		final JPanel panel_1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		hardwarePanel.add(panel_1);

		this.hwAccelCheck = ComponentFactory.createCheckBox(Strings.hardwareAccelLabel);
		// Hardware decoding starts enabled; isHwAccel reports this box.
		this.hwAccelCheck.setSelected(true);
		panel_1.add(this.hwAccelCheck);

		this.cudaRadio = ComponentFactory.createRadioButton("CUDA");
		// The component name, not the caption, is what getDecoderName returns, so the DX9 caption
		// yields dxva2.
		this.cudaRadio.setName("cuda");
		this.decoderGroup.add(this.cudaRadio);
		panel_1.add(this.cudaRadio);

		this.dxva2Radio = ComponentFactory.createRadioButton("DX9");
		this.dxva2Radio.setName("dxva2");
		this.decoderGroup.add(this.dxva2Radio);
		panel_1.add(this.dxva2Radio);

		this.d3d11Radio = ComponentFactory.createRadioButton("DX11");
		this.d3d11Radio.setName("d3d11va");
		this.decoderGroup.add(this.d3d11Radio);
		panel_1.add(this.d3d11Radio);

		this.qsvRadio = ComponentFactory.createRadioButton("Intel QSV");
		this.qsvRadio.setName("qsv");
		this.decoderGroup.add(this.qsvRadio);
		panel_1.add(this.qsvRadio);

		// Default decoder is dxva2 on Windows and qsv elsewhere.
		if (OperatingSystem.isWindows()) {
			this.dxva2Radio.setSelected(true);
		} else {
			this.qsvRadio.setSelected(true);
		}

		// 第二排
		final JPanel panel_2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		hardwarePanel.add(panel_2);

		this.h264Check = ComponentFactory.createCheckBox(Strings.useH264Label);
		this.h264Check.setSelected(true);
		panel_2.add(this.h264Check);

		// Captioned CUDA but named h264_nvenc, which is the name getEncoderName returns.
		this.nvencRadio = ComponentFactory.createRadioButton("CUDA");
		this.nvencRadio.setName("h264_nvenc");
		this.encoderGroup.add(this.nvencRadio);
		panel_2.add(this.nvencRadio);

		this.h264QsvRadio = ComponentFactory.createRadioButton("Intel QSV");
		this.h264QsvRadio.setName("h264_qsv");
		this.encoderGroup.add(this.h264QsvRadio);
		panel_2.add(this.h264QsvRadio);

		// Default encoder is h264_nvenc on Windows and h264_qsv elsewhere.
		if (OperatingSystem.isWindows()) {
			this.nvencRadio.setSelected(true);
		} else {
			this.h264QsvRadio.setSelected(true);
		}

		this.buttonPanel = new JPanel();
		this.buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.getContentPane().add(this.buttonPanel, BorderLayout.SOUTH);

		final JLabel lbl_Info = new JLabel(" \uf059");
		lbl_Info.setHorizontalAlignment(SwingConstants.CENTER);
		lbl_Info.setFont(FontRegistry.iconFont14);
		lbl_Info.setToolTipText(Strings.hardwareTooltip);
		this.buttonPanel.add(lbl_Info);

		final JButton bu_Cancel = new JButton(ButtonStrings.cancel);
		bu_Cancel.addActionListener(new CancelButtonListener(this));
		this.buttonPanel.add(bu_Cancel);

		final JButton bu_OK = new JButton(Strings.ok);
		bu_OK.addActionListener(new OkButtonListener(this));
		this.buttonPanel.add(bu_OK);

		// Runs on its own thread from construction and is handed this dialog.
		final GpuInfoThread gpuInfo = new GpuInfoThread(this);
		gpuInfo.start();

		// 让弹出位置相对于主窗口
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}

	/**
	 * Sets the slider's hint. In CRF mode it picks a quality tier by value: 16 or below is the
	 * highest and 34 to 51 the lowest, so 20 shows the high hint. Values above 51 leave the hint
	 * unchanged. In ABR mode the hint is an estimate based on the clip length.
	 */
	final void updateLabel() {
		if (crfRadio.isSelected()) {
			// crf tips
			if (crfSlider.getIntValue() <= 16) {
				// ultra
				crfSlider.setInfo(Strings.qualityHintHighest);
			} else if (crfSlider.getIntValue() <= 18) {
				// very high
				crfSlider.setInfo(Strings.qualityHintVeryHigh);
			} else if (crfSlider.getIntValue() <= 22) {
				// high
				crfSlider.setInfo(Strings.qualityHintHigh);
			} else if (crfSlider.getIntValue() <= 25) {
				// medium
				crfSlider.setInfo(Strings.qualityHintMedium);
			} else if (crfSlider.getIntValue() <= 28) {
				// low
				crfSlider.setInfo(Strings.qualityHintLow);
			} else if (crfSlider.getIntValue() <= 33) {
				// lower
				crfSlider.setInfo(Strings.qualityHintLower);
			} else if (crfSlider.getIntValue() <= 51) {
				// very low
				crfSlider.setInfo(Strings.qualityHintVeryLow);
			}
		} else {
			// The length defaults to the whole source. A loop start or end other than -1 narrows
			// it, so a start of 10000 and an end of 70000 give 60000.
			long loopStart = 0;
			long loopEnd = 0;

			loopEnd = ProjectState.getInstance().getSource().getDuration();

			if (ProjectState.getInstance().getLoopStart() != -1) {
				loopStart = ProjectState.getInstance().getLoopStart();
			}

			if (ProjectState.getInstance().getLoopEnd() != -1) {
				loopEnd = ProjectState.getInstance().getLoopEnd();
			}

			final long duration = loopEnd - loopStart;
			// The sum is an int but duration is a long, so the product is a long and the division
			// truncates: 60000 at 3600 gives 60000 * 3792 / 8000000 = 28.
			crfSlider.setInfo(String.format(Strings.abrEstimateFormat, duration * (crfSlider.getIntValue() + 192) / 8000000));
		}
	}

	public final float getCrf() {
		// Returns the raw slider value, which is fractional in CRF mode.
		return crfSlider.getValue();
	}

	public final int getSliderValue() {
		// Whole-number view of the slider, the same value OK stores as the ABR setting.
		return crfSlider.getIntValue();
	}

	public final int getPresetValue() {
		// Preset is a whole number from 1 to 7.
		return presetSlider.getIntValue();
	}

	public final boolean isHwAccel() {
		return hwAccelCheck.isSelected();
	}

	public final String getDecoderName() {
		// Scans the checkbox's own row, where the decoder radios sit, and returns the selected
		// radio's name. Any other radio added to that row would also become a candidate.
		final Component[] components = this.hwAccelCheck.getParent().getComponents();
		for (final Component c : components) {
			if (c instanceof JRadioButton) {
				final JRadioButton radio = (JRadioButton) c;
				if (radio.isSelected()) {
					return c.getName();
				}
			}
		}

		// Fallback for when no radio in that row is selected.
		return "dxva2";
	}

	public final boolean isH264Enabled() {
		return h264Check.isSelected();
	}

	public final String getEncoderName() {
		// Same scan over the encoder row, which holds the encoder radios.
		final Component[] components = this.h264Check.getParent().getComponents();
		for (final Component c : components) {
			if (c instanceof JRadioButton) {
				final JRadioButton radio = (JRadioButton) c;
				if (radio.isSelected()) {
					return c.getName();
				}
			}
		}

		// Fallback for when no encoder radio is selected.
		return "libx264";
	}

	/**
	 * Returns 0 after OK and 2 otherwise, so callers can tell a confirmed dialog from a cancelled
	 * one.
	 */
	public final int getMode() {
		return mode;
	}
}
