/*
 * Lays out one button per character of CHARACTERS in a grid ten columns wide. A click copies that
 * character through AppUtils.copyToClipboard and reports it in the status label, using the
 * copiedFormat string.
 */
package app.ui;

import lang.Strings2;
import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import font.FontRegistry;
import org.daltanix.main.DaltaNix;

/** Special characters for subtitles: a click copies the character to the clipboard, to paste into a block. */
public final class SpecialCharacterDialog extends JDialog {

	static final String CHARACTERS = "♪♫♬♩★☆●○◆◇■□▲△▼▽←→↑↓…—～·“”‘’「」『』【】《》〈〉©®™°±×÷‰§¶†‡№℃";
	/**
	 * Starts as a single space, so the label already has a text line's height when pack sizes the
	 * window before the first copy.
	 */
	JLabel statusLabel = new JLabel(" ");

	public SpecialCharacterDialog() {
		setIconImage(AppIcons.icon32);
		setTitle(Strings2.specialCharactersTitle);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setAlwaysOnTop(true);
		// Zero rows lets GridLayout add as many rows as the characters need.
		JPanel gridPanel = new JPanel(new GridLayout(0, 10, 2, 2));
		gridPanel.setBorder(new EmptyBorder(10, 10, 5, 10));
		for (int i = 0; i < CHARACTERS.length(); i++) {
			// Each button takes one char of the string. The final local is captured by its own
			// listener, so each button copies its own character.
			final String character = CHARACTERS.substring(i, i + 1);
			JButton button = new JButton(character);
			button.setFont(FontRegistry.font18);
			// Not focusable, so a click does not pull focus into this dialog's buttons.
			button.setFocusable(false);
			button.addActionListener(e -> {
				AppUtils.copyToClipboard(character);
				statusLabel.setText(String.format(Strings2.copiedFormat, character));
			});
			gridPanel.add(button);
		}
		getContentPane().add(gridPanel, BorderLayout.CENTER);
		statusLabel.setBorder(new EmptyBorder(0, 10, 5, 10));
		getContentPane().add(statusLabel, BorderLayout.SOUTH);
		// pack sizes the window to the grid and the label before it is positioned.
		pack();
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 1);
	}
}
