/*
 * Undecorated popup that shows a short status text at a position set by callers. It observes
 * PreferenceHolder. A Tool-Change notice shows it while the mode is 2000 and hides it otherwise; a
 * Follow-Change notice copies the follow setting into followEnabled. showText and moveTo store the
 * new value, then apply it through a runnable, either directly or queued to the event thread.
 */
package app.ui;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.daltanix.main.PreferenceHolder;

import app.settings.DebugFlags;
import app.settings2.AppSettings;
import app.subtitle.OperatingSystem;
import app.ui2.RoundedBorderPanel;
import font.FontRegistry;
import util.SubtitleExporter;

@SuppressWarnings("serial")
public final class StatusPopup extends JDialog implements Observer {
	private JPanel contentPanel;
	JLabel label;
	/**
	 * Reused for every update; they read text and posX/posY when they run, so a queued run applies
	 * the latest stored values.
	 */
	Runnable textUpdater;
	Runnable locationUpdater;
	/**
	 * Copied from PreferenceHolder on Follow-Change, and forced back to true by resetFollow.
	 */
	boolean followEnabled = true;
	String text;
	int posX, posY;

	public StatusPopup() {
		contentPanel = null;
		textUpdater = new StatusTextUpdater(this);
		locationUpdater = new StatusLocationUpdater(this);
		setUndecorated(true);
		setBounds(100, 100, 72, 33);
		setFocusableWindowState(false);
		setBackground(ThemeColors.panelBackground);
		// With the alpha flag, the window is made transparent and a rounded panel draws its
		// outline. Otherwise a plain panel with a dark line border is used.
		if (DebugFlags.isAlphaEnabled()) {
			SubtitleExporter.makeWindowTransparent(this);
			if (OperatingSystem.isMac()) {
				getRootPane().putClientProperty("apple.awt.draggableWindowBackground", Boolean.FALSE);
			}
			contentPanel = new RoundedBorderPanel();
			contentPanel.setBorder(new EmptyBorder(5, 10, 5, 10));
		} else {
			contentPanel = new JPanel();
			contentPanel.setBackground(ThemeColors.editorBackground);
			contentPanel.setBorder(new CompoundBorder(new LineBorder(ThemeColors.darkest), new EmptyBorder(5, 10, 5, 10)));
		}
		contentPanel.setLayout(new BorderLayout());
		setContentPane(contentPanel);

		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setVerticalAlignment(SwingConstants.CENTER);
		label.setFont(FontRegistry.font18);
		label.setForeground(ThemeColors.overlayWhite);

		getContentPane().add(label, BorderLayout.CENTER);
		PreferenceHolder.getInstance().addObserver(this);
	}

	@Override
	public final void setVisible(boolean visibility) {
		super.setVisible(visibility);
		if (visibility) {
			// The font is chosen on each show, so a changed large-font setting takes effect the
			// next time the popup appears.
			setAlwaysOnTop(true);
			if (AppSettings.getInstance().getLargeFont()) {
				label.setFont(FontRegistry.font32);
			} else {
				label.setFont(FontRegistry.font18);
			}
			// Each call with true starts another follower thread for this popup.
			new TextPreviewFollower(this).start();
		}
	}

	@Override
	public final void update(Observable arg0, Object arg) {
		if (arg0 instanceof PreferenceHolder) {
			if ("Tool-Change".equals(arg)) {
				if (PreferenceHolder.getInstance().getMode() == 2000) {
					setVisible(true);
				} else {
					setVisible(false);
				}
			} else if ("Follow-Change".equals(arg)) {
				followEnabled = PreferenceHolder.getInstance().isFollowEnabled();
			}

		}
	}

	// Always re-enables following; the argument is not used
	void resetFollow(boolean unused) {
		followEnabled = true;
	}

	/**
	 * Stores the position, then applies it immediately when on the event thread, or queues it
	 * there otherwise. source is not used.
	 */
	void moveTo(int x, int y, Object source) {
		posX = x;
		posY = y;
		if (SwingUtilities.isEventDispatchThread()) {
			locationUpdater.run();
		} else {
			SwingUtilities.invokeLater(locationUpdater);
		}
	}

	/**
	 * Null becomes an empty string, which StatusTextUpdater displays as "+".
	 */
	void showText(String newText) {
		if (newText == null) {
			text = "";
		} else {
			text = newText;
		}
		if (SwingUtilities.isEventDispatchThread()) {
			textUpdater.run();
		} else {
			SwingUtilities.invokeLater(textUpdater);
		}
	}
}
