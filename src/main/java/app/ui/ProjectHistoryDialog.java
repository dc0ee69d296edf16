/*
 * Dialog listing recently opened project files, from which the user can reopen, back up, restore,
 * archive, reveal or forget them. The history is ProjectHistory.txt in the documents directory,
 * holding one absolute path per line with the newest first. addEntry and removeEntry rewrite that
 * file, and clearHistory deletes it. The package-visible fields are shared with the listener
 * classes, which read the selected HistoryFile from historyList and edit listModel, pathLabel and
 * popupMenu.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.commons.io.FileUtils;
import org.daltanix.main.DaltaNix;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXList;

import app.icons.AppIcons;
import lang.ButtonStrings;
import lang.Messages;
import lang.Strings2;
import app.subtitle.AppUtils;
import app.ui2.HoverPanel;
import font.FontRegistry;

@SuppressWarnings("serial")
public final class ProjectHistoryDialog extends JDialog {
	/**
	 * Raw model, replaced by HistoryWindowListener on open; several listeners remove entries from
	 * it directly.
	 */
	@SuppressWarnings("rawtypes")
	DefaultListModel listModel;
	JXList historyList;
	JPopupMenu popupMenu;
	/**
	 * Shows the selected entry's absolute path, wrapped within a 48-pixel-high area.
	 */
	JXLabel pathLabel;
	HoverPanel pinButton;

	private final JPanel mainPanel = new JPanel();
	private JTextField searchField;

	/**
	 * Builds the layout and wires each control to its listener. It does not read the history; that
	 * waits for the windowOpened event.
	 */
	public ProjectHistoryDialog() {
		setIconImage(AppIcons.icon32);
		setTitle(ButtonStrings.historyTitle);
		setAlwaysOnTop(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 680, 480);
		setMinimumSize(new Dimension(500, 300));

		// The three menu items send the selection to the backup, restore and archive routines
		// through their action classes.
		popupMenu = new JPopupMenu();
		JMenuItem item = new JMenuItem(Messages.menuOpen);
		item.addActionListener(new OpenHistoryAction(this));
		popupMenu.add(item);
		item = new JMenuItem(Messages.menuImport);
		item.addActionListener(new ImportHistoryAction(this));
		popupMenu.add(item);
		item = new JMenuItem(Messages.menuExport);
		item.addActionListener(new ExportHistoryAction(this));
		popupMenu.add(item);

		getContentPane().setLayout(new BorderLayout());
		mainPanel.setLayout(new BorderLayout(10, 10));
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(null);
		mainPanel.add(scrollPane, BorderLayout.CENTER);

		historyList = new JXList();
		historyList.setFixedCellHeight(32);
		historyList.setFont(FontRegistry.font16);
		historyList.setBackground(mainPanel.getBackground().darker());
		historyList.setSelectionBackground(ThemeColors.accent);
		historyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// These listeners supply double-click opening, Enter/Escape/Delete keys and the path
		// display.
		historyList.addMouseListener(new HistoryDoubleClickListener(this));
		historyList.addKeyListener(new HistoryKeyListener(this));
		historyList.addListSelectionListener(new HistorySelectionListener(this));
		scrollPane.setViewportView(historyList);

		searchField = new JTextField();
		searchField.addKeyListener(new SearchKeyListener(this));
		searchField.setToolTipText(ButtonStrings.searchTooltip);
		mainPanel.add(searchField, BorderLayout.NORTH);

		JPanel footerPanel = new JPanel(new BorderLayout(0, 10));
		mainPanel.add(footerPanel, BorderLayout.SOUTH);

		JLabel clearHistory = new JLabel(ButtonStrings.clearHistory);
		clearHistory.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		clearHistory.setForeground(ThemeColors.accent);
		clearHistory.addMouseListener(new ClearHistoryListener(this));
		footerPanel.add(clearHistory, BorderLayout.WEST);

		JLabel openInFileManager = new JLabel(ButtonStrings.revealFile);
		openInFileManager.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		openInFileManager.setForeground(ThemeColors.accent);
		openInFileManager.addMouseListener(new RevealFileListener(this));
		footerPanel.add(openInFileManager, BorderLayout.EAST);

		pathLabel = new JXLabel("-");
		pathLabel.setVerticalAlignment(SwingConstants.TOP);
		pathLabel.setPreferredSize(new Dimension(100, 48));
		pathLabel.setForeground(ThemeColors.frostWhite100);
		pathLabel.setLineWrap(true);
		footerPanel.add(pathLabel, BorderLayout.SOUTH);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		JButton cancelButton = new JButton(ButtonStrings.cancel);
		AppUtils.fitButtonWidth(cancelButton, 35, 30);
		cancelButton.addActionListener(new CloseDialogAction(this));
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);

		JButton okButton = new JButton(ButtonStrings.ok);
		AppUtils.fitButtonWidth(okButton, 35, 60);
		okButton.addActionListener(new ConfirmOpenAction(this));
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		// As the root pane's default button, OK lets Enter confirm the selection from the dialog.
		getRootPane().setDefaultButton(okButton);

		pinButton = new HoverPanel("\uf141", true);
		pinButton.setToolTipText(Strings2.pinTooltip);
		pinButton.setOpaque(false);
		pinButton.disableHoverAnimation(false);
		pinButton.setPreferredSize(new Dimension(35, 24));
		pinButton.addMouseListener(new PopupMenuListener2(this));
		buttonPane.add(pinButton);

		// The search field is built and wired, but this class never shows it.
		searchField.setVisible(false);

		// windowOpened fires when the dialog is first made visible, so each dialog reads the
		// history file once, at that point.
		addWindowListener(new HistoryWindowListener(this));
		// Placed relative to the main frame after its size is set.
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}

	/**
	 * Moves projectFile to the top of the history. Its absolute path is written first, then every
	 * other stored line in order, with any earlier copy of that path dropped. Example: history B,
	 * A, C plus A gives A, B, C. I/O errors are printed, not rethrown.
	 */
	public static void addEntry(File projectFile) {
		File prefDir = AppUtils.getDocumentsDirectory();
		File historyFile = new File(prefDir, "ProjectHistory.txt");

		String content;

		StringBuilder sb = new StringBuilder();
		// Every path ends with a newline; String.split drops the empty trailing piece when the
		// file is read back.
		sb.append(projectFile.getAbsolutePath()).append("\n");
		try {
			if (historyFile.exists()) {
				content = FileUtils.readFileToString(historyFile, "UTF-8");
				String[] lines = content.split("\n");
				for (String line : lines) {
					// Exact string match, so the same file written with a different path form,
					// such as one with "..", stays as a separate line.
					if (!line.equals(projectFile.getAbsolutePath())) {
						sb.append(line).append("\n");
					}
				}
			}
			// Written even when no file existed, so the first call creates a history of one line.
			AppUtils.writeTextFile(historyFile, sb.toString(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rewrites the history without any line equal to projectFile's absolute path, keeping the rest
	 * in order. If no file exists, an empty one is written.
	 */
	static void removeEntry(File projectFile) {
		File prefDir = AppUtils.getDocumentsDirectory();
		File historyFile = new File(prefDir, "ProjectHistory.txt");

		String content;

		StringBuilder sb = new StringBuilder();
		try {
			if (historyFile.exists()) {
				content = FileUtils.readFileToString(historyFile, "UTF-8");
				String[] lines = content.split("\n");
				for (String line : lines) {
					if (!line.equals(projectFile.getAbsolutePath())) {
						sb.append(line).append("\n");
					}
				}
			}
			AppUtils.writeTextFile(historyFile, sb.toString(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the history file; deleteQuietly ignores a missing file or a failed delete, and the
	 * next addEntry starts a new file.
	 */
	public static void clearHistory() {
		File prefDir = AppUtils.getDocumentsDirectory();
		File historyFile = new File(prefDir, "ProjectHistory.txt");
		FileUtils.deleteQuietly(historyFile);
	}
}
