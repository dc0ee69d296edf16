/*
 * Single undecorated, always-on-top notice window that displays a short message and hides itself
 * after a countdown. The static show methods build a task that sets the text, positions the window
 * and shows it, running it at once on the event thread or queuing it there otherwise. Each show
 * resets the shared countdown, and the shared timer's listener counts it down and hides the
 * window.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import font.FontRegistry;

public final class NoticeDialog extends JDialog {
	JLabel messageLabel;

	/**
	 * Created during class initialization; its constructor also assigns fadeTimer, and this holds
	 * because fadeTimer's declaration has no initializer to overwrite it afterwards.
	 */
	static final NoticeDialog instance = new NoticeDialog();

	static int countdown = 0;
	static Timer fadeTimer;

	public static void showCentered(final String message) {
		Runnable runnable = new CenteredNoticeTask(message);

		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}

	}

	public static void showAtBottom(final String message) {
		Runnable runnable = new OffsetNoticeTask(message);

		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	private NoticeDialog() {
		this.setUndecorated(true);
		this.setFocusableWindowState(false);
		this.setAlwaysOnTop(true);
		this.setBackground(Color.BLACK);
		this.getContentPane().setBackground(Color.BLACK);
		this.setSize(300, 30);

		this.messageLabel = new JLabel("Daltanix");
		this.messageLabel.setBorder(new EmptyBorder(5, 10, 5, 10));
		this.messageLabel.setFont(FontRegistry.font16);
		this.messageLabel.setForeground(ThemeColors.accent);
		this.messageLabel.setHorizontalAlignment(0);
		this.getContentPane().add(this.messageLabel, BorderLayout.CENTER);
		(fadeTimer = new Timer(100, new NoticeTimerListener(this))).setRepeats(true);
	}

	@Override
	public final void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// With 100 ms ticks, 20 means 21 ticks until the count drops below zero, roughly 2.1
			// seconds; showing again while visible restarts this count.
			countdown = 20;
			if (!fadeTimer.isRunning()) {
				fadeTimer.start();
			}
		}
	}

	public final void setMessage(String message) {
		this.messageLabel.setText(message);
		this.pack();
	}
}
