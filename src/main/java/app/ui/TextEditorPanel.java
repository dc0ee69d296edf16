/*
 * Builds an editor made of a scrolling text area with three icon buttons beneath it. One button's
 * hovered flag serves as a toggle, one opens FindReplaceDialog, and one shows a popup menu of
 * extraction options. The area stays non-focusable until clicked. The package's listeners work
 * directly on its package-private fields, so the focus-in snapshot in savedText and the area's own
 * undo history together turn each editing session into one TextCommand. extractFirstLine reads the
 * toggle and the popup's two check items on every call, so changing them takes effect on the next
 * extraction.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.undo.UndoManager;

import org.jdesktop.swingx.JXTextArea;

import lang.ButtonStrings;
import lang.Strings2;
import app.subtitle.StringUtils2;
import app.subtitle.TextUndoHelper;
import app.ui2.ComponentFactory;
import app.ui2.HoverPanel;
import font.FontRegistry;

/** 文本编辑器面板 */
public final class TextEditorPanel extends JPanel {
	JPopupMenu contextMenu;
	JXTextArea textArea;
	private JScrollPane scrollPane;
	/**
	 * Its hovered flag is used as an on/off switch: ToggleWrapListener flips it, and
	 * extractFirstLine returns an empty string while it is false.
	 */
	HoverPanel wrapButton;
	private HoverPanel editButton;
	HoverPanel moreButton;
	/**
	 * Blank-line skipping starts on and comment skipping starts off.
	 */
	private JCheckBoxMenuItem skipBlankItem;
	private JCheckBoxMenuItem skipCommentItem;
	/**
	 * Comes from TextUndoHelper for this area. It is cleared after each committed session, by
	 * clear(), and by setText when asked, so undo stays within one session.
	 */
	UndoManager undoManager;
	/**
	 * Holds the area's text as it was when the current editing session began. EditorFocusListener
	 * compares against it on focus loss, and InsertTextListener may overwrite it. It is null
	 * between sessions.
	 */
	String savedText;

	/** 文本编辑器面板 */
	public TextEditorPanel() {
		super();
		this.setBackground(ThemeColors.panelBackground);
		this.contextMenu = new JPopupMenu();
		this.skipBlankItem = new JCheckBoxMenuItem(Strings2.skipBlankLines);
		this.skipBlankItem.setToolTipText(Strings2.skipBlankLinesTip);
		this.skipBlankItem.setSelected(true);
		this.contextMenu.add(this.skipBlankItem);
		this.skipCommentItem = new JCheckBoxMenuItem(Strings2.skipCommentLines);
		this.skipCommentItem.setToolTipText(Strings2.skipCommentLinesTip);
		this.skipCommentItem.setSelected(false);
		this.contextMenu.add(this.skipCommentItem);
		JMenuItem readClipboardItem = new JMenuItem(Strings2.readClipboard);
		readClipboardItem.addActionListener(new InsertTextListener(this));
		this.contextMenu.addSeparator();
		this.contextMenu.add(readClipboardItem);
		this.contextMenu.setFocusable(false);
		// For language code "bo", the prompt goes into the tooltip, with newlines turned into HTML
		// line breaks, instead of being drawn inside the empty area.
		if (ButtonStrings.languageCode.equals("bo")) {
			this.textArea = new JXTextArea();
			this.textArea.setToolTipText(
				"<html>" + Strings2.editorPrompt.replace("\n", "<br>") + "</html>");
		} else {
			this.textArea = new JXTextArea(Strings2.editorPrompt, ThemeColors.mediumGray);
			this.textArea.setToolTipText(null);
		}
		this.textArea.setTabSize(4);
		this.textArea.setBackground(ThemeColors.editorBackground);
		this.textArea.setSelectedTextColor(ThemeColors.selectedText);
		this.textArea.setSelectionColor(ThemeColors.accent);
		this.textArea.setCaretColor(ThemeColors.accent);
		this.textArea.setFont(FontRegistry.font16);
		this.textArea.setBorder(new EmptyBorder(0, 5, 0, 0));
		// The area starts non-focusable, so key presses go elsewhere until EditorClickListener
		// enables focus on a click. EditorFocusListener disables it again on focus loss.
		this.textArea.setFocusable(false);
		this.textArea.addFocusListener(new EditorFocusListener(this));
		this.textArea.addMouseListener(new EditorClickListener(this));
		this.textArea.addKeyListener(new EditorKeyListener(this));
		this.scrollPane = ComponentFactory.createScrollPane();
		this.scrollPane.getViewport().setBackground(ThemeColors.editorBackground);
		this.scrollPane.setBackground(ThemeColors.editorBackground);
		this.scrollPane.setViewportView(this.textArea);
		this.scrollPane.setBorder(BorderFactory.createLineBorder(ThemeColors.editorBackground));
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 5));
		buttonsPanel.setPreferredSize(new Dimension(100, 36));
		buttonsPanel.setBackground(ThemeColors.panelBackground);
		buttonsPanel.setOpaque(false);
		this.wrapButton = new HoverPanel("\uf149", true);
		this.wrapButton.setToolTipText(Strings2.wrapButtonTip);
		this.wrapButton.setPreferredSize(new Dimension(26, 24));
		this.wrapButton.markPressed(true);
		// The toggle starts in its on state, so extraction works by default.
		this.wrapButton.setHovered(true);
		this.wrapButton.disableHoverAnimation(false);
		this.wrapButton.setOpaque(false);
		this.wrapButton.addMouseListener(new ToggleWrapListener(this));
		buttonsPanel.add(this.wrapButton);
		this.editButton = new HoverPanel("\uf040", true);
		this.editButton.setToolTipText(Strings2.editButtonTip);
		this.editButton.setPreferredSize(new Dimension(35, 24));
		this.editButton.disableHoverAnimation(false);
		this.editButton.setOpaque(false);
		this.editButton.addMouseListener(new OpenEditDialogListener(this));
		buttonsPanel.add(this.editButton);
		this.moreButton = new HoverPanel("\uf141", true);
		this.moreButton.setToolTipText(Strings2.moreButtonTip);
		this.moreButton.setOpaque(false);
		this.moreButton.disableHoverAnimation(false);
		this.moreButton.setPreferredSize(new Dimension(35, 24));
		this.moreButton.addMouseListener(new ContextMenuListener(this));
		buttonsPanel.add(this.moreButton);
		this.setLayout(new BorderLayout(0, 0));
		this.add(this.scrollPane, "Center");
		this.add(buttonsPanel, "South");
		// The returned manager is the one the listeners and this class clear.
		this.undoManager = TextUndoHelper.installUndoRedo(this.textArea);
	}

	/** 清空编辑器并重置撤销管理器*/
	public final void clear() {
		this.textArea.setText("");
		// Discarding right after setText also drops the edit that removed the old text, so a clear
		// cannot be undone in the area.
		this.undoManager.discardAllEdits();
	}

	/**
	 * Get current editor content.
	 * 
	 * @return Current editor content.
	 */
	public final String getText() {
		return this.textArea.getText();
	}

	/**
	 * Set editor content; conditionally reset the undo manager.
	 */
	public final void setText(String desiredText, boolean resetUndoManager) {
		this.textArea.setText(desiredText);
		// The caret moves to the start of the new text. With resetUndoManager false, earlier edits
		// and this replacement stay in the undo history.
		this.textArea.setCaretPosition(0);
		if (resetUndoManager) {
			this.undoManager.discardAllEdits();
		}
	}

	/**
	 * Get the first “real” line from the editor, optionally removing it from the editor.
	 * Leading blank lines / comment lines (depending on UI checkboxes) are skipped.
	 * 
	 * @param removeFromEditor whether to delete the first real line from the editor content
	 * @return first real line or empty string if none
	 */
	public final String extractFirstLine(boolean removeFromEditor) {
		final String NO_REAL_LINE = "";
		// Returns an empty string when the toggle is off or the text holds nothing but newlines.
		// String.split also drops trailing empty entries, so "abc\n\n" yields only ["abc"].
		if (this.wrapButton.isHovered()
			&& this.textArea.getText().replace("\n", "").equals("") == false) {
			String[] lines = this.textArea.getText().split("\n");
			if (lines.length == 0) {
				return NO_REAL_LINE;
			}
			for (int i = 0; i < lines.length; i++) {
				boolean shouldSkip = false;
				
				// Logic: integrated check for both blank lines and comments
				String currentLine = lines[i];
				if (currentLine == null) {
					shouldSkip = true;
				} else if (currentLine.trim().equals("")) {
					if (this.skipBlankItem.isSelected()) {
						shouldSkip = true;
					}
				} else {
					// A non-blank line is skipped only when comment skipping is on and
					// StringUtils2.containsCjk reports no CJK character in it.
					if (this.skipCommentItem.isSelected()) {
						if (!StringUtils2.containsCjk(currentLine)) {
							shouldSkip = true;
						}
					}
				}
				
				if (shouldSkip == false) {
					if (removeFromEditor) {
						int removedLength = 0;
						for (int j = 0; j <= i; j++) {
							removedLength += lines[j].length();
							if (j < lines.length - 1) {
								removedLength++;
							}
						}
						try {
							this.textArea.getDocument().remove(0, removedLength);
							this.textArea.setCaretPosition(0);
						} catch (BadLocationException e) {
							e.printStackTrace();
						}
					}
					return lines[i];
				}
			}
			return NO_REAL_LINE;
		}
		return NO_REAL_LINE;
	}
}
