/*
 * A bar with an icon-font state glyph on the left, the play rate and media file name in the
 * middle, and a PlaybackControlPanel on the right. refresh rereads Player and ProjectState to fill
 * both labels. update routes observer notifications to refresh on the event dispatch thread.
 */
package app.ui;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import app.player.Player;
import font.FontRegistry;
import org.daltanix.main.ProjectState;

/**
 * The line under the player: play state, play rate and the media file.
 */
final class StatusBar extends JPanel implements Observer {
	private JLabel stateLabel;
	private JLabel textLabel;
	/**
	 * Kept in a field so that every invokeLater call reuses one Runnable.
	 */
	private Runnable refresher = this::refresh;

	StatusBar() {
		super(new BorderLayout(6, 0));
		setBackground(ThemeColors.panelBackground);
		setBorder(new EmptyBorder(0, 6, 0, 6));
		stateLabel = new JLabel();
		stateLabel.setFont(FontRegistry.iconFont14);
		stateLabel.setForeground(ThemeColors.borderGray);
		add(stateLabel, BorderLayout.WEST);
		textLabel = new JLabel();
		textLabel.setFont(FontRegistry.font12);
		textLabel.setForeground(ThemeColors.borderGray);
		add(textLabel, BorderLayout.CENTER);
		add(new PlaybackControlPanel(), BorderLayout.EAST);
		// Fills the labels once, so the bar shows a state before any notification arrives.
		refresh();
	}

	final void refresh() {
		stateLabel.setText(Player.getInstance().isPlaying() ? "\uf04b" : "\uf04c");
		// A null source and a source with a null file both lead to the noMediaLoaded text.
		File media = ProjectState.getInstance().getSource() == null ? null : ProjectState.getInstance().getSource().getFile();
		textLabel.setText(Player.getInstance().getPlayRate() + "x   " + (media == null ? lang.Strings.noMediaLoaded : media.getName()));
	}

	public final void update(Observable o, Object arg) {
		// Runs at once when already on the event thread; from any other thread the call is queued
		// there.
		if (SwingUtilities.isEventDispatchThread()) refresher.run();
		else SwingUtilities.invokeLater(refresher);
	}
}
