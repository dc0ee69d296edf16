/*
 * Modal dialog in which the user drags a subtitle recognition area over a snapshot of the current
 * frame and picks the subtitle colour from the screen. It places the canvas in the centre and, on
 * the right, a column with the position and selection readouts, the colour swatch and the
 * instructions; confirm and reset buttons sit below. The listeners it registers share its
 * package-private fields. Callers read the result after the dialog closes through getSelection,
 * getSwatchColor and getPickState.
 */
package app.ui;


import lang.ButtonStrings;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.daltanix.main.DaltaNix;
import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.ui2.ComponentFactory;
import font.FontRegistry;

/**
 * 从画面中选择字幕的识别区域
 *
 */
public final class SubtitleAreaEditor extends JDialog {
	
	/**
	 * Starts at 2 and is set to 0 only by the reset button when a selection exists; the confirm
	 * button and Escape leave it unchanged.
	 */
	int pickState = 2;							//记录编辑状态（有选区并确认时为0）
	/**
	 * Defaults used until the show listener copies the source size; selection and mouse
	 * coordinates are expressed in this space.
	 */
	int videoWidth = 1280;					//当前项目的视频宽度
	int videoHeight = 720;					//当前项目的视频高度
	/**
	 * Written by SnapshotThread2 off the event thread and read by the canvas painter; when null,
	 * no frame is drawn under the mask.
	 */
	BufferedImage snapshot = null;	//显示在图象框的图片
		
	 AreaCanvas canvas;
	 private JSeparator separator;
	JLabel positionLabel;
	JLabel selectionLabel;
	/**
	 * Its background is the picked colour, and its name is the flag that keeps ColorPickerThread
	 * sampling.
	 */
	JPanel swatch;
	private JPanel buttonPanel;
	
	/**
	 * Create the dialog.
	 */
	public SubtitleAreaEditor() {
		setIconImage(AppIcons.icon32);
		getContentPane().setBackground(ThemeColors.surfaceDark);
		setTitle("$字幕识别区域编辑器");
		setMinimumSize(new Dimension(640, 520));
		setBounds(100, 100, 1220, 740);
		// Closing the window only hides it; the canvas and its selection persist, so reopening
		// shows the previous selection.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setBackground(ThemeColors.surfaceDark);
		// Being modal, showing the dialog blocks the caller until it is disposed or hidden, after
		// which the getters can be read.
		setModal(true);

		
		// 预览画面区域
		JPanel previewPane = new JPanel();
		previewPane.setLayout(new BorderLayout(0, 0));
		previewPane.setBorder(new LineBorder(Color.RED));
		previewPane.setBackground(ThemeColors.panelBackground);
		getContentPane().add(previewPane, BorderLayout.CENTER);
		
		// 预览画面
		canvas = new AreaCanvas(this);
		// The canvas must be focusable to receive the Escape key events handled by
		// EscapeKeyListener3.
		canvas.setFocusable(true);
		//键盘事件监听
		canvas.addKeyListener(new EscapeKeyListener3(this));
		previewPane.add(canvas, BorderLayout.CENTER);
		
		JPanel rightButtonPane = new JPanel();
		rightButtonPane.setPreferredSize(new Dimension(300, 100));
		rightButtonPane.setBorder(new EmptyBorder(10, 7, 7, 7));
		rightButtonPane.setBackground(ThemeColors.panelBackground);
		getContentPane().add(rightButtonPane, BorderLayout.EAST);
		GridBagLayout gbl_rightButtonPane = new GridBagLayout();
		gbl_rightButtonPane.columnWidths = new int[] {267, 0};
		gbl_rightButtonPane.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
		gbl_rightButtonPane.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		// Only row 5, the instruction text, has weight, so it absorbs the extra height.
		gbl_rightButtonPane.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		rightButtonPane.setLayout(gbl_rightButtonPane);
		
		// 鼠标定位信息
		positionLabel = new JLabel("-");
		GridBagConstraints gbc_positionLabel = new GridBagConstraints();
		gbc_positionLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_positionLabel.insets = new Insets(0, 0, 5, 0);
		gbc_positionLabel.gridx = 0;
		gbc_positionLabel.gridy = 0;
		rightButtonPane.add(positionLabel, gbc_positionLabel);
		
		separator = new JSeparator();
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator.insets = new Insets(0, 0, 5, 0);
		gbc_separator.gridx = 0;
		gbc_separator.gridy = 1;
		rightButtonPane.add(separator, gbc_separator);
		
		//选区信息
		selectionLabel = ComponentFactory.createLabel();
		selectionLabel.setPreferredSize(new Dimension(100, 62));
		selectionLabel.setText("-");
		GridBagConstraints gbc_selectionLabel = new GridBagConstraints();
		gbc_selectionLabel.insets = new Insets(0, 0, 5, 0);
		gbc_selectionLabel.fill = GridBagConstraints.BOTH;
		gbc_selectionLabel.gridx = 0;
		gbc_selectionLabel.gridy = 2;
		rightButtonPane.add(selectionLabel, gbc_selectionLabel);
		
		JLabel lblNewLabel = new JLabel("$字幕颜色");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 3;
		rightButtonPane.add(lblNewLabel, gbc_lblNewLabel);
		
		//颜色提示
		swatch = new JPanel();
		swatch.setBorder(new LineBorder(Color.GRAY));
		swatch.setOpaque(true);
		swatch.setBackground(Color.WHITE);
		// Pressing and holding the swatch starts the colour picker, as the instructions describe.
		swatch.addMouseListener(new ColorPickListener(this));
		swatch.setPreferredSize(new Dimension(10, 30));
		GridBagConstraints gbc_swatch = new GridBagConstraints();
		gbc_swatch.insets = new Insets(0, 0, 5, 0);
		gbc_swatch.fill = GridBagConstraints.BOTH;
		gbc_swatch.gridx = 0;
		gbc_swatch.gridy = 4;
		rightButtonPane.add(swatch, gbc_swatch);
		
		//操作说明
		JTextArea txtrNewText = new JTextArea();
		txtrNewText.setLineWrap(true);			//换行
		txtrNewText.setText("先在画面中用鼠标框选一个识别区域，宽度建议能够包含最长的一句话。然后取字幕颜色，取色方法：在色块上按住鼠标不松开，拖动鼠标指针至画面中需要取色的地方，待色块颜色正确时松手即可。");
		txtrNewText.setOpaque(false);
		txtrNewText.setTabSize(4);
		// Disabled and non-editable, the text area serves as static text that takes no input.
		txtrNewText.setEnabled(false);
		txtrNewText.setEditable(false);
		GridBagConstraints gbc_txtrNewText = new GridBagConstraints();
		gbc_txtrNewText.fill = GridBagConstraints.BOTH;
		gbc_txtrNewText.gridx = 0;
		gbc_txtrNewText.gridy = 5;
		rightButtonPane.add(txtrNewText, gbc_txtrNewText);
		
		//下方图标及按钮
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JLabel lblNewLabel_1 = new JLabel(" \uF059");
		lblNewLabel_1.setHorizontalAlignment(SwingConstants.CENTER);
		lblNewLabel_1.setFont(FontRegistry.iconFont14);
		lblNewLabel_1.setToolTipText("<html>$用鼠标拖拽创建选区<br>选区需覆盖最长的字幕范围</html>");
		buttonPanel.add(lblNewLabel_1);
		
		JButton okButton = new JButton(ButtonStrings.confirm);
		// Non-focusable buttons leave keyboard focus on the canvas when clicked, so Escape still
		// reaches its listener.
		okButton.setFocusable(false);
		AppUtils.fitButtonWidth(okButton, 35, 20);
		okButton.addActionListener(new CloseButtonListener2(this));
		buttonPanel.add(okButton);
		
		JButton cancelButton = new JButton(ButtonStrings.reset);
		cancelButton.setFocusable(false);
		AppUtils.setButtonMinWidth(cancelButton, 35, 160, 60);
		// Before closing, this listener sets pickState to 0 if a selection exists.
		cancelButton.addActionListener(new ResetAndCloseListener(this));
		buttonPanel.add(cancelButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		SubtitleAreaEditor areaEditor = this;
		//窗口事件监听1
		areaEditor.addWindowListener(new WindowDeactivateListener(areaEditor));
		//窗口事件监听2
		areaEditor.addComponentListener(new SnapshotOnShowListener(areaEditor));
		
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 5);	
	}
	
	/**
	 * 获取选择区大小
	 */
	public final Rectangle getSelection() {
		// Returns a copy, so callers cannot change the canvas selection through it.
		return new Rectangle(canvas.getSelection());
	}
	
	/**
	 *获取颜色选取图象
	 */
	public final Color getSwatchColor() {
		// The swatch background is the last sampled colour, or white if nothing was picked.
		return swatch.getBackground();
	}
	
	/**
	 * 返回编辑状态
	 */
	public final int getPickState() {
		return pickState;
	}

}
