/*
 * Provides a window for translating timeline blocks of one chosen group, one block at a time. The
 * current block is held in currentEntry, and its original text is kept in the block's style value.
 * Listeners and KeyHandler reach the package-private fields directly and drive the flow:
 * setVisible picks a group and block, refreshFields loads it, saveCurrentEntry writes the
 * translation back through CommandHistory, and navigation moves among same-group blocks. Word
 * buttons give reusable snippets. They are loaded from preferences at construction, and
 * WindowDeactivateSaver writes them back together with the field colors.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.undo.UndoManager;

import font.FontRegistry;
import app.icons.AppIcons;
import lang.Messages;
import lang.Strings2;
import app.animation.PendingSlideThread;
import app.settings2.AppSettings;
import app.subtitle.AppUtils;
import app.subtitle.TextUndoHelper;
import app.timecode.BlockTimeline;
import app.timecode.Timecodes;
import app.tracks.CommandHistory;
import app.tracks.NameCommand;
import app.ui2.CountField;
import app.ui2.HoverPanel;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.validator.GenericValidator;
import org.daltanix.main.DaltaNix;
import org.daltanix.views.ui.XScrollThinUI;

/**
 * Fields left package-private are read and written by the listener and callback classes in this
 * package.
 */
public final class TransDialog extends JDialog {
	final JPanel contentPanel = new JPanel();
	CountField translationField;
	CountField originalField;
	JLabel statusLabel;
	HoverPanel translateOriginalButton;
	JTextArea previewArea;
	JScrollPane previewScroll;
	JLabel previewToggleLabel;
	HoverPanel translateSelectionButton;
	private JLabel modeLabel;
	JPanel wordPanel;
	private JLabel originalColorLabel;
	private JLabel translationColorLabel;
	/**
	 * Null means no block is loaded; refreshFields then shows placeholder texts.
	 */
	TimelineBlock currentEntry = null;
	/**
	 * -1 means no group has been chosen yet, which makes setVisible ask for one.
	 */
	int currentType = -1;
	/**
	 * Cleared whenever another block is loaded, so undo never crosses blocks.
	 */
	UndoManager undoManager;

	public TransDialog() {
		this.setTitle(Strings2.translationHelperTitle);
		this.setIconImage(AppIcons.icon32);
		this.setAlwaysOnTop(true);
		this.setBounds(100, 100, 1250, 305);
		this.setMinimumSize(new Dimension(870, 250));
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		this.setBackground(ThemeColors.surfaceDark);
		this.getContentPane().setBackground(ThemeColors.surfaceDark);
		this.getContentPane().setLayout(new BorderLayout());
		this.contentPanel.setOpaque(false);
		this.contentPanel.setBorder(null);
		this.getContentPane().add(this.contentPanel, BorderLayout.CENTER);
		// Five equal rows: original, translation, word buttons, navigation and actions, and
		// status.
		this.contentPanel.setLayout(new GridLayout(5, 1, 0, 0));

		JPanel panel = new JPanel();
		panel.setOpaque(false);
		this.contentPanel.add(panel);
		panel.setLayout(new BorderLayout(0, 0));
		panel.setBorder(new MatteBorder(0, 0, 1, 0, ThemeColors.dividerColor));

		// One handler instance is shared by both fields.
		KeyHandler lis = new KeyHandler(this);

		originalField = new CountField();
		originalField.addKeyListener(lis);
		originalField.setMargin(5);
		originalField.setBorder(new EmptyBorder(0, 5, 0, 0));
		// The original text can be selected but not edited. F3 can still translate a selection
		// taken from it.
		originalField.setEditable(false);
		originalField.setFont(FontRegistry.font18);
		originalField.setBackground(ThemeColors.surfaceDark);
		originalField.setForeground(ThemeColors.steelGray);
		originalField.setText(Strings2.noBlockToTranslate);
		panel.add(originalField, BorderLayout.CENTER);

		originalColorLabel = new JLabel(Strings2.originalLabel);
		originalColorLabel.setToolTipText(Strings2.originalColorTooltip);
		originalColorLabel.addMouseListener(new OriginalColorListener(this));
		originalColorLabel.setBorder(new EmptyBorder(3, 5, 0, 0));
		originalColorLabel.setForeground(ThemeColors.dividerColor);
		panel.add(originalColorLabel, BorderLayout.NORTH);

		JLabel originalCopy = new JLabel("\uf0ab");
		originalCopy.addMouseListener(new CopyOriginalListener(this));
		originalCopy.setToolTipText(Strings2.copyOriginalTooltip);
		originalCopy.setFont(FontRegistry.iconFont14);
		originalCopy.setForeground(ThemeColors.dividerColor);
		originalCopy.setHorizontalAlignment(SwingConstants.CENTER);
		originalCopy.setPreferredSize(new Dimension(30, 30));
		panel.add(originalCopy, BorderLayout.EAST);

		JPanel panel_1 = new JPanel();
		panel_1.setOpaque(false);
		panel_1.setBorder(new MatteBorder(0, 0, 1, 0, ThemeColors.dividerColor));
		this.contentPanel.add(panel_1);
		panel_1.setLayout(new BorderLayout(0, 0));

		translationField = new CountField();
		translationField.setDragEnabled(true);
		translationField.addKeyListener(lis);
		translationField.setMargin(5);
		translationField.setBorder(new EmptyBorder(0, 5, 0, 0));
		translationField.setFont(FontRegistry.font18);
		translationField.setBackground(ThemeColors.surfaceDark);
		translationField.setCaretColor(ThemeColors.steelGray);
		translationField.setText(Strings2.emptyTranslation);
		panel_1.add(translationField, BorderLayout.CENTER);
		translationField.setColumns(10);

		translationColorLabel = new JLabel(Strings2.translationLabel);
		translationColorLabel.setToolTipText(Strings2.translationColorTooltip);

		translationColorLabel.addMouseListener(new ForegroundPickListener(this));
		translationColorLabel.setBorder(new EmptyBorder(3, 5, 0, 0));
		translationColorLabel.setForeground(ThemeColors.dividerColor);
		panel_1.add(translationColorLabel, BorderLayout.NORTH);

		JLabel clearTrans = new JLabel("\uf057");
		clearTrans.addMouseListener(new ClearTextListener(this));
		clearTrans.setToolTipText(Strings2.clearTranslationTooltip);
		clearTrans.setFont(FontRegistry.iconFont14);
		clearTrans.setForeground(ThemeColors.dividerColor);
		clearTrans.setHorizontalAlignment(SwingConstants.CENTER);
		clearTrans.setPreferredSize(new Dimension(30, 30));
		panel_1.add(clearTrans, BorderLayout.EAST);

		JScrollPane scrollPane_1 = new JScrollPane();
		scrollPane_1.setOpaque(false);
		scrollPane_1.getViewport().setOpaque(false);
		scrollPane_1.setBorder(new MatteBorder(0, 0, 1, 0, ThemeColors.dividerColor));
		scrollPane_1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scrollPane_1.getHorizontalScrollBar().setOpaque(false);
		scrollPane_1.getHorizontalScrollBar().setPreferredSize(new Dimension(200, 10));
		scrollPane_1.getHorizontalScrollBar().setUI(new XScrollThinUI());
		this.contentPanel.add(scrollPane_1);

		this.wordPanel = new JPanel();
		this.wordPanel.setOpaque(false);
		FlowLayout flowLayout = (FlowLayout) this.wordPanel.getLayout();
		flowLayout.setHgap(5);
		flowLayout.setAlignment(FlowLayout.CENTER);
		flowLayout.setVgap(8);
		scrollPane_1.setViewportView(wordPanel);

		// The add button is added first and therefore sits at index 0. KeyHandler's digit
		// shortcuts count words from index 1, and the saver skips this button by its text.
		SegmentButton btnWord = new SegmentButton(this, "<html>＋</html>");
		btnWord.setPreferredSize(new Dimension(50, 37));
		btnWord.setToolTipText(Strings2.addWordTooltip);
		wordPanel.add(btnWord);

		JPanel panel_4 = new JPanel();
		panel_4.setOpaque(false);
		panel_4.setBorder(new MatteBorder(0, 0, 1, 0, ThemeColors.dividerColor));
		this.contentPanel.add(panel_4);
		panel_4.setLayout(new BorderLayout(0, 0));

		JPanel panel_5 = new JPanel();
		FlowLayout flowLayout_1 = (FlowLayout) panel_5.getLayout();
		flowLayout_1.setVgap(13);
		flowLayout_1.setHgap(10);
		panel_5.setBackground(ThemeColors.panelBackground);
		panel_4.add(panel_5, BorderLayout.CENTER);

		this.translateSelectionButton = new HoverPanel(Strings2.reloadLabel);
		translateSelectionButton.setPreferredSizeForText(28);
		this.translateSelectionButton.addMouseListener(new RefreshClickListener(this));
		this.translateSelectionButton.setToolTipText(Strings2.translateSelectionTooltip);
		panel_5.add(translateSelectionButton);

		this.translateOriginalButton = new HoverPanel(Strings2.revertLabel);
		translateOriginalButton.setPreferredSizeForText(28);
		this.translateOriginalButton.setToolTipText(Strings2.translateOriginalTooltip);
		this.translateOriginalButton.addMouseListener(new ResetClickListener2(this));
		panel_5.add(translateOriginalButton);

		HoverPanel playBtn = new HoverPanel(Strings2.playLabel);
		playBtn.setPreferredSizeForText(28);
		playBtn.addMouseListener(new PlayClickListener(this));
		playBtn.setToolTipText(Strings2.playTooltip);
		panel_5.add(playBtn);

		HoverPanel goToBtn = new HoverPanel(Strings2.markLabel);
		goToBtn.setPreferredSizeForText(28);
		goToBtn.addMouseListener(new SeekClickListener(this));
		goToBtn.setToolTipText(Strings2.markTooltip);
		panel_5.add(goToBtn);

		JPanel f9 = new JPanel();
		f9.setBackground(ThemeColors.charcoalLight);
		f9.setPreferredSize(new Dimension(80, 60));
		f9.setBorder(new MatteBorder(0, 0, 0, 1, ThemeColors.dividerColor));
		f9.setLayout(new BorderLayout(0, 0));
		// Clicking the left navigation panel behaves like F9, and the right one (below) like F10.
		f9.addMouseListener(new PrevClickListener(this));
		panel_4.add(f9, BorderLayout.WEST);

		JLabel label_2 = new JLabel("F9");
		label_2.setHorizontalAlignment(SwingConstants.CENTER);
		f9.add(label_2, BorderLayout.SOUTH);

		JLabel label = new JLabel("\uf137");
		label.setFont(FontRegistry.iconFont24);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		f9.add(label, BorderLayout.CENTER);

		JPanel f10 = new JPanel();
		f10.setBackground(ThemeColors.charcoalLight);
		f10.setPreferredSize(new Dimension(80, 60));
		f10.setBorder(new MatteBorder(0, 1, 0, 0, ThemeColors.dividerColor));
		f10.setLayout(new BorderLayout(0, 0));
		f10.addMouseListener(new NextClickListener(this));
		panel_4.add(f10, BorderLayout.EAST);

		JLabel label_5 = new JLabel("F10");
		label_5.setHorizontalAlignment(SwingConstants.CENTER);
		f10.add(label_5, BorderLayout.SOUTH);

		JLabel label_7 = new JLabel("\uf138");
		label_7.setFont(FontRegistry.iconFont24);
		label_7.setHorizontalAlignment(SwingConstants.CENTER);
		f10.add(label_7, BorderLayout.CENTER);

		JPanel panel_7 = new JPanel();
		panel_7.setBackground(ThemeColors.panelBackground);
		panel_7.setLayout(new BorderLayout(0, 0));

		this.statusLabel = new JLabel(Strings2.translationKeysHint);
		statusLabel.setBorder(new EmptyBorder(0, 10, 0, 0));
		panel_7.add(statusLabel);
		this.contentPanel.add(panel_7);

		this.previewToggleLabel = new JLabel("\uf0da");
		previewToggleLabel.setFont(FontRegistry.iconFont14);
		previewToggleLabel.addMouseListener(new PreviewToggleListener(this));
		previewToggleLabel.setPreferredSize(new Dimension(50, 30));
		previewToggleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel_7.add(previewToggleLabel, BorderLayout.EAST);

		this.modeLabel = new JLabel(Strings2.groupModeLabel);

		modeLabel.setPreferredSize(new Dimension(80, 32));
		modeLabel.setBorder(new MatteBorder(0, 0, 0, 1, ThemeColors.dividerColor));
		panel_7.add(modeLabel, BorderLayout.WEST);

		this.previewScroll = new JScrollPane();
		this.previewScroll.setOpaque(false);

		this.previewScroll.setBorder(new MatteBorder(0, 1, 0, 0, ThemeColors.dividerColor));
		this.previewScroll.setPreferredSize(new Dimension(300, 200));
		this.previewArea = new JTextArea();
		this.previewArea.setOpaque(false);
		this.previewArea.setEditable(false);
		this.previewScroll.setViewportView(previewArea);
		// The preview sits east of the five-row grid. Its visibility decides whether F3 output
		// goes to the preview area or to the status line.
		this.getContentPane().add(previewScroll, BorderLayout.EAST);

		// saved words are Base64 entries separated by '@'
		String words = AppSettings.preferences.get("ui.transtelper.words", "NULL");
		// A missing key yields "NULL". Each entry is Base64 of the UTF-8 word followed by '@'.
		// Because String.split drops trailing empty strings, "X@Y@" gives exactly X and Y.
		if (!words.equals("NULL") && !words.equals("")) {
			String[] w = words.split("@");
			for (int j = 0; j < w.length; j++) {

				// addWord rejects duplicates, so a repeated saved word only sets the status text.
				addWord(StringUtils.newStringUtf8(Base64.decodeBase64(w[j])));
			}

		}

		int ori = AppSettings.preferences.getInt("ui.transhelper.oricolor", -1);
		// -1 marks "not stored", in which case the default colors are kept.
		if (ori != -1) {
			originalField.setForeground(new Color(ori));
		}

		int trans = AppSettings.preferences.getInt("ui.transhelper.transcolor", -1);
		if (trans != -1) {
			translationField.setForeground(new Color(trans));
		}

		// Words and colors are persisted each time the dialog loses activation.
		this.addWindowListener(new WindowDeactivateSaver(this));

		// Undo is installed only after the field's initial text has been set.
		undoManager = TextUndoHelper.installUndoRedo(translationField);

		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}

	@Override
	public final void setVisible(boolean show) {
		// The dialog is shown or hidden before the checks below, so it appears even with an empty
		// timeline; in that case fields are not reloaded.
		super.setVisible(show);
		if (show) {

			if (BlockTimeline.getInstance().getBlocks().size() == 0) {
				return;
			}

			// The group prompt appears only while no group is set. showEntry presets one, so the
			// prompt is skipped on that path.
			if (currentType == -1) {
				int tr = -1;
				String input = (String) JOptionPane.showInputDialog(this, Strings2.translationGroupQuestion,
						Strings2.translationGroupTitle,
						JOptionPane.PLAIN_MESSAGE, null,
						new String[] { "1", "2", "3", "4", "5", Messages.specialA, Messages.specialB },
						Messages.specialA);
				if (input != null) {
					if (input.equals(Messages.specialA)) {
						tr = 6;
					} else if (input.equals(Messages.specialB)) {
						tr = 7;
					} else {
						// The other choices are "1" to "5", which parse directly. The two special
						// choices map to 6 and 7.
						tr = Integer.parseInt(input);
					}
				}

				currentType = tr;

				// Cancelling leaves tr at -1, so the group becomes 1 and the method returns
				// without loading a block. The next show skips the prompt.
				if (currentType == -1) {
					currentType = 1;
					return;
				}
			}
			// Sorting first makes "first block of the group" and the index-based navigation follow
			// the list's sort order.
			Collections.sort(BlockTimeline.getInstance().getBlocks());
			if (currentEntry == null) {
				// Picks the first visible block of the group. If none exists, currentEntry stays
				// null and placeholders appear.
				for (TimelineBlock l : BlockTimeline.getInstance().getBlocks()) {
					if (!l.isHidden() && l.group == currentType) {
						currentEntry = l;
						break;
					}
				}
			} else {
				// A block removed from the timeline is dropped rather than shown.
				if (BlockTimeline.getInstance().getBlocks().indexOf(currentEntry) == -1) {
					currentEntry = null;
				}
			}

			refreshFields();
			// Groups 2 to 7 get their own label text; 1 and any other value fall to the default.
			switch (currentType) {
			case 2:
				modeLabel.setText(String.format(Strings2.groupModeFormat, Messages.typeTwo));
				break;
			case 3:
				modeLabel.setText(String.format(Strings2.groupModeFormat, Messages.typeThree));
				break;
			case 4:
				modeLabel.setText(String.format(Strings2.groupModeFormat, Messages.typeFour));
				break;
			case 5:
				modeLabel.setText(String.format(Strings2.groupModeFormat, Messages.typeFive));
				break;
			case 6:
				modeLabel.setText(String.format(Strings2.groupModeFormat, Messages.specialA));
				break;
			case 7:
				modeLabel.setText(String.format(Strings2.groupModeFormat, Messages.specialB));
				break;
			default:
				modeLabel.setText(String.format(Strings2.groupModeFormat, Messages.typeDefault));
				break;
			}
			modeLabel.setForeground(ThemeColors.getAccentColor(currentType));
		}
	}

	/**
	 * Loads currentEntry into both fields and syncs the timeline panel to it.
	 */
	final void refreshFields() {
		if (currentEntry == null) {
			originalField.setText(Strings2.noBlockToTranslate);
			translationField.setText(Strings2.emptyTranslation);
			return;
		}
		// The style value holds the original text. On first visit it is seeded from the block's
		// current text, so the text seen before any translation becomes the original.
		if (currentEntry.getStyle() == null) {

			currentEntry.setStyle(currentEntry.getText(false, ""));

		}
		originalField.setText(currentEntry.getStyle());

		translationField.setText(currentEntry.getText(false, ""));

		statusLabel.setText(Strings2.translationKeysHint);
		// The preview is rebuilt for the new block before the timeline selection, scroll, repaint
		// and enqueue steps.
		updateConflictPreview();

		TimelinePanel.getInstance().selectOnly(currentEntry);
		TimelinePanel.getInstance().scrollRectToVisible(currentEntry.getBounds());
		TimelinePanel.getInstance().repaintPanel(false);
		PendingSlideThread.enqueue(currentEntry);
	}

	/**
	 * Lists other visible blocks that share this block's original and have already been translated
	 * differently. For example, if two blocks have the original "Hi" and one now reads "Salut",
	 * the preview shows a header, "Hi", then that block's time and "Salut".
	 */
	private void updateConflictPreview() {
		previewArea.setText("");
		if (currentEntry == null) {
			return;
		}
		// Blocks with a blank or missing original produce no preview.
		if (GenericValidator.isBlankOrNull(currentEntry.getStyle())) {
			return;
		}

		boolean isfound = false;
		StringBuilder stringbuidler = null;
		for (TimelineBlock subtitle : BlockTimeline.getInstance().getBlocks()) {
			if (subtitle.isHidden()) {
				continue;
			}
			// A block counts only if it has an original, its text differs from that original (so
			// it was translated), it is not the current block, and it has the same original.
			if (subtitle.getStyle() != null
					&& !subtitle.getText(false, "").equals(subtitle.getStyle()) && !subtitle.equals(currentEntry)
					&& subtitle.getStyle().equals(currentEntry.getStyle())) {
				// The header and the shared original are written once, before the first match.
				if (!isfound) {
					isfound = true;
					stringbuidler = new StringBuilder(Strings2.conflictHeader).append("\n");
					stringbuidler.append(Strings2.conflictOriginalPrefix).append(subtitle.getStyle()).append("\n\n");
				}
				stringbuidler.append(String.format(Strings2.conflictTimeFormat, Timecodes.formatTime(subtitle.startTime, 100, 0.0f))).append("\n");
				stringbuidler.append(subtitle.getText(false, ""));
				stringbuidler.append("\n\n");
			}

		}
		// With no match, the preview stays empty from the clear at the top.
		if (isfound) {
			previewArea.setText(stringbuidler.toString());
		}

	}

	/**
	 * Hidden blocks are ignored. Adopting the block's group means setVisible skips the group
	 * prompt and loads this block, unless it is missing from the timeline, in which case
	 * currentEntry is set to null.
	 */
	public final void showEntry(TimelineBlock sub) {
		if (sub.isHidden())
			return;
		currentEntry = sub;
		currentType = sub.group;
		setVisible(true);
	}

	// discards the unsaved changes of the translation field
	final void reset() {
		if (currentEntry == null)
			return;
		// The block's stored text is restored and the undo history cleared, so the discarded edits
		// cannot be brought back with undo.
		translationField.setText(currentEntry.getText(false, ""));
		undoManager.discardAllEdits();
		statusLabel.setText(Strings2.translationKeysHint);
	}

	/**
	 * Does nothing when no block is loaded. Every navigation path calls this before moving.
	 */
	final void saveCurrentEntry() {
		if (currentEntry == null)
			return;
		// Keep this order: the command is built before setText, refreshed after it, and only then
		// passed to CommandHistory.execute.
		NameCommand command = new NameCommand(currentEntry);
		currentEntry.setText(translationField.getText());
		command.refresh();
		CommandHistory.execute(command);
	}

	/**
	 * Exact-text duplicates, including the add button's text, are refused with a status message.
	 * Otherwise the button is appended and the panel revalidated.
	 */
	void addWord(String text) {
		Component[] comps = wordPanel.getComponents();

		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof SegmentButton) {

				if (((SegmentButton) comps[i]).getText().equals(text)) {
					statusLabel.setText(Strings2.wordInListStatus);
					return;
				}
			}
		}
		wordPanel.add(new SegmentButton(this, text));
		wordPanel.revalidate();
	}

}
