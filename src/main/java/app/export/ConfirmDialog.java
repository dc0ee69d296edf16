/*
 * Builds a modal dialog holding a message and Cancel and OK buttons; each button's listener writes
 * its own code into result and disposes the dialog. Because the dialog is modal, a caller that
 * shows it can read getResult() once showing returns: 0 for OK, 2 for Cancel.
 */
package app.export;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import lang.ButtonStrings;
import lang.Strings;
import org.daltanix.main.DaltaNix;

/**
 * Asks before muxing the subtitles into an MKV; getResult() is 0 once OK is pressed.
 */
public final class ConfirmDialog extends JDialog {

	/**
	 * 2 is also the default, so closing the window without pressing a button reads the same as
	 * Cancel.
	 */
	private int result = 2;

	public ConfirmDialog() {
		setIconImage(AppIcons.icon32);
		setTitle(Strings.muxTitle);
		setResizable(false);
		// DEFAULT_MODALITY_TYPE is application-modal, which blocks the caller until the dialog is
		// disposed.
		setModalityType(DEFAULT_MODALITY_TYPE);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		JLabel messageLabel = new JLabel(Strings.muxReady);
		messageLabel.setBorder(new EmptyBorder(20, 20, 20, 20));
		getContentPane().add(messageLabel, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		JButton cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.setPreferredSize(new Dimension(100, 30));
		cancelButton.addActionListener(new ConfirmButtonListener(this, 2));
		buttonPanel.add(cancelButton);
		JButton okButton = new JButton(Strings.okButtonText);
		okButton.setPreferredSize(new Dimension(100, 30));
		okButton.addActionListener(new ConfirmButtonListener(this, 0));
		buttonPanel.add(okButton);
		// Makes Enter press OK.
		getRootPane().setDefaultButton(okButton);
		// Packing before positioning gives the dialog its final size when it is placed.
		pack();
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}

	public final int getResult() {
		return result;
	}

	private static final class ConfirmButtonListener implements ActionListener {
		private final ConfirmDialog dialog;
		private final int result;

		ConfirmButtonListener(ConfirmDialog dialog, int result) {
			this.dialog = dialog;
			this.result = result;
		}

		@Override
		public final void actionPerformed(ActionEvent e) {
			// Writes the enclosing dialog's private field directly, which the nested class is
			// allowed to do.
			dialog.result = result;
			dialog.dispose();
		}
	}
}
