/*
 * A singleton column that paints one row per track, numbered 1 to BlockTimeline's maximum track
 * count, below a vertical offset taken from SettingsStore. Clicking a row flips that track's entry
 * in BlockTimeline.layerVisible, then repaints this header and TimelinePanel. Until ready is true,
 * painting fills only the background.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import app.settings2.SettingsStore;
import app.timecode.BlockTimeline;
import font.FontRegistry;

/**
 * The column of track numbers left of the timeline; it scrolls with the timeline.
 * A click on a number hides or shows that track.
 */
final class TrackHeader extends JComponent {
	private static final TrackHeader instance = new TrackHeader();
	boolean ready = false;

	private TrackHeader() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Row height comes from getRowCount(). With an offset of 20 and rows 30 high, a
				// click at y=85 gives (85-20)/30+1 = 3.
				int track = (e.getY() - SettingsStore.getInstance().getOffset()) / SettingsStore.getInstance().getRowCount() + 1;
				// Clicks above the offset must be dropped by this test, because integer division
				// truncates toward zero: y=5 gives (5-20)/30+1 = 1 and would toggle track 1.
				if (e.getY() < SettingsStore.getInstance().getOffset() || track > BlockTimeline.getInstance().getMaxTracks()) return;
				// layerVisible is indexed by track number starting at 1, the same way the paint
				// loop reads it.
				BlockTimeline.getInstance().layerVisible[track] = !BlockTimeline.getInstance().layerVisible[track];
				repaint();
				TimelinePanel.getInstance().repaintPanel(false);
			}
		});
	}

	static TrackHeader getInstance() {
		return instance;
	}

	@Override
	public Dimension getPreferredSize() {
		// The height covers the offset plus one row per track, so a scroll view holding this
		// component can reach the last track.
		return new Dimension(30, SettingsStore.getInstance().getOffset()
				+ BlockTimeline.getInstance().getMaxTracks() * SettingsStore.getInstance().getRowCount());
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(ThemeColors.surfaceDark);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (!ready) return;
		int offset = SettingsStore.getInstance().getOffset();
		int row = SettingsStore.getInstance().getRowCount();
		g.setFont(FontRegistry.font12);
		for (int i = 1; i <= BlockTimeline.getInstance().getMaxTracks(); i++) {
			int y = offset + (i - 1) * row;
			// The track equal to TimelinePanel's currentTrack gets its row filled with
			// panelBackground behind the number.
			if (i == TimelinePanel.getInstance().currentTrack) {
				g.setColor(ThemeColors.panelBackground);
				g.fillRect(0, y, getWidth(), row);
			}
			g.setColor(BlockTimeline.getInstance().layerVisible[i] ? ThemeColors.borderGray : ThemeColors.mediumGray);
			// Hidden tracks show "-" instead of their number. The baseline at y + row/2 + 5 places
			// the text near the middle of the row.
			g.drawString(BlockTimeline.getInstance().layerVisible[i] ? String.valueOf(i) : "-", 10, y + row / 2 + 5);
			g.setColor(ThemeColors.darkest);
			// The separator is drawn on the last pixel line of each row.
			g.drawLine(0, y + row - 1, getWidth(), y + row - 1);
		}
	}
}
