/*
 * A modal editor that loads ProjectState's title into a wrapping text area. OK writes the text
 * back with setTitle and closes the dialog; Cancel or the window's close button closes it without
 * writing anything.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import lang.ButtonStrings;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.ProjectState;

/** The project's notes in a larger editor than the side panel's field; OK keeps them in the project. */
final class PopupDialog extends JDialog {

	/**
	 * Filled when the dialog is built, so it holds the title as it was at construction, not when
	 * the dialog is shown.
	 */
	JTextArea noteArea = new JTextArea(ProjectState.getInstance().getTitle());

	PopupDialog() {
		setIconImage(AppIcons.icon32);
		setTitle(lang.Strings2.noteLabelText);
		// Modal, so showing the dialog blocks the caller until dispose is called.
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(100, 100, 480, 360);
		noteArea.setLineWrap(true);
		JScrollPane scrollPane = new JScrollPane(noteArea);
		scrollPane.setBorder(new EmptyBorder(10, 10, 5, 10));
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		JButton cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.addActionListener(e -> dispose());
		buttonPanel.add(cancelButton);
		JButton okButton = new JButton(ButtonStrings.ok);
		okButton.addActionListener(e -> {
			ProjectState.getInstance().setTitle(noteArea.getText());
			dispose();
		});
		buttonPanel.add(okButton);
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 1);
	}
}
