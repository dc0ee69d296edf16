/*
 * Modal dialog over the main frame that collects the import options. Because it is modal,
 * setVisible(true) blocks until a button or closing the window disposes it; the getters can be
 * read after that. Only the confirm button sets the result to 0. Cancel and closing the window
 * leave it at -1.
 */
package importer;

import lang.ButtonStrings;
import lang.Messages;
import lang.MessageKeys;
import lang.Strings2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import app.settings.DebugFlags;
import app.subtitle.AppUtils;
import app.timecode.GroupStore;
import org.daltanix.main.DaltaNix;

/**
 * Asks how imported subtitles are placed: their group, and whether the lines of one
 * subtitle are joined into one block (with a space or the marker between them).
 * getResult() is 0 when confirmed.
 */
public final class ImportSettingsDialog extends JDialog {

	private static final int GROUPS = 7;

	private int result = -1;
	private final JComboBox<String> groupBox = new JComboBox<String>();
	private final JCheckBox singleLineCheck = new JCheckBox(Strings2.joinLinesLabel);
	/**
	 * Index 0 is a quoted space and index 1 is the marker; getSeparatorMode returns this index.
	 * The box stays disabled until the join-lines box is ticked.
	 */
	private final JComboBox<String> separatorBox = new JComboBox<String>(new String[] { "\" \"", DebugFlags.getMarker() });

	public ImportSettingsDialog() {
		super(DaltaNix.mainFrame, MessageKeys.srtImportTitle, true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Group numbers run from 1 to GROUPS, so item i - 1 holds group i.
		for (int i = 1; i <= GROUPS; i++)
			groupBox.addItem(GroupStore.getInstance().getGroupName(i));
		int defaultGroup = GroupStore.getInstance().getDefaultGroup();
		// A default outside 1 to 7 keeps the first item, which the combo box selected when it was
		// added.
		if (defaultGroup >= 1 && defaultGroup <= GROUPS)
			groupBox.setSelectedIndex(defaultGroup - 1);
		separatorBox.setEnabled(false);
		singleLineCheck.addItemListener(e -> separatorBox.setEnabled(singleLineCheck.isSelected()));

		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
		fields.setBorder(new EmptyBorder(10, 10, 10, 10));
		fields.add(new JLabel(Messages.groupLabel));
		fields.add(groupBox);
		fields.add(singleLineCheck);
		// An empty cell, so that the separator row starts in the first column of the 3x2 grid.
		fields.add(new JLabel());
		fields.add(new JLabel(Strings2.separatorLabel));
		fields.add(separatorBox);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.addActionListener(e -> dispose());
		JButton confirmButton = new JButton(ButtonStrings.confirm);
		confirmButton.addActionListener(e -> {
			result = 0;
			dispose();
		});
		buttons.add(cancelButton);
		buttons.add(confirmButton);
		// Pressing Enter in the dialog triggers confirm.
		getRootPane().setDefaultButton(confirmButton);

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}

	public int getResult() {
		return result;
	}

	public int getGroup() {
		// Turns the 0-based index back into a group number from 1 to 7.
		return groupBox.getSelectedIndex() + 1;
	}

	public boolean isSingleLine() {
		return singleLineCheck.isSelected();
	}

	public int getSeparatorMode() {
		return separatorBox.getSelectedIndex();
	}
}
