/*
 * Shows the labels that CommandHistory.getLabels returns as a read-only list inside a scrollable
 * window. The window is always on top, is disposed when closed, and is placed relative to the main
 * frame.
 */
package app.ui;

import lang.Strings2;
import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.tracks.CommandHistory;
import font.FontRegistry;
import org.daltanix.main.DaltaNix;

/** The record of operations: the undo history's labels, oldest first, the current position marked. */
final class OperationRecordDialog extends JDialog {

	JList<String> recordList;

	OperationRecordDialog() {
		setIconImage(AppIcons.icon32);
		setTitle(Strings2.operationRecordTitle);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setAlwaysOnTop(true);
		setBounds(100, 100, 360, 480);
		setMinimumSize(new Dimension(240, 200));
		recordList = new JList<>(CommandHistory.getLabels());
		recordList.setFont(FontRegistry.font14);
		// Disabled, so rows cannot be selected or focused; the list only displays.
		recordList.setEnabled(false);
		JScrollPane scrollPane = new JScrollPane(recordList);
		scrollPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 1);
	}
}
