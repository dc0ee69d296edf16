/*
 * Builds a modal, fixed-size announcement dialog with an icon-font character, a centred wrapping
 * text label and one OK button, then fills it from whichever JSON keys are present. Values travel
 * on component names: the image URL on imageLabel, the exit flag on the dialog and the link on
 * contentPanel, where the listener and thread given this dialog can reach them. The window's close
 * button is set to do nothing, so the dialog is disposed through the OK button's
 * AnnouncementCloseListener.
 */
package app.ui;


import lang.ButtonStrings;
import com.google.gson.JsonObject;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import app.subtitle.AppUtils;
import org.jdesktop.swingx.JXLabel;

@SuppressWarnings("serial")
public final class AnnouncementDialog extends JDialog {
	
	/**
	 * Shows an announcement built from the given JSON object on a separate thread.
	 * Keys read: <code>imgurl</code>, <code>title</code>, <code>text</code>,
	 * <code>doexit</code> (asks the application to quit once the dialog is closed)
	 * and <code>openurl</code>.
	 */
	public static void show(JsonObject json) {
		new DelayedShowThread(json).start();
	}
	
	JLabel imageLabel;
	JPanel contentPanel;
	private JXLabel textLabel;
	
	AnnouncementDialog(JsonObject json) {
		setResizable(false);
		// The window is 530 by 263; the 100,100 position is replaced when centerOnScreen runs
		// below.
		setBounds(100, 100, 528 + 2, 261 + 2);
		setIconImage(app.icons.AppIcons.icon32);
		setModal(true);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setBackground(ThemeColors.surfaceDark);
		contentPanel = new JPanel(new BorderLayout(0, 20));
		contentPanel.setBorder(new EmptyBorder(50, 50, 0, 50));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		imageLabel = new JLabel("\uf06a");
		imageLabel.setFont(font.FontRegistry.iconFont32);
		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		contentPanel.add(imageLabel, BorderLayout.NORTH);
		textLabel = new JXLabel("Daltanix Pro 4.1");
		textLabel.setTextAlignment(JXLabel.TextAlignment.CENTER);
		textLabel.setLineWrap(true);
		textLabel.setVerticalAlignment(JLabel.TOP);
		contentPanel.add(textLabel, BorderLayout.CENTER);
		JPanel buttonsPanel = new JPanel();
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		JButton okButton = new JButton(ButtonStrings.okText);
		app.subtitle.AppUtils.fitButtonWidth(okButton, 35, 50);
		okButton.addActionListener(new AnnouncementCloseListener(this));
		buttonsPanel.add(okButton);
		AppUtils.centerOnScreen(this);
		// With a null object, or with any key absent, the defaults built above stay; a value Gson
		// cannot read as a string makes getAsString throw.
		if (json != null) {
			if (json.has("imgurl")) { //$NON-NLS-1$
				// Stored before ImageLoadThread starts, so the name is already set when the thread
				// begins.
				imageLabel.setName(json.get("imgurl").getAsString()); //$NON-NLS-1$
				new ImageLoadThread(this).start();
			}
			if (json.has("title")) { //$NON-NLS-1$
				setTitle(json.get("title").getAsString()); //$NON-NLS-1$
			}
			if (json.has("text")) { //$NON-NLS-1$
				textLabel.setText(json.get("text").getAsString()); //$NON-NLS-1$
			}
			// Only the presence of doexit counts; its value is never read.
			if (json.has("doexit")) { //$NON-NLS-1$
				setName("exit");
			}
			if (json.has("openurl")) { //$NON-NLS-1$
				contentPanel.setName(json.get("openurl").getAsString()); //$NON-NLS-1$
				imageLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				textLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				contentPanel.addMouseListener(new OpenFolderListener(this));
			}
		}
	}
	
}
