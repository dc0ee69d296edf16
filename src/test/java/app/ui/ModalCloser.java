package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.daltanix.main.MessageSink;

/**
 * Test aid: answers the modal dialogs a job opens, so tests never block. A TextFileDialog is
 * closed once its text is loaded, a JOptionPane gets its first option (OK / yes / first value),
 * any other modal dialog gets its default button.
 */
public final class ModalCloser implements AutoCloseable {

	/**
	 * A Swing Timer fires on the event thread, so every 150 ms answer() touches the dialogs from
	 * the thread Swing expects.
	 */
	private final Timer timer = new Timer(150, e -> answer());

	/** What the main window does at start for the blocks' messages, for tests without it. */
	public static void listenToMessages() {
		// An existing listener is kept; a new panel is set only when none is set yet.
		if (MessageSink.getInstance().getListener() == null)
			MessageSink.getInstance().setListener(new DescriptionPanel());
	}

	public ModalCloser() {
		// Polling starts on construction and runs until close(), so wrap the call that opens
		// dialogs in try-with-resources.
		timer.start();
	}

	private static void answer() {
		for (Window window : Window.getWindows()) {
			if (!(window instanceof JDialog) || !window.isShowing() || !((JDialog) window).isModal())
				continue;
			JDialog dialog = (JDialog) window;
			JOptionPane pane = find(dialog.getContentPane());
			if (dialog instanceof TextFileDialog) {
				// An empty text leaves the dialog open, to be looked at again on the next tick.
				if (!((TextFileDialog) dialog).getText().isEmpty())
					dialog.dispose();
			} else if (pane != null) {
				if (pane.getWantsInput())
					pane.setInputValue(pane.getInitialSelectionValue());
				// Setting the value closes the option pane's dialog. With no custom options it
				// answers OK_OPTION.
				pane.setValue(pane.getOptions() != null ? pane.getOptions()[0] : Integer.valueOf(JOptionPane.OK_OPTION));
			} else if (dialog.getRootPane().getDefaultButton() != null) {
				dialog.getRootPane().getDefaultButton().doClick();
			} else {
				dialog.dispose();
			}
		}
	}

	private static JOptionPane find(Container container) {
		// Depth-first search in component order; the first JOptionPane found wins.
		for (Component child : container.getComponents()) {
			if (child instanceof JOptionPane)
				return (JOptionPane) child;
			if (child instanceof Container && find((Container) child) != null)
				return find((Container) child);
		}
		return null;
	}

	@Override
	public void close() {
		timer.stop();
	}
}
