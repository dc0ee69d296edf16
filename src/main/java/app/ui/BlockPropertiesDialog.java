/*
 * Modal dialog that shows one timeline block's facts as read-only label pairs and its text in an
 * editable area. setBlock must be called before the dialog is shown: it rebuilds the rows, fills
 * the text area, packs the dialog and positions it. OK calls applyText and then disposes. Cancel
 * only disposes, so text edits are dropped. applyText is the only place where the block is
 * changed.
 */
package app.ui;

import lang.Strings2;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.timecode.Timecodes;
import app.tracks.CommandHistory;
import app.tracks.NameCommand;
import lang.ButtonStrings;
import org.daltanix.main.DaltaNix;

/** Properties of one block: its track, group, times, style and fades, and its text, which can be edited here. */
public final class BlockPropertiesDialog extends JDialog {

	/**
	 * Stays null until setBlock is called; applyText checks for that, so OK without a block only
	 * closes the dialog.
	 */
	TimelineBlock block;
	/**
	 * Zero rows and two columns: each addRow adds a name label and a value label, which fill
	 * exactly one grid row.
	 */
	private JPanel propertyPanel = new JPanel(new GridLayout(0, 2, 10, 4));
	/**
	 * Four rows by thirty columns only sets the preferred size; line wrapping is turned on below,
	 * so long text wraps instead of scrolling sideways.
	 */
	JTextArea textArea = new JTextArea(4, 30);

	public BlockPropertiesDialog() {
		setIconImage(AppIcons.icon32);
		setTitle(Strings2.blockPropertiesTitle);
		setModal(true);
		setAlwaysOnTop(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel contentPanel = new JPanel(new BorderLayout(10, 10));
		contentPanel.setBorder(new EmptyBorder(10, 10, 5, 10));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.add(propertyPanel, BorderLayout.NORTH);
		textArea.setLineWrap(true);
		contentPanel.add(new JScrollPane(textArea), BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		JButton cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.addActionListener(e -> dispose());
		buttonPanel.add(cancelButton);
		JButton okButton = new JButton(ButtonStrings.ok);
		okButton.addActionListener(e -> {
			applyText();
			dispose();
		});
		buttonPanel.add(okButton);
	}

	public final void setBlock(TimelineBlock block) {
		this.block = block;
		// Old rows are removed so that a second setBlock does not stack two blocks' rows.
		propertyPanel.removeAll();
		addRow(Strings2.blockTrackRow, Integer.toString(block.getLayer()));
		addRow(Strings2.blockGroupRow, Integer.toString(block.group));
		addRow(Strings2.blockStartColumn, Timecodes.formatTime(block.startTime, 500, 0.0f));
		addRow(Strings2.blockEndColumn, Timecodes.formatTime(block.endTime, 500, 0.0f));
		addRow(Strings2.blockDurationRow, Timecodes.formatTime(block.getDuration(), 500, 0.0f));
		addRow(Strings2.blockStyleRow, String.valueOf(block.getLineInfo().getStyleName()));
		addRow(Strings2.blockFadeRow, block.getFadeIn() + " / " + block.getFadeOut());
		// Counts the characters of the same getText(false, null) string that goes into the text
		// area.
		addRow(Strings2.blockCharsRow, Integer.toString(block.getText(false, null).length()));
		textArea.setText(block.getText(false, null));
		// pack runs after all rows and the text are in place, so the dialog is sized to the
		// current content.
		pack();
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 1);
	}

	private void addRow(String name, String value) {
		propertyPanel.add(new JLabel(name));
		JLabel valueLabel = new JLabel(value);
		valueLabel.setForeground(ThemeColors.accent);
		propertyPanel.add(valueLabel);
	}

	/** A changed text is set on the block and recorded as one undoable rename. */
	final void applyText() {
		// Nothing happens when the text is unchanged, so pressing OK without an edit adds no entry
		// to the history.
		if (block != null && !textArea.getText().equals(block.getText(false, null))) {
			// NameCommand is built while the block still holds its old text; refresh is called
			// only after setText has stored the new one.
			NameCommand command = new NameCommand(block);
			block.setText(textArea.getText());
			command.refresh();
			CommandHistory.execute(command);
		}
	}
}
