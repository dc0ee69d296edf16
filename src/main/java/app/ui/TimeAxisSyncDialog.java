/*
 * Modal dialog that shows two tracks of subtitle blocks side by side so that one track can take
 * the other's timing. populateBlocks reads the timeline panel's selection, splits it by layer into
 * two lists, stores each list as a "blocks" client property on the header button of its side, and
 * fills each text area with one line per block. Pressing a side's button disables the opposite
 * button and enables the opposite text area. applyEdits copies times only when the right button is
 * disabled: it puts the left blocks' start and end times onto the right blocks and sets their text
 * from the edited lines.
 */
package app.ui;


import lang.ButtonStrings;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.Element;

import org.daltanix.views.ui.XScrollThinUI;
import org.daltanix.views.ui.XSplitPanUI;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.ui2.LineNumberHeader;

public final class TimeAxisSyncDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	/**
	 * Each header button carries its side's block list as a client property, and whether it is
	 * enabled records which side was chosen.
	 */
	JButton firstTrackButton;
	JButton secondTrackButton;
	/**
	 * Both text areas start disabled; only the side opened by the opposite button becomes
	 * editable.
	 */
	JTextArea firstTextArea;
	JTextArea secondTextArea;
	/**
	 * Shows why a selection was rejected or why applyEdits refused the edit.
	 */
	private JLabel statusLabel;

	public TimeAxisSyncDialog() {
		setIconImage(AppIcons.icon32);
		setTitle("$\u65f6\u95f4\u8f74\u540c\u6b65" + ButtonStrings.titleSuffix);
		setBounds(100, 100, 786, 650);
		setMinimumSize(new Dimension(700, 400));
		setModal(true);
		setAlwaysOnTop(true);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setLayout(new BorderLayout(10, 10));
		contentPanel.setBorder(new EmptyBorder(10, 10, 5, 10));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		JSplitPane splitPane = new JSplitPane();
		// A resize weight of 0.5 shares extra width evenly, so both sides stay the same size.
		splitPane.setResizeWeight(0.5);
		splitPane.setBorder(new LineBorder(ThemeColors.panelBackground, 1, true));
		XSplitPanUI ui = new XSplitPanUI();
		ui.setCompact(true);
		splitPane.setUI(ui);
		contentPanel.add(splitPane, BorderLayout.CENTER);
		JScrollPane firstScrollPane = new JScrollPane();
		firstScrollPane.setBorder(null);
		firstScrollPane.setBackground(ThemeColors.surfaceDark);
		firstScrollPane.getVerticalScrollBar().setBackground(ThemeColors.surfaceDark);
		firstScrollPane.getVerticalScrollBar().setUI(new XScrollThinUI());
		firstScrollPane.getHorizontalScrollBar().setBackground(ThemeColors.surfaceDark);
		firstScrollPane.getHorizontalScrollBar().setUI(new XScrollThinUI());
		splitPane.setLeftComponent(firstScrollPane);
		firstTrackButton = new JButton("使用这边时间轴");
		firstTrackButton.addActionListener(new LeftArrowListener(this));
		firstTrackButton.setFocusable(false);
		// The button sits in the column header, so it stays visible above the text while
		// scrolling.
		firstScrollPane.setColumnHeaderView(firstTrackButton);
		firstTextArea = new JTextArea();
		firstTextArea.setBorder(new EmptyBorder(0, 5, 0, 0));
		firstTextArea.setForeground(ThemeColors.overlayWhite);
		firstTextArea.setBackground(ThemeColors.surfaceDark);
		firstTextArea.setSelectedTextColor(ThemeColors.overlayWhite);
		firstTextArea.setCaretColor(ThemeColors.accent);
		firstScrollPane.setViewportView(firstTextArea);
		// The line-number header helps match the right side's line count, which applyEdits
		// requires to equal its block count.
		LineNumberHeader header = new LineNumberHeader(firstTextArea);
		header.setBackground(ThemeColors.surfaceDark);
		header.setForeground(ThemeColors.frostWhite50);
		header.setLineColor(ThemeColors.accent);
		firstScrollPane.setRowHeaderView(header);
		JScrollPane secondScrollPane = new JScrollPane();
		secondScrollPane.setBorder(null);
		secondScrollPane.setBackground(ThemeColors.surfaceDark);
		secondScrollPane.getVerticalScrollBar().setBackground(ThemeColors.surfaceDark);
		secondScrollPane.getVerticalScrollBar().setUI(new XScrollThinUI());
		secondScrollPane.getHorizontalScrollBar().setBackground(ThemeColors.surfaceDark);
		secondScrollPane.getHorizontalScrollBar().setUI(new XScrollThinUI());
		// Sharing one vertical model means scrolling either side scrolls both, so line i of each
		// area stays on the same row; horizontal scrolling stays independent.
		secondScrollPane.getVerticalScrollBar().setModel(firstScrollPane.getVerticalScrollBar().getModel());
		splitPane.setRightComponent(secondScrollPane);
		secondTrackButton = new JButton("使用这边时间轴");
		secondTrackButton.addActionListener(new RightArrowListener(this));
		secondTrackButton.setFocusable(false);
		secondScrollPane.setColumnHeaderView(secondTrackButton);
		secondTextArea = new JTextArea();
		secondTextArea.setBorder(new EmptyBorder(0, 5, 0, 0));
		secondTextArea.setForeground(ThemeColors.overlayWhite);
		secondTextArea.setBackground(ThemeColors.surfaceDark);
		secondTextArea.setSelectedTextColor(ThemeColors.overlayWhite);
		secondTextArea.setCaretColor(ThemeColors.accent);
		secondScrollPane.setViewportView(secondTextArea);
		LineNumberHeader header2 = new LineNumberHeader(secondTextArea);
		header2.setBackground(ThemeColors.surfaceDark);
		header2.setForeground(ThemeColors.frostWhite50);
		header2.setLineColor(ThemeColors.accent);
		secondScrollPane.setRowHeaderView(header2);
		statusLabel = new JLabel(" ");
		statusLabel.setForeground(ThemeColors.gold);
		contentPanel.add(statusLabel, BorderLayout.SOUTH);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		JButton cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.addActionListener(new CloseDialogListener(this));
		buttonPanel.add(cancelButton);
		JButton okButton = new JButton(ButtonStrings.ok);
		okButton.addActionListener(new CloseDialogListener2(this));
		buttonPanel.add(okButton);
		// populateBlocks runs only after both buttons, text areas and the status label exist,
		// since it sets all of them.
		populateBlocks();
		AppUtils.centerOnScreen(this);
	}

	private void populateBlocks() {
		// Everything starts disabled, so a rejected selection leaves no way to choose a side; only
		// a valid split enables the buttons again.
		firstTrackButton.setEnabled(false);
		secondTrackButton.setEnabled(false);
		firstTextArea.setEnabled(false);
		secondTextArea.setEnabled(false);
		ArrayList<TimelineBlock> selectedBlocks = TimelinePanel.getInstance().getSelectedItems();
		// Fewer than four selected blocks are rejected outright. With four or more, any split
		// between two layers passes, for example three and one.
		if (selectedBlocks.size() < 4) {
			this.statusLabel.setText("?");
			return;
		}
		HashSet<Integer> layerIds = new HashSet<>();
		for (TimelineBlock block : selectedBlocks) {
			layerIds.add(block.layer);
		}
		// The blocks must fall on exactly two distinct layers; one or three layers set the status
		// text and stop here.
		if (layerIds.size() != 2) {
			this.statusLabel.setText("$\u6240\u9009\u5b57\u5e55\u5fc5\u987b\u5206\u5e03\u57282\u4e2a\u8f68\u9053\u4e2d");
			return;
		}
		// Sorting first keeps each side's lines in the order TimelineBlock's compareTo defines,
		// which is also the order of its block list.
		Collections.sort(selectedBlocks);
		// HashSet order is not defined, so layer1 may be the higher layer; the swap below handles
		// that.
		Object[] array = layerIds.toArray();
		int layer1 = (int) array[0];
		int layer2 = (int) array[1];
		ArrayList<TimelineBlock> lines1 = new ArrayList<>();
		ArrayList<TimelineBlock> lines2 = new ArrayList<>();
		StringBuilder temp1 = new StringBuilder();
		StringBuilder temp2 = new StringBuilder();
		// Line i of each text area belongs to block i of the list for the same side.
		for (TimelineBlock block : selectedBlocks) {
			if (block.layer == layer1) {
				temp1.append(block.getText(false, "")).append("\n");
				lines1.add(block);
			} else if (block.layer == layer2) {
				temp2.append(block.getText(false, "")).append("\n");
				lines2.add(block);
			}
		}
		// Removes the trailing newline. Both builders are non-empty because each layer has at
		// least one block. Example: "a\nb\n" becomes "a\nb".
		temp1.setLength(temp1.length() - 1);
		temp2.setLength(temp2.length() - 1);
		String str1;
		String str2;
		// The lower layer always goes to the left side
		if (layer1 > layer2) {
			str1 = temp2.toString();
			firstTrackButton.putClientProperty("blocks", lines2);
			str2 = temp1.toString();
			secondTrackButton.putClientProperty("blocks", lines1);
		} else {
			str1 = temp1.toString();
			firstTrackButton.putClientProperty("blocks", lines1);
			str2 = temp2.toString();
			secondTrackButton.putClientProperty("blocks", lines2);
		}
		firstTextArea.setText(str1);
		secondTextArea.setText(str2);
		firstTrackButton.setEnabled(true);
		secondTrackButton.setEnabled(true);
	}

	/**
	 * Returns true only after copying, which needs the right button to be disabled. It returns
	 * false when the right button is still enabled, and false with a status message when the right
	 * side's line count differs from its block count.
	 */
	final boolean applyEdits() {
		if (!secondTrackButton.isEnabled()) {
			ArrayList<TimelineBlock> blocksLeft = (ArrayList<TimelineBlock>) firstTrackButton
					.getClientProperty("blocks");
			ArrayList<TimelineBlock> blocksRight = (ArrayList<TimelineBlock>) secondTrackButton
					.getClientProperty("blocks");
			JTextArea textArea = secondTextArea;
			Element rootElement = textArea.getDocument().getDefaultRootElement();
			// The root element holds one child per line; an empty document still counts as one
			// line.
			int numLines = rootElement.getElementCount();
			// Example: 5 right blocks but 4 edited lines sets the status with the number 5 and
			// returns false, changing nothing.
			if (blocksRight.size() != numLines) {
				this.statusLabel.setText("\u7f16\u8f91\u4fa7\u884c\u6570\u5fc5\u987b\u4e3a" + blocksRight.size());
				return false;
			} else {
				ArrayList<String> lines = new ArrayList<>(numLines);
				for (int i = 0; i < numLines; i++) {
					int start = rootElement.getElement(i).getStartOffset();
					int end = rootElement.getElement(i).getEndOffset();
					try {
						// An element's end offset includes its line break, so end - start - 1
						// drops it; a line that cannot be read becomes an empty string.
						String line = textArea.getText(start, end - start - 1);
						lines.add(line);
					} catch (Exception e) {
						lines.add("");
					}
				}
				// Copy the left side's timing onto the right side's blocks, with the edited text
				int count = blocksLeft.size() > lines.size() ? lines.size() : blocksLeft.size();
				for (int i = 0; i < count; i++) {
					long startTime = blocksLeft.get(i).startTime;
					long endTime = blocksLeft.get(i).endTime;
					blocksRight.get(i).applyRange(startTime, endTime, -1);
					blocksRight.get(i).setText(lines.get(i));
				}
				return true;
			}
		} else {
			return false;
		}
	}
}
