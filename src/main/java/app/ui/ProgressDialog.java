package app.ui;

import app.icons.AppIcons;
import app.ui2.MeterPanel;
import app.ui2.ParticlePanel;
import app.ui2.SpinnerPanel;
import font.FontRegistry;
import lang.ButtonStrings;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The small window that shows how far a background job (export, transcode, extraction) has got:
 * the job's title at the top, an animated panel with the percentage, and a cancel button at the bottom
 * whose mouse listeners (added by the job) stop the job. Not modal: the job's thread keeps running and
 * sets the title and progress while it works.
 */
public class ProgressDialog extends JDialog {

	private final MeterPanel infoPanel;
	private final JLabel titleLabel;
	private final JLabel messageLabel;
	private final JLabel cancelButton;

	/** Style 1: the wave spinner; style 2: the particle panel. */
	public ProgressDialog(int style) {
		setUndecorated(true);
		setAlwaysOnTop(true);
		setFocusableWindowState(false);
		setIconImage(AppIcons.icon32);
		setSize(360, 120);
		infoPanel = style == 2 ? new ParticlePanel() : new SpinnerPanel(0);
		infoPanel.setLayout(new BorderLayout());
		infoPanel.setBackground(ThemeColors.panelBackground);
		setContentPane(infoPanel);

		titleLabel = new JLabel(" ", SwingConstants.CENTER);
		titleLabel.setFont(FontRegistry.font14);
		titleLabel.setForeground(ThemeColors.overlayWhite);
		titleLabel.setBorder(new EmptyBorder(5, 10, 0, 10));
		infoPanel.add(titleLabel, BorderLayout.NORTH);

		messageLabel = new JLabel("", SwingConstants.RIGHT);
		messageLabel.setFont(FontRegistry.iconFont32);
		messageLabel.setForeground(ThemeColors.frostWhite150);
		messageLabel.setBorder(new EmptyBorder(0, 0, 0, 20));
		infoPanel.add(messageLabel, BorderLayout.CENTER);

		cancelButton = new JLabel(ButtonStrings.cancel, SwingConstants.CENTER);
		cancelButton.setFont(FontRegistry.font12);
		cancelButton.setForeground(ThemeColors.overlayWhite);
		cancelButton.setBorder(new EmptyBorder(0, 10, 5, 10));
		cancelButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		infoPanel.add(cancelButton, BorderLayout.SOUTH);
		fitBar(cancelButton, false);

		setLocationRelativeTo(null);
		// the panel paints through a buffer of its size, made when it is resized: make it before the first paint
		validate();
		infoPanel.dispatchEvent(new ComponentEvent(infoPanel, ComponentEvent.COMPONENT_RESIZED));
	}

	public ProgressDialog(String title) {
		this(1);
		setTitle(title);
	}

	/** The animated panel in the middle. */
	public final MeterPanel getInfoPanel() {
		return infoPanel;
	}

	/** The cancel button: the job adds the mouse listener that stops it. */
	public final JLabel getCancelButton() {
		return cancelButton;
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		titleLabel.setText(title == null || title.isEmpty() ? " " : title);
		fitBar(titleLabel, true);
	}

	/** A glyph of the icon font shown beside the progress, telling what kind of job it is. */
	public final void setMessage(String glyph) {
		messageLabel.setText(glyph);
	}

	/** Progress in percent; below 0 no percentage is shown. */
	public final void setProgress(int percent) {
		infoPanel.setProgress(percent);
		infoPanel.repaint();
	}

	/** Same as {@link #setProgress(int)}. */
	public final void setProgressValue(int percent) {
		setProgress(percent);
	}

	/** The animation mode of the panel (-1 plain, 0..3 the spinner's wave forms). */
	public final void setProgressMaximum(int mode) {
		infoPanel.setMode(mode);
		infoPanel.repaint();
	}

	/** A busy state of unknown length. */
	public final void setIndeterminate(boolean busy) {
		infoPanel.setIndeterminate(busy);
	}

	/** The failed state: the title turns red. */
	public final void setIndeterminateOn(boolean failed) {
		titleLabel.setForeground(failed ? ThemeColors.brightRed : ThemeColors.overlayWhite);
	}

	/** Puts the given listener on the cancel button in place of the earlier ones; null hides the button. */
	public final void addCancelListener(MouseListener listener) {
		for (MouseListener old : cancelButton.getMouseListeners()) {
			cancelButton.removeMouseListener(old);
		}
		if (listener != null) {
			cancelButton.addMouseListener(listener);
		}
		cancelButton.setVisible(listener != null);
		fitBar(cancelButton, false);
	}

	/** As {@link #addCancelListener(MouseListener)}, with the button showing the given text. */
	public final void addCancelListenerWithTitle(MouseListener listener, String title) {
		cancelButton.setText(title);
		addCancelListener(listener);
	}

	/** The dark bar behind the title (top) or the cancel button (bottom) is as wide as its text. */
	private void fitBar(JLabel label, boolean top) {
		int width = label.isVisible() ? label.getFontMetrics(label.getFont()).stringWidth(label.getText()) : 0;
		if (top) {
			infoPanel.setLeftBarWidth(width);
		} else {
			infoPanel.setRightBarWidth(width);
		}
		infoPanel.repaint();
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			infoPanel.start();
		}
	}
}
