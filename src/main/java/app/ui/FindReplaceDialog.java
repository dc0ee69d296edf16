/*
 * A modal editing dialog that copies an editor's text into its own text area and offers regex
 * search with highlighting, literal and regex replace, joining lines, inserting text at line
 * breaks, collapsing blank lines and a line ruler. Nothing reaches the editor until applyToEditor
 * runs. The constructor builds every control and wires the small listener classes to them; most of
 * these take the dialog and call back into its package-private fields and methods. Search state is
 * the single field matchIndex: NavigationListener shifts it by one, and highlightMatches rebuilds
 * every highlight from scratch, wraps the index into range and marks and scrolls to that match.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import org.apache.commons.lang3.StringUtils;
import org.daltanix.main.DaltaNix;
import org.jdesktop.swingx.JXTextArea;

import app.icons.AppIcons;
import lang.Strings2;
import app.settings.DebugFlags;
import app.settings2.SettingsStore;
import app.subtitle.AppUtils;
import app.subtitle.StringUtils2;
import app.subtitle.TextUndoHelper;
import app.ui2.LineNumberRuler;
import font.FontRegistry;

public final class FindReplaceDialog extends JDialog {
   /**
    * Marks the current match in the accent color; matchPainter marks every other hit.
    */
   private final transient Highlighter.HighlightPainter activePainter = new DefaultHighlighter.DefaultHighlightPainter(ThemeColors.accent);
   private final transient Highlighter.HighlightPainter matchPainter = new DefaultHighlighter.DefaultHighlightPainter(ThemeColors.frostWhite100);
   /**
    * One instance serves the previous and next buttons and both option check boxes. It tells the
    * buttons apart by their action command.
    */
   private final transient NavigationListener navigationListener = new NavigationListener(this);

   /**
    * Position of the current match in the highlighter's array, or -1 when there are none. Callers
    * may push it one step out of range, because highlightMatches wraps it back.
    */
   int matchIndex;
   /**
    * May be null. The dialog then starts empty, gets no ruler, and neither apply nor reset reads
    * or writes it.
    */
   JTextComponent editor;
   UndoManager undoManager;
   /**
    * Holds the working copy of the text that every tool edits.
    */
   JXTextArea textArea;
   JTextField findField;
   JTextField replaceField;
   JSpinner maxLengthSpinner;
   JButton replaceButton;
   JButton replaceAllButton;
   JTextField searchField;
   JLabel statusLabel;
   private JCheckBox wholeWordCheck;
   private JCheckBox ignoreCaseCheck;
   private JScrollPane textScroll;
   private JButton nextButton;
   private JButton prevButton;
   private JTabbedPane tabs;
   private JPanel replacePanel;
   JLabel lineCountLabel;
   JLabel charCountLabel;
   /**
    * Created only when an editor is given, so it stays null otherwise.
    */
   LineNumberRuler lineNumberRuler;
   JTextField joinSeparatorField;
   private JButton joinButton;
   private JSeparator separator;
   private JLabel label;
   private JTextField insertField;
   private JLabel helpLabel;
   private JLabel modeLabel;
   JComboBox modeCombo;
   private JButton collapseButton;

   /**
    * Create the dialog.
    */
   public FindReplaceDialog(final JTextComponent editor) {
      // Stored first, because the ruler and the initial text below depend on whether it is null.
      this.editor = editor;

      setTitle(Strings2.textEditorTitle);
      setIconImage(AppIcons.icon32);
      setAlwaysOnTop(true);
      // Because the dialog is modal, showing it blocks the caller until the dialog is disposed by
      // apply, cancel or the close box.
      setModal(true);
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      setBackground(ThemeColors.surfaceDark);
      // These bounds are provisional; positionRelativeTo at the end of the constructor moves the
      // dialog.
      setBounds(100, 100, 1100, 720);
      setMinimumSize(new Dimension(900, 500));

      final JPanel topPanel = new JPanel();
      getContentPane().add(topPanel, BorderLayout.NORTH);
      topPanel.setLayout(new BorderLayout(0, 0));

      final JPanel eastPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
      topPanel.add(eastPanel, BorderLayout.EAST);

      {
         searchField = new JTextField();
         searchField.addMouseListener(new SearchFieldMouseListener(this));
         searchField.putClientProperty("JTextField.variant", "search");
         // Enter runs the search, and so do clicks near the field's edges (through
         // SearchFieldMouseListener).
         searchField.addKeyListener(new EnterKeyListener2(this));
         searchField.setToolTipText(Strings2.searchTooltip);
         searchField.setPreferredSize(new Dimension(200, 32));
         eastPanel.add(searchField);

         // A glyph from the icon font set below. NavigationListener goes by the action command,
         // not this label, to decide the direction.
         prevButton = new JButton("\uf053");
         prevButton.setFont(FontRegistry.iconFont14);
         prevButton.setToolTipText(Strings2.previousMatchTooltip);
         // A non-focusable button leaves keyboard focus in the search field or text area when
         // clicked.
         prevButton.setFocusable(false);
         prevButton.setActionCommand("prev");
         prevButton.setPreferredSize(new Dimension(40, 32));
         prevButton.addActionListener(navigationListener);
         eastPanel.add(prevButton);

         nextButton = new JButton("\uf054");
         nextButton.setFont(FontRegistry.iconFont14);
         nextButton.setToolTipText(Strings2.nextMatchTooltip);
         nextButton.setFocusable(false);
         nextButton.setActionCommand("next");
         nextButton.setPreferredSize(new Dimension(40, 32));
         nextButton.addActionListener(navigationListener);
         eastPanel.add(nextButton);

         ignoreCaseCheck = new JCheckBox(Strings2.ignoreCaseLabel);
         ignoreCaseCheck.setFocusable(false);
         // Matching ignores case unless the user unchecks this box.
         ignoreCaseCheck.setSelected(true);
         // Toggling an option reruns the search through the shared listener, without changing
         // matchIndex.
         ignoreCaseCheck.addActionListener(navigationListener);
         eastPanel.add(ignoreCaseCheck);

         wholeWordCheck = new JCheckBox(Strings2.wholeWordLabel);
         wholeWordCheck.setToolTipText(Strings2.wholeWordTooltip);
         wholeWordCheck.setFocusable(false);
         wholeWordCheck.addActionListener(navigationListener);
         eastPanel.add(wholeWordCheck);
      }

      final JPanel westPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
      topPanel.add(westPanel, BorderLayout.WEST);
      {
         JButton cancelButton = new JButton(Strings2.cancelLabel);
         cancelButton.setFocusable(false);
         cancelButton.addActionListener(new CancelListener2(this));
         westPanel.add(cancelButton);

         JButton okButton = new JButton(Strings2.applyLabel);
         okButton.setFocusable(false);
         okButton.addActionListener(new ApplyListener2(this));
         westPanel.add(okButton);

         helpLabel = new JLabel("\uf059");
         helpLabel.setFont(FontRegistry.iconFont14);
         helpLabel.setHorizontalAlignment(SwingConstants.CENTER);
         helpLabel.setToolTipText(Strings2.helpTooltip);
         helpLabel.addMouseListener(new HelpLinkListener(this));
         westPanel.add(helpLabel);
      }

      tabs = new JTabbedPane();
      tabs.setBorder(new EmptyBorder(0, 8, 0, 8));
      tabs.setPreferredSize(new Dimension(500, 72));
      topPanel.add(tabs, BorderLayout.SOUTH);

      // Holds the text tools: the join separator and button, the text that F2 and F3 insert, and
      // the collapse button.
      replacePanel = new JPanel();
      tabs.addTab(Strings2.textToolsTabTitle, null, replacePanel, null);

      {
         joinSeparatorField = new JTextField();
         joinSeparatorField.setPreferredSize(new Dimension(80, 28));
         replacePanel.add(joinSeparatorField);

         joinButton = new JButton(Strings2.joinLinesLabel);
         joinButton.setFocusable(false);
         joinButton.setToolTipText(Strings2.joinLinesTooltip);
         joinButton.addActionListener(new JoinLinesListener(this));
         replacePanel.add(joinButton);

         // Separator
         separator = new JSeparator();
         separator.setPreferredSize(new Dimension(16, 16));
         separator.setOrientation(SwingConstants.VERTICAL);
         replacePanel.add(separator);

         label = new JLabel(Strings2.insertTextLabel);

         replacePanel.add(label);
         insertField = new JTextField();
         // Defaults to a single space. insertText reads this field each time F2 or F3 is pressed
         // in the text area.
         insertField.setText(" ");
         insertField.setPreferredSize(new Dimension(40, 28));
         replacePanel.add(insertField);

         collapseButton = new JButton(Strings2.collapseBlankLinesLabel);
         collapseButton.addActionListener(new CollapseBlankLinesListener(this));

         replacePanel.add(collapseButton);
      }

      final JPanel replaceTabPanel = new JPanel();
      tabs.addTab(Strings2.replaceTabTitle, null, replaceTabPanel, null);

      replaceTabPanel.add(new JLabel(Strings2.findLabel));

      findField = new JTextField();
      findField.setPreferredSize(new Dimension(100, 28));
      replaceTabPanel.add(findField);

      replaceTabPanel.add(new JLabel(Strings2.replaceWithLabel));

      replaceField = new JTextField();
      replaceField.setPreferredSize(new Dimension(100, 28));
      replaceTabPanel.add(replaceField);

      replaceButton = new JButton(Strings2.replaceLabel);
      // Plain replace treats the find text literally; Replace All below treats it as a regular
      // expression.
      replaceButton.addActionListener(new ReplaceListener(this));
      replaceButton.setFocusable(false);

      replaceTabPanel.add(replaceButton);

      replaceAllButton = new JButton(Strings2.replaceAllLabel);
      replaceAllButton.addActionListener(new ReplaceAllListener(this));
      replaceAllButton.setFocusable(false);

      replaceTabPanel.add(replaceAllButton);

      final JPanel modeTabPanel = new JPanel();
      tabs.addTab(Strings2.lineInfoTabTitle, null, modeTabPanel, null);

      modeLabel = new JLabel(Strings2.rulerModeLabel);

      modeTabPanel.add(modeLabel);

      modeCombo = new JComboBox();
      modeCombo.setFocusable(false);
      // The item order matters: ModeChangeListener treats index 0 as line numbers and any other
      // index as line lengths.
      modeCombo.setModel(new DefaultComboBoxModel(new String[] { Strings2.lineNumberModeItem, Strings2.lineLengthModeItem }));

      modeCombo.addItemListener(new ModeChangeListener(this));

      modeTabPanel.add(modeCombo);

      JSeparator separator_3 = new JSeparator();
      separator_3.setPreferredSize(new Dimension(16, 16));
      separator_3.setOrientation(SwingConstants.VERTICAL);
      modeTabPanel.add(separator_3);

      modeTabPanel.add(new JLabel(Strings2.maxLineLengthLabel));

      // Starts from the stored setting, with range 1 to 500 and step 1. SpinnerNumberModel throws
      // if the stored value lies outside that range.
      maxLengthSpinner = new JSpinner(new SpinnerNumberModel(SettingsStore.getInstance().getMinSize(), 1, 500, 1));
      maxLengthSpinner.setToolTipText(Strings2.maxLineLengthTooltip);

      maxLengthSpinner.addChangeListener(new MaxLengthListener(this));
      maxLengthSpinner.setPreferredSize(new Dimension(70, 26));

      modeTabPanel.add(maxLengthSpinner);

      JSeparator separator_2 = new JSeparator();
      separator_2.setPreferredSize(new Dimension(16, 16));
      separator_2.setOrientation(SwingConstants.VERTICAL);
      modeTabPanel.add(separator_2);

      JButton resetButton = new JButton(Strings2.resetLabel);
      resetButton.setFocusable(false);
      resetButton.addActionListener(new ResetListener(this));

      modeTabPanel.add(resetButton);

      textScroll = new JScrollPane();
      textScroll.setBorder(new CompoundBorder(new EmptyBorder(8, 8, 8, 8), new LineBorder(ThemeColors.panelBackground, 1, true)));

      getContentPane().add(textScroll, BorderLayout.CENTER);

      textArea = new JXTextArea();
      // F2 and F3 in the text area insert text through insertText.
      textArea.addKeyListener(new KeyNavigationListener(this));
      textArea.setBorder(new EmptyBorder(0, 5, 0, 0));
      textArea.setForeground(ThemeColors.overlayWhite);
      textArea.setBackground(ThemeColors.surfaceDark);
      textArea.setSelectedTextColor(ThemeColors.overlayWhite);
      textArea.setCaretColor(ThemeColors.accent);
      textArea.setFont(FontRegistry.font16);
      // Recomputes the status-bar counts whenever the document changes, including the setText call
      // that loads the editor's text below.
      textArea.getDocument().addDocumentListener(new DocumentChangeListener(this));

      textScroll.setViewportView(textArea);

      // The ruler is added only when there is an editor to edit.
      if (editor != null) {
         lineNumberRuler = new LineNumberRuler(textArea);
         lineNumberRuler.setBackground(ThemeColors.surfaceDark);
         lineNumberRuler.setForeground(ThemeColors.frostWhite50);
         lineNumberRuler.setAccentColor(ThemeColors.accent);
         textScroll.setRowHeaderView(lineNumberRuler);
      }

      JPanel statusPanel = new JPanel();
      statusPanel.setBorder(new EmptyBorder(4, 8, 4, 8));
      statusPanel.setBackground(ThemeColors.panelBackground);
      getContentPane().add(statusPanel, BorderLayout.SOUTH);
      GridBagLayout gbl_statusPanel = new GridBagLayout();
      gbl_statusPanel.columnWidths = new int[] { 100, 120, 120, 0 };
      gbl_statusPanel.rowHeights = new int[] { 16, 0 };
      // Only column 0 has weight, so the status message takes any spare width and the two count
      // columns keep their fixed widths.
      gbl_statusPanel.columnWeights = new double[] { 1.0, 0.0, 0.0, Double.MIN_VALUE };
      gbl_statusPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
      statusPanel.setLayout(gbl_statusPanel);

      {
         statusLabel = new JLabel(Strings2.readyStatus);
         GridBagConstraints gbc_statusLabel = new GridBagConstraints();
         gbc_statusLabel.fill = GridBagConstraints.BOTH;
         gbc_statusLabel.insets = new Insets(0, 0, 0, 5);
         gbc_statusLabel.gridx = 0;
         gbc_statusLabel.gridy = 0;
         statusPanel.add(statusLabel, gbc_statusLabel);

         // These show zero until the document listener first fires.
         lineCountLabel = new JLabel(String.format(Strings2.lineCountFormat, 0));
         GridBagConstraints gbc_lineCountLabel = new GridBagConstraints();
         gbc_lineCountLabel.fill = GridBagConstraints.BOTH;
         gbc_lineCountLabel.insets = new Insets(0, 0, 0, 5);
         gbc_lineCountLabel.gridx = 1;
         gbc_lineCountLabel.gridy = 0;
         statusPanel.add(lineCountLabel, gbc_lineCountLabel);

         charCountLabel = new JLabel(String.format(Strings2.charCountFormat, 0));
         GridBagConstraints gbc_charCountLabel = new GridBagConstraints();
         gbc_charCountLabel.fill = GridBagConstraints.BOTH;
         gbc_charCountLabel.gridx = 2;
         gbc_charCountLabel.gridy = 0;
         statusPanel.add(charCountLabel, gbc_charCountLabel);
      }

      if (this.editor != null) {
         // The caret can be copied directly, since both components now hold the same text and its
         // position is therefore within range.
         textArea.setText(this.editor.getText());
         textArea.setCaretPosition(this.editor.getCaretPosition());
      }

      // Kept so that resetText can discard the undo history.
      this.undoManager = TextUndoHelper.installUndoRedo(textArea);
      AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 5);
   }

   /**
    * Builds the search regex from the search field. Whole-word mode wraps it in \b on both sides,
    * so "cat" becomes \bcat\b. Ignore-case mode adds case-insensitive Unicode matching. Returns
    * null for blank input, and for invalid syntax, which is also reported in the status bar.
    */
   private Pattern buildPattern() {
      String src = searchField.getText();

      // Empty or whitespace-only input counts as "no search", so all highlights are simply
      // cleared.
      if (StringUtils.isBlank(src)) {
         return null;
      }

      try {
         String boundary = wholeWordCheck.isSelected() ? "\\b" : "";
         Pattern re = Pattern.compile(String.format("%s%s%s", boundary, src, boundary), ignoreCaseCheck.isSelected() ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);

         return re;
      }
      catch (PatternSyntaxException err) {
         statusLabel.setText(Strings2.invalidRegexStatus);

         return null;
      }
   }

   /**
    * Clears and re-adds a highlight for every match, then picks the current one by matchIndex,
    * repaints it with the active painter and scrolls to it. The counter is written only when
    * updateStatusText is set.
    */
   final void highlightMatches(boolean updateStatusText) {
      final Highlighter highlighter = textArea.getHighlighter();

      // Removing the old highlights first means a blank or invalid search leaves nothing marked.
      highlighter.removeAllHighlights();

      final Document doc = textArea.getDocument();

      try {
         Pattern re = buildPattern();

         if (re != null) {
            if (DebugFlags.isLogDetail()) {
               System.out.println("[TextEditor] Search regex is: " + re.toString());
            }

            final Matcher m = re.matcher(doc.getText(0, doc.getLength()));

            int pos = 0;

            // find(pos) resets the matcher and searches from pos. A zero-length match moves pos
            // one step forward so the loop cannot repeat it forever. For example, with "x*" on
            // "ab", matches are found at 0, 1 and 2, and pos becomes 3, which ends the loop
            // through the length bound.
            while (pos <= doc.getLength() && m.find(pos)) {
               final int start = m.start();
               final int end = m.end();

               highlighter.addHighlight(start, end, matchPainter);

               pos = (end == start) ? end + 1 : end;
            }
         }

         // The count is read back from the highlighter, so it equals the number of matches added
         // above.
         final Highlighter.Highlight[] hs = highlighter.getHighlights();
         final int n = hs.length;

         if (n == 0) {
            matchIndex = -1;
         } else {
            // Wraps an index that navigation moved out of range. With n = 3, -1 becomes 2 and 3
            // becomes 0.
            matchIndex = (matchIndex + n) % n;

            final Highlighter.Highlight h = highlighter.getHighlights()[matchIndex];
            final int start = h.getStartOffset();
            final int end = h.getEndOffset();

            // A highlight's painter cannot be swapped in place, so the highlight is removed and
            // added again with the active painter.
            highlighter.removeHighlight(h);
            highlighter.addHighlight(start, end, activePainter);

            final JTextComponent c = textArea;
            final Rectangle r = c.modelToView(start);
            final Container p = SwingUtilities.getAncestorOfClass(JViewport.class, c);

            // Builds a rectangle that starts half a viewport width left of the match, is one
            // viewport wide and half a viewport tall. Scrolling it into view keeps the match away
            // from the left and bottom edges.
            if ((r != null) && (p instanceof JViewport)) {
               r.x -= p.getWidth() * 0.5d;
               r.width = p.getWidth();
               r.height = (int) (p.getHeight() * 0.5d);

               c.scrollRectToVisible(r);
            }
         }

         if (updateStatusText) {
            // Shows "current / total", zero-padded to two digits, for example "03 / 12". With no
            // matches this reads "00 / 00", since matchIndex is -1.
            statusLabel.setText(String.format("%02d / %02d%n", matchIndex + 1, n));
         }
      }
      catch (final BadLocationException ex) {
         ex.printStackTrace();
      }

      searchField.repaint();
   }

   /**
    * Rewrites the text at the caret using insertField's text, through the StringUtils2 helper
    * chosen by before (F2 sets it, F3 clears it). Because setText replaces the whole document, the
    * caret and the vertical scroll position are restored afterwards.
    */
   public final void insertText(boolean before) {
      int oldVPos = textScroll.getVerticalScrollBar().getValue();
      int oldPos = textArea.getCaretPosition();

      String newText;

      if (before) {
         newText = StringUtils2.replaceNewlineBefore(textArea.getText(), oldPos, insertField.getText());
      } else {
         newText = StringUtils2.replaceNewlineAfter(textArea.getText(), oldPos, insertField.getText());
      }

      textArea.setText(newText);

      // Clamps the old caret position to the new length. For example, a caret at 50 in a text now
      // 40 long goes to 40.
      if (oldPos < newText.length()) {
         textArea.setCaretPosition(oldPos);
      } else {
         textArea.setCaretPosition(newText.length());
      }

      textScroll.getVerticalScrollBar().setValue(oldVPos);
   }

   /**
    * Does nothing without an editor; the caret position is valid because the editor receives
    * exactly this text.
    */
   final void applyToEditor() {
      if (editor != null) {
         editor.setText(textArea.getText());
         editor.setCaretPosition(textArea.getCaretPosition());
      }
   }

   final void joinLines() {
      // Returns without changes when the text or the separator is empty, so lines are never glued
      // with nothing in between.
      if (textArea.getText().equals("") || joinSeparatorField.getText().equals("")) {
         return;
      }

      // Every newline becomes the separator. For example, "a\nb\nc" joined with ", " gives "a, b,
      // c".
      String text = textArea.getText().replace("\n", joinSeparatorField.getText());

      textArea.setText(text);
   }

   /**
    * Replaces every occurrence of the find text, or does nothing when it is empty. In regex mode
    * the find text is a pattern, and replaceAll gives $ and \ special meaning in the replacement.
    */
   final void replaceText(boolean regex) {
      if (!findField.getText().equals("")) {
         int oldCaretPos = textArea.getCaretPosition();

         String newText;

         if (regex) {
            newText = textArea.getText().replaceAll(findField.getText(),
                  replaceField.getText().replace("\\n", "\n").replace("\\r", "\r").replace("\\t", "\t"));
         } else {
            // Both strings are taken literally here.
            newText = textArea.getText().replace(findField.getText(), replaceField.getText());
         }

         textArea.setText(newText);

         // Restores the caret, clamped to the new text length in the same way as insertText.
         if (oldCaretPos < newText.length()) {
            textArea.setCaretPosition(oldCaretPos);
         } else {
            textArea.setCaretPosition(newText.length());
         }

         statusLabel.setText(Strings2.replaceDoneStatus);
      }

      // Runs even when nothing was replaced. It passes false so the status message from the
      // replacement stays visible.
      highlightMatches(false);
   }

   final void resetText() {
      if (editor != null) {
         textArea.setText(editor.getText());
      } else {
         textArea.setText("");
      }

      // After a reset, undo cannot step back into the text that was discarded.
      undoManager.discardAllEdits();
   }
}
