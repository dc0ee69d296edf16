/*
 * Each block passed in gets a snapshot of its times in the constructor, and those snapshots stay
 * the base for every later step. applySeek and getSeekOffset add the slider value to the snapshot
 * times, discardChanges writes the snapshot times back, and saveSettings applies the offset and
 * then asks each snapshot whether it changed. The static helpers take the frame as an argument and
 * are reached through listener objects built with this frame, so they read its fields directly.
 * Moving the slider only relabels; the blocks move when applySeek runs.
 */
package app.ui;

import lang.Strings2;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;

import app.icons.AppIcons;
import app.player.Player;
import app.subtitle.AppUtils;
import app.timecode.Timecodes;
import app.tracks.CommandHistory;
import app.tracks.MoveCommand;
import org.daltanix.main.DaltaNix;

/**
 * Batch timing of several blocks: the slider shifts all of them by the same offset, live on the timeline,
 * and the player previews from the shifted start. OK records the shift as one undoable move, Cancel or closing the window puts them back.
 */
public final class EditorFrame extends JDialog {

	/**
	 * One entry per block in the order given, taken before any shift. Each offset is computed from
	 * these original times, so dragging back and forth never adds up shifts.
	 */
	private ArrayList<BlockSnapshot> snapshots = new ArrayList<>();
	Player player = Player.getInstance();
	/**
	 * Holds the offset in the same units as block start and end times; its range of -10000 to
	 * 10000 bounds the shift in each direction.
	 */
	JSlider offsetSlider;
	JLabel offsetLabel;

	public EditorFrame(List<TimelineBlock> blocks) {
		setIconImage(AppIcons.icon32);
		setTitle(Strings2.batchTimingTitle);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Closing through the title bar restores the original times before DISPOSE_ON_CLOSE
		// removes the window; a direct dispose() does not fire windowClosing, so it restores
		// nothing.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				discardChanges(EditorFrame.this);
			}
		});
		setAlwaysOnTop(true);
		setBounds(100, 100, 560, 170);
		setMinimumSize(new Dimension(420, 170));
		// The snapshots take the blocks' current times, before the slider exists; a block listed
		// twice gets two snapshots.
		for (TimelineBlock block : blocks) {
			snapshots.add(new BlockSnapshot(block));
		}

		JPanel contentPanel = new JPanel(new BorderLayout(10, 10));
		contentPanel.setBorder(new EmptyBorder(10, 10, 5, 10));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		offsetLabel = new JLabel();
		offsetLabel.setForeground(ThemeColors.accent);
		offsetLabel.setToolTipText(Strings2.previewFromHereTooltip);
		offsetLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		offsetLabel.addMouseListener(new SeekClickListener2(this));
		contentPanel.add(offsetLabel, BorderLayout.NORTH);
		// Starting at 0 means opening the frame shifts nothing; ticks every 1000 give 20 intervals
		// across the range.
		offsetSlider = new JSlider(-10000, 10000, 0);
		offsetSlider.setMajorTickSpacing(1000);
		offsetSlider.setPaintTicks(true);
		offsetSlider.addMouseMotionListener(new DragRefreshListener(this));
		offsetSlider.addMouseListener(new ToggleDoubleClickListener(this));
		// Any value change, setValue from code included, only refreshes the label; it does not
		// move any block.
		offsetSlider.addChangeListener(e -> showOffset());
		contentPanel.add(offsetSlider, BorderLayout.CENTER);
		// blocks.size() counts the list as given, duplicates included.
		JLabel helpLabel = new JLabel(String.format(Strings2.blockCountFormat, blocks.size()) + " \uf059");
		helpLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		helpLabel.addMouseListener(new BatchEditLinkListener(this));
		helpLabel.addMouseListener(new DoubleClickRefreshListener(this));
		contentPanel.add(helpLabel, BorderLayout.SOUTH);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		JButton stopButton = new JButton("\u25A0");
		stopButton.addActionListener(new RefreshButtonListener(this));
		buttonPanel.add(stopButton);
		JButton cancelButton = new JButton(lang.ButtonStrings.cancel);
		cancelButton.addActionListener(new CancelButtonListener2(this));
		buttonPanel.add(cancelButton);
		JButton okButton = new JButton(lang.ButtonStrings.ok);
		okButton.addActionListener(new CloseButtonListener(this));
		buttonPanel.add(okButton);
		// Sets the first text, +0, because the change listener fires only on later changes.
		showOffset();
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 1);
	}

	private void showOffset() {
		long offset = offsetSlider.getValue();
		// The sign is written here and formatTime gets the absolute value: -1500 shows as "-"
		// followed by formatTime(1500, ...), and 0 shows with "+".
		offsetLabel.setText((offset < 0 ? "-" : "+") + Timecodes.formatTime(Math.abs(offset), 500, 0.0f));
	}

	/** Moves every block to its first time plus the slider's offset (never before 0). */
	static void applySeek(EditorFrame frame) {
		long offset = frame.offsetSlider.getValue();
		for (BlockSnapshot snapshot : frame.snapshots) {
			// Each block keeps its length: the start is clamped to 0 and the end is the clamped
			// start plus the original length, so a block at 1000–2000 with offset -1500 goes to
			// 0–1000, not to 0–500.
			long start = Math.max(0, snapshot.getStart() + offset);
			snapshot.getBlock().applyRange(start, start + snapshot.getEnd() - snapshot.getStart(), -1);
		}
		// Repainted once, after all blocks have moved.
		TimelinePanel.getInstance().repaintPanel(false);
	}

	/** The preview position, negated: the earliest block's start after the shift. */
	static long getSeekOffset(EditorFrame frame) {
		// Long.MAX_VALUE marks an empty snapshot list, for which 0 is returned. Blocks at 1000 and
		// 3000 with offset +500 give a first start of 1500 and a result of -1500; with -1500 the
		// clamp gives 0.
		long first = Long.MAX_VALUE;
		for (BlockSnapshot snapshot : frame.snapshots) {
			first = Math.min(first, Math.max(0, snapshot.getStart() + frame.offsetSlider.getValue()));
		}
		return first == Long.MAX_VALUE ? 0 : -first;
	}

	static void stopPlayback(EditorFrame frame) {
		frame.player.setPlaying(false);
	}

	/** Puts every block back where it was when the frame opened. */
	static void discardChanges(EditorFrame frame) {
		for (BlockSnapshot snapshot : frame.snapshots) {
			// Uses the original start and end, so it restores the blocks however many times
			// applySeek ran before.
			snapshot.getBlock().applyRange(snapshot.getStart(), snapshot.getEnd(), -1);
		}
		TimelinePanel.getInstance().repaintPanel(false);
	}

	/** Applies the offset and records the move of all blocks as one undoable command. */
	static void saveSettings(EditorFrame frame) {
		// The blocks are put at their final times first, so the snapshots below compare against
		// the applied position.
		applySeek(frame);
		ArrayList<BlockSnapshot> moved = new ArrayList<>();
		for (BlockSnapshot snapshot : frame.snapshots) {
			snapshot.saveState();
			if (snapshot.isChanged()) moved.add(snapshot);
		}
		// When no snapshot reports a change, for example at offset 0, no command is executed and
		// history gets no empty move.
		if (!moved.isEmpty()) {
			CommandHistory.execute(new MoveCommand(moved));
		}
	}
}
