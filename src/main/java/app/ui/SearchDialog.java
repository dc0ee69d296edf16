/*
 * Always-on-top dialog for finding text in timeline blocks. FindNextListener reads the typed text
 * and the match-case box; it is run by the Find Next button, or by Enter in the field through
 * SearchDialogKeyListener. Escape or Cancel disposes the dialog.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.daltanix.main.DaltaNix;

import app.icons.AppIcons;
import lang.ButtonStrings;
import lang.Strings2;
import app.subtitle.AppUtils;
import app.ui2.ComponentFactory;

@SuppressWarnings("serial")
public final class SearchDialog extends JDialog {
	JTextField searchField;
	JCheckBox matchCaseBox;
	JButton findNextButton;
	/**
	 * Block index of the last hit, or -1 before any hit and after a miss. Editing the text does
	 * not reset it, so a new term is searched from just after the previous hit.
	 */
	int lastMatchIndex = -1;

	public SearchDialog(Frame owner) {
		super(owner);
		setIconImage(AppIcons.icon32);
		setTitle(Strings2.searchTitle);
		setAlwaysOnTop(true);
		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBackground(ThemeColors.surfaceDark);
		setBounds(100, 100, 413, 166);

		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		JPanel buttonPane = new JPanel();
		FlowLayout fl_buttonPane = (FlowLayout) buttonPane.getLayout();
		fl_buttonPane.setAlignment(FlowLayout.RIGHT);

		JButton cancelButton = new JButton(ButtonStrings.cancel);
		// Non-focusable buttons leave keyboard focus in the search field when clicked.
		cancelButton.setFocusable(false);
		cancelButton.addActionListener(new CloseSearchListener(this));
		buttonPane.add(cancelButton);

		findNextButton = new JButton(Strings2.findNext);
		findNextButton.setFocusable(false);
		findNextButton.addActionListener(new FindNextListener(this));
		buttonPane.add(findNextButton);
		GridBagLayout gbl_panel = new GridBagLayout();
		// Column 3 has weight 1.0 and takes all extra width; the trailing zero widths and
		// Double.MIN_VALUE weights only pad the arrays.
		gbl_panel.columnWidths = new int[] { 0, 133, 120, 114, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		JLabel findLabel = new JLabel(Strings2.findLabel);
		GridBagConstraints gbc_findLabel = new GridBagConstraints();
		gbc_findLabel.insets = new Insets(0, 0, 5, 5);
		gbc_findLabel.gridx = 0;
		gbc_findLabel.gridy = 0;
		panel.add(findLabel, gbc_findLabel);

		searchField = new JTextField();
		searchField.addKeyListener(new SearchDialogKeyListener(this));
		// A click makes the window focusable again, undoing FindNextListener, which turns
		// focusability off on each search.
		searchField.addMouseListener(new SearchDialogClickListener(this));
		GridBagConstraints gbc_searchField = new GridBagConstraints();
		// Spans columns 1 to 3, stretching with the weighted column 3.
		gbc_searchField.gridwidth = 3;
		gbc_searchField.fill = GridBagConstraints.HORIZONTAL;
		gbc_searchField.insets = new Insets(0, 0, 5, 5);
		gbc_searchField.gridx = 1;
		gbc_searchField.gridy = 0;
		panel.add(searchField, gbc_searchField);

		matchCaseBox = ComponentFactory.createCheckBox(Strings2.matchCase);
		// Case-sensitive matching is the default.
		matchCaseBox.setSelected(true);
		GridBagConstraints gbc_chckbxMatchCase = new GridBagConstraints();
		gbc_chckbxMatchCase.insets = new Insets(0, 0, 0, 5);
		gbc_chckbxMatchCase.fill = GridBagConstraints.HORIZONTAL;
		gbc_chckbxMatchCase.gridx = 1;
		gbc_chckbxMatchCase.gridy = 1;
		panel.add(matchCaseBox, gbc_chckbxMatchCase);
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		getContentPane().add(panel, BorderLayout.CENTER);
		// Placed relative to the main frame once its size is fixed.
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}

}
