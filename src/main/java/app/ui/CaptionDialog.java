/*
 * Builds a non-modal window for looking up and importing captions: a URL field and search button
 * on top, a language column on the left, a text area in the center and import and cancel buttons
 * below. The search listener fills the title label, the language column and the text area.
 * Clicking a language panel replaces the text area's contents, and import hands those contents to
 * the subtitle exporter. The shared HTTP client is created when the window opens and closed when
 * it closes, so every request runs between those two events.
 */
package app.ui;



import lang.Strings2;
import lang.ButtonStrings;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.apache.http.impl.client.CloseableHttpClient;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import font.FontRegistry;

public final class CaptionDialog extends JDialog {
	private final JPanel contentPanel = new JPanel();

	JTextArea textArea;
	JPanel captionListPanel;
	JLabel titleLabel;
	JTextField urlField;
	/**
	 * Null until the window's opened event; the window listener creates it then and closes it on
	 * dispose.
	 */
	CloseableHttpClient httpClient;

	public CaptionDialog() {
		setIconImage(AppIcons.icon32);

		setBounds(100, 100, 598, 589);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		
		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		
		textArea = new JTextArea();
		scrollPane.setViewportView(textArea);
		
		// Fixed at 150 pixels wide; each search replaces its contents with one panel per available
		// caption language.
		captionListPanel = new JPanel();
		captionListPanel.setPreferredSize(new Dimension(150, 100));
		contentPanel.add(captionListPanel, BorderLayout.WEST);

		titleLabel = new JLabel(Strings2.captionTitle);
		titleLabel.setFont(FontRegistry.font18);
		contentPanel.add(titleLabel, BorderLayout.NORTH);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton(Strings2.importButton);
				okButton.addActionListener(new FetchCaptionListener(this));
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(ButtonStrings.cancel);
				cancelButton.addActionListener(new CloseDialogListener3(this));
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		
		JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.NORTH);
		
		urlField = new JTextField();
		// Preset text, so a search can run without typing.
		urlField.setText("https://www.youtube.com/watch?v=QmCdrDLyNXQ");
		panel.add(urlField);
		urlField.setColumns(30);
		
		JButton searchButton = new JButton(Strings2.searchButton);
		searchButton.addActionListener(new SearchListener(this));
		panel.add(searchButton);
		
		addWindowListener(new CaptionWindowListener(this));
		AppUtils.centerOnScreen(this);
	}

}
