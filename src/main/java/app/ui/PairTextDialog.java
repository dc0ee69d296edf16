/*
 * Modal dialog that loads a .txt file, shows it decoded, and joins its lines two at a time into
 * one output line per pair. Picking a file starts CharsetDetectThread, which fills fileBytes,
 * charsetMatches, the encoding box and the source tab; EncodingChangeListener re-decodes the
 * cached bytes when a different charset is chosen. Parse calls fillColumns to preview the pairs
 * side by side, and Confirm calls buildOutput. buildOutput reads the source text again, so edits
 * made in the two columns never reach the output. The listener classes reach this state through
 * the package-private fields.
 */
package app.ui;



import lang.Strings2;
import lang.ButtonStrings;
import com.ibm.icu.text.CharsetMatch;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.ButtonGroup;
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
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import app.icons.AppIcons;
import app.settings.DebugFlags;
import app.subtitle.AppUtils;
import app.subtitle.FileDialogType;
import app.subtitle.FileDialogs;
import app.subtitle.StringUtils2;
import app.settings2.AppSettings;
import font.FontRegistry;

import org.daltanix.main.DaltaNix;
import org.daltanix.views.ui.XSplitPanUI;

/**
 * Dialog that loads a text file and splits its lines into pairs shown in two columns.
 */
public final class PairTextDialog extends JDialog {
	JTextArea sourceText;
	JTextArea firstColumn;
	JTextArea secondColumn;
	JComboBox encodingBox;
	/**
	 * The currently loaded file; it stays null until one is chosen, and CharsetDetectThread
	 * returns at once while it is null.
	 */
	File file;
	/**
	 * Raw file content, kept so another charset can be applied without reading the file again.
	 */
	byte[] fileBytes;
	/**
	 * Detection results, best match first; their names fill the encoding box.
	 */
	CharsetMatch[] charsetMatches;
	JCheckBox editCheckBox;
	private JLabel iconLabel;
	JLabel statusLabel;
	private JRadioButton firstColumnRadio;
	private JRadioButton secondColumnRadio;
	/**
	 * Index 0 is the source tab and index 1 the pair tab, in the order they are added below;
	 * ParseActionListener depends on index 1.
	 */
	JTabbedPane tabs;
	private JCheckBox decodeCheckBox;
	private JButton openButton;

	/**
	 * Builds the layout and wires the listeners. Before returning, it then loads file, or opens a
	 * chooser when file is null.
	 */
	public PairTextDialog(File file) {
		setIconImage(AppIcons.icon32);
		this.setBounds(100, 100, 1000, 680);
		setMinimumSize(new Dimension(980, 500));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(Strings2.title);
		setBackground(ThemeColors.surfaceDark);
		// Because the dialog is modal, showing it blocks its caller until it is disposed.
		setModal(true);
		JButton confirmButton = new JButton(Strings2.confirmText);
		confirmButton.addActionListener(new ConfirmActionListener(this));
		editCheckBox = new JCheckBox(Strings2.editText);
		editCheckBox.setToolTipText(Strings2.editTooltip);
		editCheckBox.setFocusable(false);
		editCheckBox.addItemListener(new EditableToggleListener(this));
		JButton closeButton = new JButton(ButtonStrings.closeText);
		closeButton.addActionListener(new ClearCloseListener(this));
		closeButton.setFocusable(false);
		tabs = new JTabbedPane(SwingConstants.TOP);
		JPanel optionPanel = new JPanel();
		optionPanel.setBorder(null);
		JPanel toolPanel = new JPanel();
		FlowLayout fl_toolPanel = (FlowLayout) toolPanel.getLayout();
		fl_toolPanel.setAlignment(FlowLayout.LEFT);
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(tabs, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 738, Short.MAX_VALUE)
						.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
							.addComponent(editCheckBox)
							.addPreferredGap(ComponentPlacement.RELATED, 308, Short.MAX_VALUE)
							.addComponent(closeButton)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(confirmButton, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE))
						.addComponent(toolPanel, GroupLayout.DEFAULT_SIZE, 738, Short.MAX_VALUE)
						.addComponent(optionPanel, GroupLayout.DEFAULT_SIZE, 738, Short.MAX_VALUE))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(toolPanel, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(optionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(tabs, GroupLayout.DEFAULT_SIZE, 491, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(confirmButton)
						.addComponent(closeButton)
						.addComponent(editCheckBox))
					.addContainerGap())
		);
	
		openButton = new JButton(Strings2.openText);
		toolPanel.add(openButton);
		openButton.setPreferredSize(new Dimension(150, 28));
		openButton.setFocusable(false);
		openButton.addActionListener(new OpenFileListener(this));
		toolPanel.add(new JLabel(Strings2.encodingText));	
		encodingBox = new JComboBox();
		toolPanel.add(encodingBox);
		encodingBox.setPreferredSize(new Dimension(140, 28));
		encodingBox.setFocusable(false);
		encodingBox.addItemListener(new EncodingChangeListener(this));

		statusLabel = new JLabel(Strings2.encodingLabelText);
		toolPanel.add(statusLabel);

		iconLabel = new JLabel("\uf059");
		toolPanel.add(iconLabel);
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setFont(FontRegistry.iconFont14);
		iconLabel.setToolTipText(Strings2.iconTooltip);
			
		firstColumnRadio = new JRadioButton(Strings2.firstColumnText);
		firstColumnRadio.setFocusable(false);
		secondColumnRadio = new JRadioButton(Strings2.secondColumnText);
		secondColumnRadio.setFocusable(false);
		optionPanel.add(firstColumnRadio);
		optionPanel.add(secondColumnRadio);
		ButtonGroup group = new ButtonGroup();
		group.add(firstColumnRadio);
		group.add(secondColumnRadio);
		// By default the first line of each pair goes to the left column and before the marker.
		firstColumnRadio.setSelected(true);
		JButton parseButton = new JButton(Strings2.parseText);
		parseButton.addActionListener(new ParseActionListener(this));
		decodeCheckBox = new JCheckBox(Strings2.decodeText);
		decodeCheckBox.setFocusable(false);
		// Blank-line removal is on by default, so empty lines between pairs do not shift the
		// pairing.
		decodeCheckBox.setSelected(true);
		optionPanel.add(decodeCheckBox);		
		optionPanel.add(parseButton);
		
		JScrollPane sourcePanel = new JScrollPane();
		tabs.addTab(Strings2.sourceTabTitle, null, sourcePanel, null);
		sourcePanel.setBorder(null);
		
		sourceText = new JTextArea();
		sourceText.setDragEnabled(false);
		sourceText.setOpaque(false);
		// Stays read-only until the edit box is checked.
		sourceText.setEditable(false);
		sourceText.setFont(FontRegistry.font14);
		sourcePanel.setViewportView(sourceText);
		
		JSplitPane pairPanel = new JSplitPane();
		pairPanel.setUI(new XSplitPanUI());
		// Each column gets half of any extra width.
		pairPanel.setResizeWeight(0.5);
		pairPanel.setBorder(null);
		tabs.addTab(Strings2.pairTabTitle, null, pairPanel, null);
		
		JScrollPane firstColumnPanel = new JScrollPane();
		firstColumnPanel.setBorder(new TitledBorder(Strings2.firstColumnBorder));
		pairPanel.setLeftComponent(firstColumnPanel);
		
		firstColumn = new JTextArea();
		firstColumn.setDragEnabled(false);
		firstColumn.setOpaque(false);
		firstColumn.setEditable(false);
		firstColumnPanel.setViewportView(firstColumn);
		
		// The two scroll panes share one vertical model, and each pair adds one line to each
		// column, so row n on the left stays beside row n on the right while scrolling.
		JScrollPane secondColumnPanel = new JScrollPane();
		secondColumnPanel.setBorder(new TitledBorder(Strings2.secondColumnBorder));
		pairPanel.setRightComponent(secondColumnPanel);

		// Sync scrolling
		secondColumnPanel.getVerticalScrollBar().setModel(firstColumnPanel.getVerticalScrollBar().getModel());
			
		secondColumn = new JTextArea();
		secondColumn.setDragEnabled(false);
		secondColumn.setOpaque(false);
		secondColumn.setEditable(false);
		secondColumnPanel.setViewportView(secondColumn);
		getContentPane().setLayout(groupLayout);
		
		// Clears the texts when the window is closed from its frame, as the Close button does.
		addWindowListener(new ClearOnCloseListener(this));
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 5);
		
		// The extension is checked only inside chooseFile, so a file passed in here is loaded
		// whatever its name.
		if (file == null) {
			chooseFile();
		}
		else {
			this.file = file;
			startDetection();
		}
	}
	
	/**
	 * Opens the native or Java file chooser, depending on the app setting, filtered to txt files.
	 * Detection starts only for a picked name ending in .txt in any letter case; cancelling leaves
	 * the current file and text as they are.
	 */
	final void chooseFile() {
		String[] filterPatterns = {"txt"};
		// This dialog is the chooser's parent only for this call; the parent is reset to null
		// afterwards so later choosers do not attach to this dialog.
		FileDialogs.setParentWindow(this);
		File selection = FileDialogs.showOpenDialog(AppSettings.getInstance().getNativeFileDialog() 
			? FileDialogType.LWJGL_TFD : FileDialogType.JFD, 
			Strings2.fileChooserTitle, null, filterPatterns, "TXT");
		FileDialogs.setParentWindow(null);
		if (selection != null && selection.getName().toLowerCase().endsWith(".txt")) {
			this.file = new File(selection.getAbsolutePath());
			startDetection();
		}
	}
	
	// Reads the file and detects its charset on a background thread
	private void startDetection() {
		Thread t = new CharsetDetectThread(this);
		t.start();
	}
	
	/**
	 * Previews the pairs and returns true after filling the columns. It returns false when the
	 * source is blank, has no line break, or yields an odd number of rows; in the odd case an
	 * error message is shown first.
	 */
	public final boolean fillColumns() {
		// The columns are cleared first so a failed parse leaves them empty rather than showing an
		// old result.
		this.firstColumn.setText("");
		this.secondColumn.setText("");
		String text = sourceText.getText();
		// A single line cannot form a pair, so text with no line break is rejected.
		if (text.trim().equals("") || !text.contains("\n")) {
			return false;
		}
		String[] rows = null;
		if (decodeCheckBox.isSelected()) {
			// split drops trailing empty strings, so a final line break adds no row: "a\nb\n"
			// gives two rows.
			rows = StringUtils2.removeBlankLines(text).split("\n");
		}
		else {
			// Without blank-line removal an empty line counts as a row, so "a\n\nb" gives three
			// rows and is rejected as odd.
			rows = text.split("\n");		
		}
		final int length = rows.length;
		// Pairs need an even row count; one unmatched line rejects the whole text.
		if (length % 2 != 0) {
			JOptionPane.showMessageDialog(this, Strings2.mismatchMessage, 
				Strings2.mismatchTitle, JOptionPane.ERROR_MESSAGE);
			return false;
		} 
		// Example: rows a, b, c, d with the first radio selected give a left column of "a\nc\n"
		// and a right column of "b\nd\n"; with the second radio the two columns swap.
		for (int i = 0; i < length - 1; i+=2) {
				if (firstColumnRadio.isSelected()) {
					this.firstColumn.append(rows[i]);
					this.firstColumn.append("\n");
					this.secondColumn.append(rows[i + 1]);
					this.secondColumn.append("\n");
				}
				else {
					this.firstColumn.append(rows[i + 1]);
					this.firstColumn.append("\n");
					this.secondColumn.append(rows[i]);
					this.secondColumn.append("\n");					
				}
		}
		return true;
	}
	
	/**
	 * Repeats the checks of fillColumns on the current source text and returns an empty string on
	 * failure, which ConfirmActionListener takes to mean nothing was built; an odd row count shows
	 * the error dialog here too.
	 */
	public final String buildOutput() {
		String text = sourceText.getText();
		if (text.trim().equals("") || !text.contains("\n")) {
			return "";
		}
		String[] rows = null;
		if (decodeCheckBox.isSelected()) {
			rows = StringUtils2.removeBlankLines(text).split("\n");
		}
		else {
			rows = text.split("\n");		
		}
		final int length = rows.length;
		if (length % 2 != 0) {
			JOptionPane.showMessageDialog(this, Strings2.mismatchMessage, 
				Strings2.mismatchTitle, JOptionPane.ERROR_MESSAGE);
			return "";
		} 
		// Each pair becomes one line made of the first part, the DebugFlags marker, the second
		// part and a line break. Rows a, b, c, d give a, marker, b, newline, then c, marker, d,
		// newline with the first radio, and b before a, d before c with the second.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length - 1; i+=2) {
				if (firstColumnRadio.isSelected()) {
					sb.append(rows[i]).append(DebugFlags.getMarker());
					sb.append(rows[i + 1]).append("\n");
				}
				else {
					sb.append(rows[i + 1]).append(DebugFlags.getMarker());
					sb.append(rows[i]).append("\n");
				}
		}
		return sb.toString();
	}
}
