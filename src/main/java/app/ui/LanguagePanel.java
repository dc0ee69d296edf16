/*
 * A 120x50 bordered tile showing one caption language. Its component name, set by the search
 * listener, holds the caption URL that its click listener fetches on a double click.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

final class LanguagePanel extends JPanel {
	CaptionDialog owner;
	private JLabel nameLabel = new JLabel();
	
	public LanguagePanel(CaptionDialog owner, String name) {
		this.owner = owner;
		setPreferredSize(new Dimension(120, 50));
		setLayout(new BorderLayout());
		
		nameLabel.setText(name);
		add(nameLabel, BorderLayout.CENTER);
		setBorder(new LineBorder(ThemeColors.frostWhite100, 2));
		addMouseListener(new LanguageClickListener(this));
	}
}
