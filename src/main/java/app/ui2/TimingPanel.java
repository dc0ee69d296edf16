package app.ui2;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import app.ui.ThemeColors;
import app.ui.TimelineBlock;
import font.FontRegistry;

/**
 * Shown over the timeline while the mouse is on a block that has an audio clip:
 * the length of the clip against the length of the block, in seconds.
 */
public final class TimingPanel extends JPanel {
	private JLabel label;

	public TimingPanel() {
		super(new BorderLayout());
		setBackground(ThemeColors.panelBackground);
		setBorder(new LineBorder(ThemeColors.accent));
		label = new JLabel("", SwingConstants.CENTER);
		label.setFont(FontRegistry.font14);
		label.setForeground(ThemeColors.overlayWhite);
		add(label, BorderLayout.CENTER);
		setSize(220, 28);
	}

	public final void setTiming(TimelineBlock timing) {
		if (timing == null) return;
		label.setText(String.format("\u266a %.2fs / %.2fs", (timing.getFadeOut() > 0 ? timing.getFadeOut() : timing.getFadeIn()) / 1000f,
				(timing.endTime - timing.startTime) / 1000f));
	}
}
