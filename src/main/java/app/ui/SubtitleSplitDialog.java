/*
 * Dialog for spreading lines of text over a time range as timeline blocks. The user edits text in
 * the central area and sets start, end and duration fields; each current-time button copies the
 * timeline's time in and recomputes duration. Buttons on the third grid row import, break or tidy
 * the text. Confirming calls createBlocksFromText, which reads the text, the start and end fields
 * and the split mode, adds one block per line to the current track, and passes them all to the
 * command history as one batch command.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

import org.daltanix.main.DaltaNix;
import org.daltanix.views.ui.XScrollUI;

import app.ui2.ControlBase;
import font.FontRegistry;
import app.icons.AppIcons;
import lang.Strings2;
import app.timecode.BlockTimeline;
import app.timecode.GroupStore;
import app.timecode.Timecodes;
import app.tracks.BatchShowCommand;
import app.tracks.CommandHistory;
import app.subtitle.AppUtils;

public final class SubtitleSplitDialog extends JDialog {
	JTextField separatorField;
	/**
	 * The three time fields are kept in step only by the two set-time listeners;
	 * createBlocksFromText reads start and end, never duration.
	 */
	ControlBase startTimeField;
	ControlBase endTimeField;
	ControlBase durationField;
	JTextArea textArea;
	/**
	 * Index 0 selects even splitting; any other index splits by line length.
	 */
	JComboBox modeCombo;

	public SubtitleSplitDialog() {
		this.setIconImage(AppIcons.icon32);
		this.setTitle(Strings2.splitDialogTitle);
		this.setBounds(100, 100, 630, 510);
		this.setAlwaysOnTop(true);
		this.setMinimumSize(new Dimension(520, 480));
		this.getContentPane().setLayout(new BorderLayout());
		// 1 is WindowConstants.HIDE_ON_CLOSE, so closing hides the dialog rather than disposing
		// it.
		this.setDefaultCloseOperation(1);
		this.setBackground(ThemeColors.surfaceDark);
		JScrollPane textPanel = new JScrollPane();
		this.getContentPane().add(textPanel, "Center");
		textPanel.setBorder(new CompoundBorder(new EmptyBorder(0, 5, 0, 5), new LineBorder(ThemeColors.panelBackground)));

		textPanel.getHorizontalScrollBar().setUI(new XScrollUI());
		textPanel.getVerticalScrollBar().setUI(new XScrollUI());

		textArea = new JTextArea();
		textArea.setBorder(new EmptyBorder(0, 5, 0, 0));
		textArea.setForeground(ThemeColors.overlayWhite);
		textArea.setBackground(ThemeColors.surfaceDark);
		textArea.setSelectedTextColor(ThemeColors.overlayWhite);
		textArea.setCaretColor(ThemeColors.accent);
		textArea.setFont(FontRegistry.font16);
		textPanel.setViewportView(textArea);

		// Bottom bar, right-aligned (FlowLayout 2 is RIGHT), holding the mode combo and the
		// confirm button.
		JPanel panel2 = new JPanel(new FlowLayout(2));
		this.getContentPane().add(panel2, "South");
		modeCombo = new JComboBox();
		String[] strings = new String[] { Strings2.splitModeEven, Strings2.splitModeByLength };
		modeCombo.setModel(new DefaultComboBoxModel(strings));
		panel2.add(modeCombo);

		JButton button;
		(button = new JButton(Strings2.splitConfirmLabel)).addActionListener(new SplitConfirmListener(this));
		panel2.add(button);

		JPanel panel3;
		(panel3 = new JPanel()).setBorder(new EmptyBorder(5, 5, 5, 5));
		this.getContentPane().add(panel3, "North");
		GridBagLayout gridBagLayout2 = new GridBagLayout();
		// Column 3 takes all spare width; the trailing Double.MIN_VALUE entries give the last
		// column and row a tiny nonzero weight.
		gridBagLayout2.columnWidths = new int[5];
		gridBagLayout2.columnWidths[1] = 31;
		gridBagLayout2.rowHeights = new int[4];
		gridBagLayout2.columnWeights = new double[] { 0.0D, 0.0D, 0.0D, 1.0D, Double.MIN_VALUE };
		gridBagLayout2.rowWeights = new double[] { 0.0D, 0.0D, 0.0D, Double.MIN_VALUE };
		panel3.setLayout(gridBagLayout2);
		JLabel label1 = new JLabel(Strings2.splitStartLabel);
		GridBagConstraints gridBagConstraints2;
		(gridBagConstraints2 = new GridBagConstraints()).anchor = 17;
		gridBagConstraints2.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		panel3.add(label1, gridBagConstraints2);
		(startTimeField = new ControlBase()).setPreferredSize(new Dimension(86, 20));
		// Start defaults to the timeline's current time, end to 10000 later and duration to 10000,
		// so the three fields agree when the dialog opens.
		startTimeField.setTime(BlockTimeline.getInstance().getCurrentTime());
		GridBagConstraints gridBagConstraints3;
		(gridBagConstraints3 = new GridBagConstraints()).insets = new Insets(0, 0, 5, 5);
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 0;
		panel3.add(startTimeField, gridBagConstraints3);

		JButton button2;
		(button2 = new JButton(Strings2.useCurrentTimeLabel)).setFocusable(false);
		button2.addActionListener(new SetStartTimeListener(this));
		button2.setFont(FontRegistry.font14);
		GridBagConstraints gridBagConstraints4;
		(gridBagConstraints4 = new GridBagConstraints()).fill = 2;
		gridBagConstraints4.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints4.gridx = 2;
		gridBagConstraints4.gridy = 0;
		panel3.add(button2, gridBagConstraints4);

		JPanel panel4 = new JPanel();
		GridBagConstraints gridBagConstraints5;
		(gridBagConstraints5 = new GridBagConstraints()).gridheight = 2;
		gridBagConstraints5.insets = new Insets(0, 0, 5, 0);
		gridBagConstraints5.fill = 2;
		gridBagConstraints5.gridx = 3;
		gridBagConstraints5.gridy = 0;
		panel3.add(panel4, gridBagConstraints5);
		panel4.setBorder(new MatteBorder(0, 2, 0, 0, ThemeColors.frostWhite50));
		FlowLayout layout1;
		(layout1 = (FlowLayout) panel4.getLayout()).setVgap(25);
		layout1.setAlignment(3);
		JLabel label2;
		(label2 = new JLabel("\u21d2")).setForeground(ThemeColors.frostWhite50);
		panel4.add(label2);
		JLabel label3 = new JLabel(Strings2.splitDurationLabel);
		panel4.add(label3);
		durationField = new ControlBase();
		panel4.add(durationField);
		durationField.setPreferredSize(new Dimension(86, 20));
		durationField.setTime(10000L);
		JLabel label4 = new JLabel(Strings2.splitEndLabel);
		GridBagConstraints endLabelConstraints;
		(endLabelConstraints = new GridBagConstraints()).anchor = 17;
		endLabelConstraints.insets = new Insets(0, 0, 5, 5);
		endLabelConstraints.gridx = 0;
		endLabelConstraints.gridy = 1;
		panel3.add(label4, endLabelConstraints);
		(endTimeField = new ControlBase()).setPreferredSize(new Dimension(86, 20));
		endTimeField.setTime(BlockTimeline.getInstance().getCurrentTime() + 10000L);
		GridBagConstraints gridBagConstraints6;
		(gridBagConstraints6 = new GridBagConstraints()).insets = new Insets(0, 0, 5, 5);
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 1;
		panel3.add(endTimeField, gridBagConstraints6);
		JButton button3;
		(button3 = new JButton(Strings2.useCurrentTimeLabel)).setFocusable(false);
		GridBagConstraints gridBagConstraints7;
		(gridBagConstraints7 = new GridBagConstraints()).fill = 2;
		gridBagConstraints7.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints7.gridx = 2;
		gridBagConstraints7.gridy = 1;
		panel3.add(button3, gridBagConstraints7);
		button3.setFont(FontRegistry.font14);
		button3.addActionListener(new SetEndTimeListener(this));
		(button = new JButton("\uf149")).setFont(FontRegistry.iconFont14);
		button.setToolTipText(Strings2.importTextTooltip);
		GridBagConstraints gridBagConstraints8;
		(gridBagConstraints8 = new GridBagConstraints()).anchor = 17;
		gridBagConstraints8.insets = new Insets(0, 0, 0, 5);
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 2;
		panel3.add(button, gridBagConstraints8);
		button.addActionListener(new TextSourceListener(this));

		FlowLayout layout2;
		(layout2 = (FlowLayout) (panel2 = new JPanel()).getLayout()).setAlignment(2);
		GridBagConstraints gridBagConstraints9;
		(gridBagConstraints9 = new GridBagConstraints()).gridwidth = 3;
		gridBagConstraints9.fill = 1;
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 2;
		panel3.add(panel2, gridBagConstraints9);
		panel2.add(new JLabel(Strings2.separatorLabel));
		separatorField = new JTextField();
		separatorField.setColumns(2);
		panel2.add(separatorField);
		separatorField.setText(Strings2.defaultSeparator);
		JButton jButton3 = new JButton(Strings2.breakLinesLabel);
		panel2.add(jButton3);
		jButton3.setFocusable(false);
		JButton jButton4;
		(jButton4 = new JButton(Strings2.formatTextLabel)).addActionListener(new TextFormatListener(this));
		panel2.add(jButton4);
		// The break-lines button passes the separator field's text to
		// StringUtils2.breakAfterDelimiter; the format button calls removeBlankLines.
		jButton3.addActionListener(new TextReplaceListener(this));
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 10);
	}

	public final void setText(String text) {
		this.textArea.setText(text);
	}

	// turns each text line into a timeline block between the start and end time
	static void createBlocksFromText(SubtitleSplitDialog dialog) {
		// Only spaces are stripped before this test, so text of only spaces does nothing; text of
		// only newlines passes, but split drops trailing empty strings, giving zero lines and the
		// return below.
		if (!dialog.textArea.getText().replace(" ", "").equals("")) {
			String[] lines = dialog.textArea.getText().split("\n");
			// Both times are parsed from the fields' displayed text through Timecodes.parseTime.
			long startTime = Timecodes.parseTime(dialog.startTimeField.getText(), 100, 0.0F);
			long endTime = Timecodes.parseTime(dialog.endTimeField.getText(), 100, 0.0F);
			long totalDuration = endTime - startTime;
			// A range shorter than 10 also stops here, before the batch command exists, so nothing
			// is added.
			if (lines.length <= 0 || totalDuration < 10L) {
				return;
			}
			// Collects every block added below; each block goes onto the track as it is made, and
			// the batch runs once at the end.
			BatchShowCommand batchShowCommand = new BatchShowCommand(null, lines.length);
			if (dialog.modeCombo.getSelectedIndex() == 0) {
				// Integer division drops the remainder: start 0, end 10000 and 3 lines give 3333
				// each, so blocks 0-3333, 3333-6666 and 6666-9999, leaving the last unit unused.
				long lineDuration = totalDuration / lines.length;
				for (int i = 0; i < lines.length; i++) {
					TimelineBlock block;
					(block = new TimelineBlock(lines[i])).setRange(startTime + i * lineDuration, startTime + (i + 1) * lineDuration, -1);
					// Each block gets the default group before it is added to the current track.
					block.group = GroupStore.getInstance().getDefaultGroup();
					BlockTimeline.getInstance().addBlock(block, TimelinePanel.getInstance().currentTrack, true);
					batchShowCommand.addItem(block);
				}
			} else {
				// time is shared by line length; an empty line counts as one character
				float totalLength = 0.0F;
				// Example: lines "ab", "" and "abcd" give totalLength 2 + 1 + 4 = 7.
				for (int i = 0; i < lines.length; i++) {
					if (lines[i].length() == 0) {
						totalLength += 1.0F;
					} else {
						totalLength += (float) lines[i].length();
					}
				}
				long blockStart = startTime;
				for (int i = 0; i < lines.length; i++) {
					long lineDuration;
					if (lines[i].length() == 0) {
						// An empty line is weighted as one character, so it still gets a share of
						// the range.
						lineDuration = (long) (1.0F / totalLength * totalDuration);
					} else {
						// Each share is truncated to a long: with totalLength 7 and duration 10000
						// the three example lines get 2857, 1428 and 5714, so the last block ends
						// at 9999.
						lineDuration = (long) (lines[i].length() / totalLength * totalDuration);
					}
					TimelineBlock block;
					(block = new TimelineBlock(lines[i])).setRange(blockStart, blockStart + lineDuration, -1);
					block.group = GroupStore.getInstance().getDefaultGroup();
					BlockTimeline.getInstance().addBlock(block, TimelinePanel.getInstance().currentTrack, true);
					// Blocks are laid end to end from the running start, so truncation losses
					// collect at the end of the range rather than as gaps between blocks.
					blockStart += lineDuration;
					batchShowCommand.addItem(block);
				}
			}
			// Runs once with all blocks, after every one is already on the track.
			CommandHistory.execute(batchShowCommand);
		}
	}
}
