/*
 * Builds the modal export settings dialog. A three-row grid holds frame rate with a drop-frame
 * toggle, encoding, and start timecode, with a read-only hint below and cancel and export buttons
 * at the bottom right. The four input widgets are package-visible fields because the listener
 * classes in this package read and change them directly. Nothing is exported until the export
 * button is pressed, and the window's close control only hides it.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import app.icons.AppIcons;
import lang.ButtonStrings;
import lang.Strings2;
import app.subtitle.AppUtils;
import app.timecode.FrameRateModel;
import font.FontRegistry;
import org.daltanix.main.DaltaNix;
import org.jdesktop.swingx.JXTextField;

/**
 * 导出字幕时的设置界面
 */
public final class ExportSettingsDialog extends JDialog {

	/** 按钮面板 */
	private JPanel buttonPanel;

	/** 帧率选择下拉框 */
	JComboBox frameRateBox;

	/** 字幕编码选择下拉框 */
	JComboBox encodingBox;

	/** 丢帧（Drop-Frame）开关 */
	JCheckBox dropFrameBox;

	/** 起始时间码输入框 */
	JXTextField startTimecodeField;

	/**
	 * 构造导出设置对话框
	 */
	public ExportSettingsDialog() {

		this.setIconImage(AppIcons.icon32);
		// The dialog starts at 470 by 245 and cannot be shrunk below 450 by 180.
		this.setBounds(0, 0, 470, 245);
		this.setMinimumSize(new Dimension(450, 180));
		this.setTitle(Strings2.captionExportTitle);
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		this.setBackground(ThemeColors.surfaceDark);
		// Because the dialog is modal, setVisible(true) blocks the caller and other windows until
		// the dialog is hidden or disposed.
		this.setModal(true);

		// 底部按钮面板
		buttonPanel = new JPanel();
		// JPanel's default layout is a FlowLayout, so the cast holds; right alignment pushes the
		// buttons to the right edge.
		FlowLayout flowLayout = (FlowLayout) buttonPanel.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);

		JPanel panel2 = new JPanel();
		panel2.setBorder(new EmptyBorder(10, 10, 10, 10));

		GridBagLayout gbl_panel_2 = new GridBagLayout();
		// Column 1 is at least 140 wide for the combo boxes and timecode field. Rows 0 to 2 hold
		// frame rate, encoding and start timecode.
		gbl_panel_2.columnWidths = new int[] { 0, 140, 71, 14, 0 };
		gbl_panel_2.rowHeights = new int[] { 27, 0, 0, 0 };
		gbl_panel_2.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_panel_2.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		panel2.setLayout(gbl_panel_2);

		// 帧率标签
		JLabel label_1 = new JLabel(Strings2.captionFrameRateLabel);
		// A double click on this label puts the frame-rate box into origin mode, which skips the
		// 50 and 60 halving at export.
		label_1.addMouseListener(new OriginRateMouseAdapter(this));

		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_1.insets = new Insets(0, 0, 5, 5);
		gbc_label_1.gridx = 0;
		gbc_label_1.gridy = 0;
		panel2.add(label_1, gbc_label_1);

		// 帧率下拉框
		frameRateBox = new JComboBox();
		frameRateBox.setFocusable(false);
		frameRateBox.setModel(new FrameRateModel());
		// Index 3 is preselected before the item listener is attached, so the listener does not
		// run for it and the drop-frame box keeps its initial state.
		frameRateBox.setSelectedIndex(3);
		frameRateBox.addItemListener(new FrameRateItemListener(this));

		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox.anchor = GridBagConstraints.NORTH;
		gbc_comboBox.insets = new Insets(0, 0, 5, 5);
		gbc_comboBox.gridx = 1;
		gbc_comboBox.gridy = 0;
		panel2.add(frameRateBox, gbc_comboBox);

		// 丢帧开关
		dropFrameBox = new JCheckBox(Strings2.dropFrameLabel);
		dropFrameBox.setFocusable(false);
		// Drop-frame starts checked but disabled; only a later selection change can enable it or
		// clear it.
		dropFrameBox.setSelected(true);
		dropFrameBox.setEnabled(false);

		GridBagConstraints gbc_checkBox_3 = new GridBagConstraints();
		gbc_checkBox_3.anchor = GridBagConstraints.WEST;
		gbc_checkBox_3.insets = new Insets(0, 0, 5, 5);
		gbc_checkBox_3.gridx = 2;
		gbc_checkBox_3.gridy = 0;
		panel2.add(dropFrameBox, gbc_checkBox_3);

		// 丢帧帮助图标
		JLabel label_6 = new JLabel(" \uf059");
		label_6.setHorizontalAlignment(SwingConstants.CENTER);
		label_6.setFont(FontRegistry.iconFont14);
		label_6.setToolTipText(Strings2.captionFrameRateTooltip);

		GridBagConstraints gbc_label_6 = new GridBagConstraints();
		gbc_label_6.anchor = GridBagConstraints.WEST;
		gbc_label_6.insets = new Insets(0, 0, 5, 0);
		gbc_label_6.gridx = 3;
		gbc_label_6.gridy = 0;
		panel2.add(label_6, gbc_label_6);

		// 取消按钮
		JButton button_1 = new JButton(ButtonStrings.cancel);
		button_1.setPreferredSize(new Dimension(80, 29));
		button_1.setFocusable(false);
		buttonPanel.add(button_1);
		button_1.addActionListener(new CancelAction(this));

		// 确认按钮
		JButton button_2 = new JButton(Strings2.captionExportButton);
		button_2.setFocusable(false);
		button_2.setPreferredSize(new Dimension(150, 29));
		// The export action reads every input field when clicked, so all of them are assigned
		// before the dialog can be shown.
		button_2.addActionListener(new ConfirmAction(this));
		buttonPanel.add(button_2);

		this.getContentPane().setLayout(new BorderLayout(0, 0));
		// The grid panel sits north, the hint scroll pane fills the center, and the button row
		// sits south.
		this.getContentPane().add(panel2, BorderLayout.NORTH);

		// 编码标签
		JLabel label_2 = new JLabel(Strings2.captionEncodingLabel);
		GridBagConstraints gbc_label_2 = new GridBagConstraints();
		gbc_label_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_label_2.insets = new Insets(0, 0, 5, 5);
		gbc_label_2.gridx = 0;
		gbc_label_2.gridy = 1;
		panel2.add(label_2, gbc_label_2);

		// 编码下拉框
		encodingBox = new JComboBox();
		GridBagConstraints gbc_comboBox_1 = new GridBagConstraints();
		gbc_comboBox_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox_1.insets = new Insets(0, 0, 5, 5);
		gbc_comboBox_1.anchor = GridBagConstraints.NORTH;
		gbc_comboBox_1.gridx = 1;
		gbc_comboBox_1.gridy = 1;
		panel2.add(encodingBox, gbc_comboBox_1);
		encodingBox.setModel(new DefaultComboBoxModel(new String[] { "UTF-8", "UTF-16LE" }));
		// Index 1 makes UTF-16LE the default; the selected string is passed to the export as the
		// encoding name.
		encodingBox.setSelectedIndex(1);
		encodingBox.setFocusable(false);

		// 起始时间码标签
		JLabel label = new JLabel(Strings2.startTimecodeLabel + ":");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.fill = GridBagConstraints.HORIZONTAL;
		gbc_label.insets = new Insets(0, 0, 0, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 2;
		panel2.add(label, gbc_label);

		// 时间码输入框
		startTimecodeField = new JXTextField("HH:MM:SS:FF");
		// The constructor argument is prompt text shown while the field is empty; the default
		// start is all zeros.
		startTimecodeField.setText("00:00:00:00");
		GridBagConstraints gbc_textField_3 = new GridBagConstraints();
		gbc_textField_3.insets = new Insets(0, 0, 0, 5);
		gbc_textField_3.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_3.gridx = 1;
		gbc_textField_3.gridy = 2;
		panel2.add(startTimecodeField, gbc_textField_3);
		startTimecodeField.setColumns(10);

		// 重置时间码标签
		JLabel label_7 = new JLabel(Strings2.captionResetLabel);
		// Any click on this label, not only a double click, resets the start timecode to zero.
		label_7.addMouseListener(new ResetTimecodeMouseAdapter(this));

		GridBagConstraints gbc_label_7 = new GridBagConstraints();
		gbc_label_7.anchor = GridBagConstraints.WEST;
		gbc_label_7.insets = new Insets(0, 0, 0, 5);
		gbc_label_7.gridx = 2;
		gbc_label_7.gridy = 2;
		panel2.add(label_7, gbc_label_7);

		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// 说明文字区域
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(new EmptyBorder(0, 10, 0, 10));
		this.getContentPane().add(scrollPane, BorderLayout.CENTER);

		JTextArea textArea = new JTextArea();
		// Being disabled and non-opaque, the text area shows the hint without accepting edits and
		// lets the dialog background show through.
		textArea.setEnabled(false);
		textArea.setLineWrap(true);
		textArea.setOpaque(false);
		textArea.setText(Strings2.captionExportHint);
		scrollPane.setViewportView(textArea);

		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}

}
