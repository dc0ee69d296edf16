package header;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import app.ui.ThemeColors;
import app.ui2.PlaybackStatusLabel;

/**
 * The bar at the top right of the main window: the time of the playhead.
 */
public final class TitleBar extends JPanel {

	public TitleBar() {
		super(new BorderLayout());
		setBackground(ThemeColors.surfaceDark);
		add(new PlaybackStatusLabel(), BorderLayout.CENTER);
	}
}
