/*
 * Shows the texts of a list of blocks as one editable line each and writes changed lines back: the
 * constructor sorts a copy of the list and flattens each text to a line, and applyEdits maps line
 * i to block i, turns each changed line into a NameCommand and runs them together as one
 * CompositeCommand.
 */
package app.ui;

import lang.Strings2;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.tracks.CommandHistory;
import app.tracks.CompositeCommand;
import app.tracks.NameCommand;
import lang.ButtonStrings;
import org.daltanix.main.DaltaNix;

/**
 * Batch edit of the selected blocks' texts: one line a block, in time order. OK sets the lines as the blocks'
 * texts in one undoable step; it refuses a text whose line count differs from the block count.
 */
public final class BatchEditDialog extends JDialog {

	ArrayList<TimelineBlock> blocks;
	JTextArea textArea = new JTextArea();
	JLabel statusLabel = new JLabel(" ");

	public BatchEditDialog(List<TimelineBlock> list) {
		setIconImage(AppIcons.icon32);
		setTitle(Strings2.batchEditTitle);
		setModal(true);
		setAlwaysOnTop(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(100, 100, 600, 450);
		// A copy, sorted by TimelineBlock's own ordering, so line i in applyEdits matches block i.
		blocks = new ArrayList<>(list);
		Collections.sort(blocks);
		StringBuilder text = new StringBuilder();
		for (TimelineBlock block : blocks) {
			if (text.length() > 0) text.append("\n");
			// Newlines inside a text become spaces so each block fills exactly one line.
			text.append(block.getText(false, null).replace("\n", " "));
		}
		textArea.setText(text.toString());
		JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
		contentPanel.setBorder(new EmptyBorder(10, 10, 5, 10));
		contentPanel.add(new JScrollPane(textArea), BorderLayout.CENTER);
		statusLabel.setForeground(ThemeColors.gold);
		contentPanel.add(statusLabel, BorderLayout.SOUTH);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		JButton cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.addActionListener(e -> dispose());
		buttonPanel.add(cancelButton);
		JButton okButton = new JButton(ButtonStrings.ok);
		okButton.addActionListener(e -> {
			// On a line count mismatch the dialog stays open with the note shown.
			if (applyEdits()) dispose();
		});
		buttonPanel.add(okButton);
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 1);
	}

	/** @return false, with a note in the status line, when the line count does not match the block count */
	final boolean applyEdits() {
		// Limit -1 keeps trailing empty lines, so a final newline counts as an extra, empty line
		// and fails the count check.
		String[] lines = textArea.getText().replace("\r", "").split("\n", -1);
		if (lines.length != blocks.size()) {
			statusLabel.setText(String.format(Strings2.lineCountMustBeFormat, blocks.size()));
			return false;
		}
		CompositeCommand group = new CompositeCommand(null);
		for (int i = 0; i < lines.length; i++) {
			TimelineBlock block = blocks.get(i);
			// Compared in the same flattened form as shown, so untouched multi-line texts are not
			// rewritten.
			if (!lines[i].equals(block.getText(false, null).replace("\n", " "))) {
				// The command is made while the block still holds its old text and refreshed after
				// the new text is set.
				NameCommand command = new NameCommand(block);
				block.setText(lines[i]);
				command.refresh();
				group.add(command);
			}
		}
		// When nothing changed, no history entry is made and the empty group is disposed.
		if (group.size() > 0) {
			group.setLabel(Strings2.batchEditTitle);
			CommandHistory.execute(group);
		} else {
			group.dispose();
		}
		return true;
	}
}
