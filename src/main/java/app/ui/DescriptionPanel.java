/*
 * Preview panel with a centered text label and a toggle glyph on the right. It keeps a vector of
 * blocks reported through onBlockChanged and onBlockRemoved, and a text string set by onMessage,
 * clearAll and onReset. Display updates go through three Runnables and an ActionListener, each
 * built around this panel. run executes a task at once on the event dispatch thread and queues it
 * from any other thread. Block changes and empty messages call refresher directly; non-empty
 * messages use textTask; clearAll and onReset use clearTask.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import app.settings2.AppSettings;
import font.FontRegistry;

/**
 * The subtitle preview under the player: shows the texts of the blocks under the playhead,
 * or the text sent through the MessageSink (the block under the mouse). The eye icon hides it.
 */
final class DescriptionPanel extends JPanel implements MessageListener {
	/**
	 * Raw Vector; onBlockChanged's contains check keeps at most one entry per block, by equals.
	 */
	Vector blocks = new Vector();
	Comparator comparator = new EntryOrderComparator(this);
	JLabel label;
	JLabel toggle;
	/**
	 * Written before the task is started; a queued task reads whatever value the field holds when
	 * it finally runs.
	 */
	String text;
	Runnable refreshTask = new SubtitleRenderer(this);
	private Runnable textTask = new DescriptionUpdater(this);
	private Runnable clearTask = new ClearDisplayTask(this);
	private ActionListener refresher = new EdtDispatchListener(this);

	DescriptionPanel() {
		super(new BorderLayout());
		setBorder(new EmptyBorder(0, 6, 0, 6));
		label = new JLabel(lang.Strings2.emptyPreviewText);
		// The label's component name is set to the player-type string from the settings.
		label.setName(AppSettings.getInstance().getPlayerType());
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setFont(FontRegistry.font18);
		label.setForeground(ThemeColors.overlayWhite);
		label.addMouseListener(new ComponentDoubleClickListener(this));
		add(label, BorderLayout.CENTER);
		toggle = new JLabel("\uf06e");
		toggle.setFont(FontRegistry.iconFont14);
		toggle.setForeground(ThemeColors.mediumGray);
		toggle.addMouseListener(new TogglePanelListener(this));
		add(toggle, BorderLayout.EAST);
	}

	private void run(Runnable task) {
		// Runs inline on the event dispatch thread to avoid a needless queue round trip; any other
		// thread hands the task to invokeLater.
		if (SwingUtilities.isEventDispatchThread()) task.run();
		else SwingUtilities.invokeLater(task);
	}

	public final void onMessage(String message) {
		text = message;
		// A null or empty message goes to refresher with a null event, on the calling thread,
		// instead of to textTask.
		if (message == null || message.isEmpty()) refresher.actionPerformed(null);
		else run(textTask);
	}

	public final void onBlockChanged(TimelineBlock block) {
		// A block that is already present is not added again, but the refresher still runs.
		if (!blocks.contains(block)) blocks.add(block);
		refresher.actionPerformed(null);
	}

	public final void onBlockRemoved(TimelineBlock block) {
		remove(block);
	}

	public final void remove(TimelineBlock block) {
		blocks.remove(block);
		refresher.actionPerformed(null);
	}

	public final void clearAll(String message) {
		text = message;
		run(clearTask);
	}

	public final void onReset() {
		// Same path as clearAll, but the stored text is always the empty string.
		text = "";
		run(clearTask);
	}
}
