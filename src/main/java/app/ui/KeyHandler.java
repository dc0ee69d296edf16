/*
 * Maps the dialog's keyboard shortcuts to actions on the shared TransDialog state. Navigation keys
 * first save the current block through saveCurrentEntry, then search BlockTimeline for the next or
 * previous visible block in the same group and reload the fields. Ctrl or Cmd plus a digit inserts
 * the text of a word button at the caret. F3 and F4 start asynchronous translations whose
 * callbacks later restore the buttons they disabled. Most branches set a flag that returns
 * keyboard focus to the translation field once the press has been handled.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.BadLocationException;

import lang.Strings2;
import app.timecode.BlockTimeline;
import app.timecode.CaptionList;
import app.translate.Translator;

/**
 * Registered on both the original and translation fields, so every shortcut works whichever of the
 * two has focus.
 */
final class KeyHandler extends KeyAdapter {
	private TransDialog owner;

	KeyHandler(TransDialog dlg) {
		owner = dlg;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		// When true, focus is moved back to the translation field after the branch runs. Ctrl+S,
		// Escape and the F3, F5 and F6 keys leave focus where it is.
		boolean published = false;
		final int keyCode = e.getKeyCode();
		// Enter saves the block and advances in the same way as F10. Unlike F10, this branch does
		// not consume the event.
		if (keyCode == KeyEvent.VK_ENTER) {
			owner.saveCurrentEntry();

			// With an empty timeline the only effect is the save above.
			if (BlockTimeline.getInstance().getBlocks().size() != 0) {
				// indexOf returns -1 when no block is loaded or the loaded one is no longer in the
				// list. In that case nothing moves and no status message is shown.
				int index = BlockTimeline.getInstance().getBlocks().indexOf(owner.currentEntry);
				if (index != -1) {
					boolean found = false;
					// Scans forward and skips hidden blocks and blocks of other groups. For
					// example, from index 3, if block 4 is hidden and block 5 is in another group,
					// a matching block 6 becomes current.
					for (int j = index + 1; j < BlockTimeline.getInstance().getBlocks().size(); j++) {
						TimelineBlock tmp = BlockTimeline.getInstance().getBlocks().get(j);
						if (!tmp.isHidden() && tmp.group == owner.currentType) {
							found = true;
							owner.currentEntry = tmp;
							break;
						}
					}
					if (found) {
						owner.refreshFields();
						// Clearing the undo history stops an undo from bringing back the previous
						// block's text into the newly loaded one.
						owner.undoManager.discardAllEdits();

					} else {
						owner.statusLabel.setText(Strings2.lastBlockOfGroup);
					
					}
				}
			}
			published = true;

		} else if (keyCode == KeyEvent.VK_ESCAPE) {
			owner.setVisible(false);
			
		} else if (keyCode == KeyEvent.VK_1 && (e.isControlDown() || e.isMetaDown())) {
			// component 0 is the add button, so the digit is the word's index
			int i = 1;
			// Component i exists only when the count is at least i + 1. For example, the add
			// button plus two words gives a count of 3, so Ctrl+3 (which needs 4) does nothing.
			if (i + 1 <= owner.wordPanel.getComponentCount()) {
				Component comp = owner.wordPanel.getComponent(i);
				SegmentButton btn = (SegmentButton) comp;
				try {
					// Inserts at the caret without replacing a selection. A caret outside the
					// document raises BadLocationException, which is swallowed.
					owner.translationField.getDocument().insertString(owner.translationField.getCaretPosition(), btn.getText(), null);
				} catch (BadLocationException e1) {
					// caret outside the document: nothing inserted
				}
			}
			published = true;
			
		} else if (keyCode == KeyEvent.VK_2 && (e.isControlDown() || e.isMetaDown())) {
			// Ctrl+2 through Ctrl+9 repeat the Ctrl+1 pattern, each reading the word panel
			// component whose index equals its digit.
			int i = 2;
			if (i + 1 <= owner.wordPanel.getComponentCount()) {
				Component comp = owner.wordPanel.getComponent(i);
				SegmentButton btn = (SegmentButton) comp;
				try {
					owner.translationField.getDocument().insertString(owner.translationField.getCaretPosition(), btn.getText(), null);
				} catch (BadLocationException e1) {
					// caret outside the document: nothing inserted
				}
			}
			published = true;
			
		} else if (keyCode == KeyEvent.VK_3 && (e.isControlDown() || e.isMetaDown())) {
			int i = 3;
			if (i + 1 <= owner.wordPanel.getComponentCount()) {
				Component comp = owner.wordPanel.getComponent(i);
				SegmentButton btn = (SegmentButton) comp;
				try {
					owner.translationField.getDocument().insertString(owner.translationField.getCaretPosition(), btn.getText(), null);
				} catch (BadLocationException e1) {
					// caret outside the document: nothing inserted
				}
			}
			published = true;
			
		} else if (keyCode == KeyEvent.VK_4 && (e.isControlDown() || e.isMetaDown())) {
			int i = 4;
			if (i + 1 <= owner.wordPanel.getComponentCount()) {
				Component comp = owner.wordPanel.getComponent(i);
				SegmentButton btn = (SegmentButton) comp;
				try {
					owner.translationField.getDocument().insertString(owner.translationField.getCaretPosition(), btn.getText(), null);
				} catch (BadLocationException e1) {
					// caret outside the document: nothing inserted
				}
			}
			published = true;
			
		} else if (keyCode == KeyEvent.VK_5 && (e.isControlDown() || e.isMetaDown())) {
			int i = 5;
			if (i + 1 <= owner.wordPanel.getComponentCount()) {
				Component comp = owner.wordPanel.getComponent(i);
				SegmentButton btn = (SegmentButton) comp;
				try {
					owner.translationField.getDocument().insertString(owner.translationField.getCaretPosition(), btn.getText(), null);
				} catch (BadLocationException e1) {
					// caret outside the document: nothing inserted
				}
			}
			published = true;
			
		} else if (keyCode == KeyEvent.VK_6 && (e.isControlDown() || e.isMetaDown())) {
			int i = 6;
			if (i + 1 <= owner.wordPanel.getComponentCount()) {
				Component comp = owner.wordPanel.getComponent(i);
				SegmentButton btn = (SegmentButton) comp;
				try {
					owner.translationField.getDocument().insertString(owner.translationField.getCaretPosition(), btn.getText(), null);
				} catch (BadLocationException e1) {
					// caret outside the document: nothing inserted
				}
			}
			published = true;
			
		} else if (keyCode == KeyEvent.VK_7 && (e.isControlDown() || e.isMetaDown())) {
			int i = 7;
			if (i + 1 <= owner.wordPanel.getComponentCount()) {
				Component comp = owner.wordPanel.getComponent(i);
				SegmentButton btn = (SegmentButton) comp;
				try {
					owner.translationField.getDocument().insertString(owner.translationField.getCaretPosition(), btn.getText(), null);
				} catch (BadLocationException e1) {
					// caret outside the document: nothing inserted
				}
			}
			published = true;
			
		} else if (keyCode == KeyEvent.VK_8 && (e.isControlDown() || e.isMetaDown())) {
			int i = 8;
			if (i + 1 <= owner.wordPanel.getComponentCount()) {
				Component comp = owner.wordPanel.getComponent(i);
				SegmentButton btn = (SegmentButton) comp;
				try {
					owner.translationField.getDocument().insertString(owner.translationField.getCaretPosition(), btn.getText(), null);
				} catch (BadLocationException e1) {
					// caret outside the document: nothing inserted
				}
			}
			published = true;
			
		} else if (keyCode == KeyEvent.VK_9 && (e.isControlDown() || e.isMetaDown())) {
			int i = 9;
			if (i + 1 <= owner.wordPanel.getComponentCount()) {
				Component comp = owner.wordPanel.getComponent(i);
				SegmentButton btn = (SegmentButton) comp;
				try {
					owner.translationField.getDocument().insertString(owner.translationField.getCaretPosition(), btn.getText(), null);
				} catch (BadLocationException e1) {
					// caret outside the document: nothing inserted
				}
			}
			published = true;
			
		} else if (keyCode == KeyEvent.VK_S && (e.isControlDown() || e.isMetaDown())) {
			// Starts the project save on its own thread. Published stays false, so focus is not
			// moved.
			new org.daltanix.main.SaveProjectThread(true, null).start();
			
		} else if (keyCode == KeyEvent.VK_F1) {
			// F1 empties the translation field.
			owner.translationField.setText("");
			published = true;
			e.consume();
			
		} else if (keyCode == KeyEvent.VK_F2) {
			// F2 does the same as the copy icon: the original text overwrites the translation.
			owner.translationField.setText(owner.originalField.getText());
			published = true;
			e.consume();
			
		} else if (keyCode == KeyEvent.VK_F3) {
			// A disabled selection button means a selection translation is still pending. The
			// callback re-enables it, so only one runs at a time.
			if (owner.translateSelectionButton.isEnabled()) {
				String selection;
				// The selection is taken from the translation field when it has focus, and from
				// the original field otherwise.
				if (owner.translationField.hasFocus()) {
					selection = owner.translationField.getSelectedText();
				} else {
					selection = owner.originalField.getSelectedText();
				}
				// isBlank is true for null (no selection) as well as for whitespace-only text, so
				// both cases only show a hint.
				if (org.apache.commons.lang3.StringUtils.isBlank(selection)) {
					owner.statusLabel.setText(Strings2.selectTextFirst);
				} else {
					Translator t = new Translator();
					// With the preview pane visible the result goes to the preview area; otherwise
					// it is shown in the status line.
					if (owner.previewScroll.isVisible()) {
						t.setCallback(new PreviewCallback(owner));
						t.previewTranslate(selection);
					} else {
						t.setCallback(new ErrorCallback(owner));
						t.translate(selection);
					}
					owner.statusLabel.setText(Strings2.translatingSelectionStatus);
					owner.translateSelectionButton.setEnabled(false);
				}
			}
			e.consume();
			
		} else if (keyCode == KeyEvent.VK_F4) {
			// F4 acts only while the button is visible. It skips an empty original and moves focus
			// only in the visible case.
			if (owner.translateOriginalButton.isVisible()) {
				if (owner.translateOriginalButton.isEnabled() && !owner.originalField.getText().equals("")) {
					Translator t = new Translator();
					t.setCallback(new ReplaceCallback(owner));
					t.translate(owner.originalField.getText());
					owner.statusLabel.setText(Strings2.translatingStatus);
					// Disabled until ReplaceCallback receives the result, which prevents
					// overlapping requests.
					owner.translateOriginalButton.setEnabled(false);
				}
				published = true;
			}
			e.consume();
			
		} else if (keyCode == KeyEvent.VK_F5) {
			if (owner.currentEntry != null) {
				// F5 does nothing until a block is loaded.
				owner.currentEntry.jumpToBlock();
			}
			e.consume();
			
		} else if (keyCode == KeyEvent.VK_F6) {
			if (owner.currentEntry != null) {
				// F6 passes the loaded block's start time, with a fixed second argument, to
				// CaptionList.toggle.
				CaptionList.getInstance().toggle(owner.currentEntry.startTime, 500);
			}
			e.consume();
			
		} else if (keyCode == KeyEvent.VK_F7) {
			// F7 is not handled here

		} else if (keyCode == KeyEvent.VK_F8) {
			// F8 is not handled here

		} else if (keyCode == KeyEvent.VK_F9) {
			// F9 mirrors F10 but scans backwards from index - 1 down to 0, and it reports the
			// first-block message when no earlier match exists.
			owner.saveCurrentEntry();
			if (BlockTimeline.getInstance().getBlocks().size() != 0) {
				int index = BlockTimeline.getInstance().getBlocks().indexOf(owner.currentEntry);
				if (index != -1) {
					boolean found = false;
					for (int j = index - 1; j >= 0; j--) {
						TimelineBlock tmp = BlockTimeline.getInstance().getBlocks().get(j);
						if (!tmp.isHidden() && tmp.group == owner.currentType) {
							found = true;
							owner.currentEntry = tmp;
							break;
						}
					}
					if (found) {
						owner.refreshFields();
						owner.undoManager.discardAllEdits();
					} else {
						owner.statusLabel.setText(Strings2.firstBlockOfGroup);
					
					}
				}
			}
			published = true;
			e.consume();
			
		} else if (keyCode == KeyEvent.VK_F10) {
			// F10 repeats the Enter branch and also consumes the event.
			owner.saveCurrentEntry();

			if (BlockTimeline.getInstance().getBlocks().size() != 0) {
				int index = BlockTimeline.getInstance().getBlocks().indexOf(owner.currentEntry);
				if (index != -1) {
					boolean found = false;
					for (int j = index + 1; j < BlockTimeline.getInstance().getBlocks().size(); j++) {
						TimelineBlock tmp = BlockTimeline.getInstance().getBlocks().get(j);
						if (!tmp.isHidden() && tmp.group == owner.currentType) {
							found = true;
							owner.currentEntry = tmp;
							break;
						}
					}
					if (found) {
						owner.refreshFields();
						owner.undoManager.discardAllEdits();

					} else {
						owner.statusLabel.setText(Strings2.lastBlockOfGroup);
					
					}
				}
			}
			published = true;
			e.consume();
		}
		if (published) {

			// Focus is requested only when the field does not already own it.
			if (!owner.translationField.isFocusOwner()) {
				owner.translationField.requestFocusInWindow();
			}

		}

	}
}
