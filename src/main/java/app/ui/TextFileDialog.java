/*
 * Modal dialog that shows a text file of a caller-chosen extension in one scrollable text area,
 * which can be made editable or shown in a larger font. A file passed to the constructor is loaded
 * at once; otherwise chooseFile asks for one, filtered by that extension. Loading runs on a
 * CharsetDetectionThread. showDecodedText turns the chosen charset into the shown text, reading
 * UTF charsets from disk and all others from the cached bytes. Callers read the result through
 * getText.
 */
package app.ui;



import lang.Strings2;
import lang.ButtonStrings;
import com.ibm.icu.text.CharsetMatch;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.daltanix.main.DaltaNix;

import app.icons.AppIcons;
import app.settings2.AppSettings;
import app.subtitle.AppUtils;
import app.subtitle.FileDialogType;
import app.subtitle.FileDialogs;
import app.subtitle.StringUtils2;
import font.FontRegistry;

/**
 * Dialog used to show the content of text files.
 */
public final class TextFileDialog extends JDialog {
	JTextArea textArea;
	JComboBox encodingBox;
	/**
	 * Replaced by the constructor's match argument and must be non-empty; chooseFile drops its
	 * first character to build the filter, so ".srt" gives the pattern "srt".
	 */
	private String extension = ".txt";
	/**
	 * Replaced by the constructor's title argument and used as the file chooser's title.
	 */
	private String dialogTitle = "Open a text file";
	File file;
	/**
	 * Raw file bytes, kept so non-UTF charsets can be applied without reading the file again.
	 */
	byte[] fileBytes;
	CharsetMatch[] charsetMatches;
	private JLabel hintLabel;
	JLabel statusLabel;
	private JPanel toolbar;
	private JButton openButton;

	/**
	 * match is compared against the end of the lowercased file name in chooseFile. A non-null file
	 * is loaded with no extension check.
	 */
	public TextFileDialog(File file, String match, String title) {
		setIconImage(AppIcons.icon32);
		this.setBounds(100, 100, 850, 700);
		setMinimumSize(new Dimension(810, 350));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBackground(ThemeColors.surfaceDark);
		setModal(true);
		JButton confirmButton = new JButton(Strings2.confirmText);
		confirmButton.addActionListener(new DisposeListener(this));
		JScrollPane fileScrollPanel = new JScrollPane();
		fileScrollPanel.setBorder(new TitledBorder(null, Strings2.fileBorderTitle, TitledBorder.LEADING, TitledBorder.TOP, null, null));
		JCheckBox editCheckBox = new JCheckBox(Strings2.editText);
		editCheckBox.setToolTipText(Strings2.editTooltip);
		editCheckBox.setFocusable(false);
		editCheckBox.addItemListener(new EditToggleListener(this));
		JButton closeButton = new JButton(ButtonStrings.closeText);
		closeButton.addActionListener(new ClearDisposeListener(this));
		closeButton.setFocusable(false);
		toolbar = new JPanel();
		FlowLayout flowLayout = (FlowLayout) toolbar.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		JCheckBox largeFontCheckBox = new JCheckBox(Strings2.largeFontText);
		largeFontCheckBox.setFocusable(false);
		largeFontCheckBox.addItemListener(new FontToggleListener(this));
		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(fileScrollPanel, GroupLayout.DEFAULT_SIZE, 758, Short.MAX_VALUE)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(editCheckBox)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(largeFontCheckBox, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED, 147, Short.MAX_VALUE)
							.addComponent(closeButton)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(confirmButton, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE))
						.addComponent(toolbar, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 758, Short.MAX_VALUE))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(toolbar, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(fileScrollPanel, GroupLayout.DEFAULT_SIZE, 586, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(confirmButton)
						.addComponent(closeButton)
						.addComponent(editCheckBox)
						.addComponent(largeFontCheckBox))
					.addContainerGap())
		);
		
		openButton = new JButton(Strings2.openText);
		openButton.addActionListener(new ActionForwarder(this));
		openButton.setFocusable(false);
		openButton.setPreferredSize(new Dimension(150, 28));
		toolbar.add(openButton);
		JLabel encodingLabel = new JLabel(Strings2.encodingText);
		toolbar.add(encodingLabel);
		encodingBox = new JComboBox();
		encodingBox.setPreferredSize(new Dimension(140, 28));
		toolbar.add(encodingBox);
		encodingBox.setFocusable(false);
		encodingBox.addItemListener(new CharsetSelectionListener(this));
		statusLabel = new JLabel(Strings2.encodingLabelText);
		toolbar.add(statusLabel);
		hintLabel = new JLabel("\uf059");
		hintLabel.setFont(FontRegistry.iconFont14);
		hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
		toolbar.add(hintLabel);
		textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setOpaque(false);
		textArea.setFont(FontRegistry.font14);
		fileScrollPanel.setViewportView(textArea);
		getContentPane().setLayout(groupLayout);
		addWindowListener(new DialogCloseListener(this));
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 5);
		// These assignments must stay before chooseFile, which reads both fields; if they came
		// after it, the chooser would use the defaults.
		this.dialogTitle = title;
		this.extension = match;
		if (file == null) {
			chooseFile();
		}
		else {
			this.file = file;
			startDetection();
		}
	}
	
	/**
	 * Returns the area's current text, including any edits. Close empties the area before
	 * disposing and Confirm does not, so after Close a caller gets an empty string and after
	 * Confirm the shown text.
	 */
	public final String getText() {
		return textArea.getText();
	}
	
	/**
	 * Sets the tooltip of the toolbar's hint icon; the constructor gives the icon none.
	 */
	public final void setHint(String hint) {
		this.hintLabel.setToolTipText(hint);
	}
	
	/**
	 * Same flow as the pair dialog's chooser, but with the caller's extension. A pick is accepted
	 * only if its lowercased name ends with the extension, so an extension containing capital
	 * letters never matches.
	 */
	final void chooseFile() {
		String[] filterPatterns = {extension.substring(1)};
		FileDialogs.setParentWindow(this);
		File selection = FileDialogs.showOpenDialog(AppSettings.getInstance().getNativeFileDialog() 
				? FileDialogType.LWJGL_TFD : FileDialogType.JFD, 
				dialogTitle, null, filterPatterns, extension);
		FileDialogs.setParentWindow(null);
		if (selection != null && selection.getName().toLowerCase().endsWith(extension)) {
			this.file = new File(selection.getAbsolutePath());
			startDetection();
		}
	}
	
	// Reads the file and detects its charset on a background thread
	private void startDetection() {
		Thread t = new CharsetDetectionThread(this);
		t.start();
	}
	
	/**
	 * Decodes the loaded file with charsetName and shows it with normalized line endings. For an
	 * unknown non-UTF name it throws UnsupportedEncodingException before touching the area, so the
	 * old text stays.
	 */
	static void showDecodedText(TextFileDialog dialog, String charsetName) throws UnsupportedEncodingException {
		String decoded = "";
		// Matches any name starting with utf in any letter case, for example UTF-8 or UTF-16LE.
		if (charsetName.toLowerCase().startsWith("utf")) {
			// UTF charsets are read from the file itself instead of the cached bytes
			try {
				decoded = AppUtils.readTextFile(dialog.file, charsetName);
			} catch (IOException ex) {
				// On a read failure decoded stays empty, so the text area is cleared rather than
				// keeping the old text.
				ex.printStackTrace();
			}
		}
		else {
			decoded = new String(dialog.fileBytes, charsetName);
		}
		dialog.textArea.setText(StringUtils2.normalizeLineEndings(decoded));
	}
}
