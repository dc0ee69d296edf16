/*
 * Builds a left-aligned row of four icon-font buttons whose mouse listeners drive playback. The
 * panel registers with the Player singleton as an observer, so the middle button's glyph follows
 * the play state.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import app.player.Player;
import app.ui2.HoverPanel;

// Row of playback buttons: previous snap point, play/pause, next snap point, marker at the playhead
public final class PlaybackControlPanel extends JPanel implements Observer {
	private HoverPanel previousButton;
	private HoverPanel playButton;
	private HoverPanel nextButton;
	private HoverPanel markButton;

	public PlaybackControlPanel() {
		setBackground(ThemeColors.surfaceDark);
		// This cast relies on JPanel's default layout being a FlowLayout.
		FlowLayout flowLayout = (FlowLayout) getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setVgap(0);
		flowLayout.setHgap(3);
		previousButton = new HoverPanel("\uf048", true);
		previousButton.setPreferredSize(new Dimension(20, 22));
		previousButton.addMouseListener(new PreviousEventListener(this));
		playButton = new HoverPanel("\uf04b", true);
		playButton.setPreferredSize(new Dimension(20, 22));
		playButton.addMouseListener(new TogglePlaybackListener(this));
		nextButton = new HoverPanel("\uf051", true);
		nextButton.setPreferredSize(new Dimension(20, 22));
		nextButton.addMouseListener(new NextEventListener(this));
		markButton = new HoverPanel("\uf02e", true);
		markButton.setPreferredSize(new Dimension(20, 22));
		markButton.addMouseListener(new SeekAndPlayListener(this));
		add(previousButton);
		add(playButton);
		add(nextButton);
		add(markButton);
		// Registering here makes update run on each notification from the Player.
		Player.getInstance().addObserver2(this);
	}

	@Override
	public final void update(Observable o, Object arg) {
		// invokeLater moves the text change onto the event dispatch thread, whatever thread the
		// notification comes from. While playing, the button shows a different glyph from the one
		// it was built with; otherwise it shows the starting glyph again.
		SwingUtilities.invokeLater(() -> playButton.setText(Player.getInstance().isPlaying() ? "\uf04c" : "\uf04b"));
	}
}
