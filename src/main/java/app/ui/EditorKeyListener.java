/*
 * Treats keys pressed in the editor's text area as playback and editing shortcuts. F1 toggles the
 * Player's playing state. F2 and Alt step the timeline back 5000 ms and F3 steps it forward: while
 * playing this goes through a new SeekThread, and when paused it sets BlockTimeline's time
 * directly. F8 runs FindReplaceDialog and records any change as one TextCommand. F9 and F10 shrink
 * or grow the area's font within 12 to 32, and Escape hands focus to TimelinePanel. Handled keys
 * other than F8 and Escape are consumed, so the area does not also act on them.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import app.player.Player;
import app.tracks.CommandHistory;
import app.tracks.TextCommand;
import app.timecode.BlockTimeline;
import app.playback.SeekThread;

final class EditorKeyListener extends KeyAdapter {
	private TextEditorPanel editor;
	
	EditorKeyListener(TextEditorPanel owner) {
		super();
		this.editor = owner;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		int pressedKey = e.getKeyCode();
		if (pressedKey == KeyEvent.VK_F1) {
			Player.getInstance().setPlaying(!Player.getInstance().isPlaying());
			e.consume();
		} else if (KeyEvent.VK_F2 == pressedKey) {
			if (Player.getInstance().isPlaying()) {
				// There is no clamping here: at 3000 ms the target becomes -2000 ms.
				long newTime = BlockTimeline.getInstance().getCurrentTime() - 5000L;
				new SeekThread(newTime, 0).start();
			} else {
				BlockTimeline.getInstance().setCurrentTime(
					BlockTimeline.getInstance().getCurrentTime() - 5000L);
			}
			e.consume();
		} else if (pressedKey == KeyEvent.VK_ALT) {
			if (Player.getInstance().isPlaying()) {
				long newTime = BlockTimeline.getInstance().getCurrentTime() - 5000L;
				new SeekThread(newTime, 0).start();
			} else {
				BlockTimeline.getInstance().setCurrentTime(
					BlockTimeline.getInstance().getCurrentTime() - 5000L);
			}
			e.consume();
		} else if (KeyEvent.VK_F3 == pressedKey) {
			if (Player.getInstance().isPlaying()) {
				long newTime = BlockTimeline.getInstance().getCurrentTime() + 5000L;
				new SeekThread(newTime, 0).start();
			} else {
				BlockTimeline.getInstance().setCurrentTime(
					BlockTimeline.getInstance().getCurrentTime() + 5000L);
			}
			e.consume();
		} else if (pressedKey == KeyEvent.VK_F8) {
			// The text is snapshotted before the dialog, and once setVisible returns, any
			// difference becomes one TextCommand.
			String old = this.editor.textArea.getText();
			new FindReplaceDialog(this.editor.textArea).setVisible(true);
			if (!this.editor.textArea.getText().equals(old)) {
				TextCommand cmd = new TextCommand(old, this.editor.textArea.getText());
				CommandHistory.execute(cmd);
			}
			// The area's undo history is dropped now that the change is in CommandHistory. Focus
			// then moves to TimelinePanel, which ends the editing session through
			// EditorFocusListener.focusLost.
			this.editor.undoManager.discardAllEdits();
			TimelinePanel.getInstance().requestFocusInWindow();
		} else if (pressedKey == KeyEvent.VK_F9) {
			int size = this.editor.textArea.getFont().getSize();
			// The lower bound is 12: size 13 becomes 12, and size 12 stays as it is. F10 mirrors
			// this with an upper bound of 32.
			if (size > 12) {
				this.editor.textArea.setFont(this.editor.textArea.getFont().deriveFont(size - 1.0F));
				System.out.println("[UI] content-font-size=" + this.editor.textArea.getFont().getSize());
			}
			e.consume();
		} else if (pressedKey == KeyEvent.VK_F10) {
			int size = this.editor.textArea.getFont().getSize();
			if (size < 32) {
				this.editor.textArea.setFont(this.editor.textArea.getFont().deriveFont(size + 1.0F));
				System.out.println("[UI] content-font-size=" + this.editor.textArea.getFont().getSize());
			}
			e.consume();
		} else if (pressedKey == KeyEvent.VK_ESCAPE) {
			// This key is not consumed; focus leaving the area commits any pending change through
			// EditorFocusListener.
			TimelinePanel.getInstance().requestFocusInWindow();
		}
	}
}
