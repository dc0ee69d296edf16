/*
 * Summary dialog built entirely in its constructor from one pass over the given blocks. The pass
 * tracks the earliest start, the latest end, the summed durations, the summed text lengths and the
 * set of tracks. The count row is always shown. The other rows appear only for a non-empty list,
 * because the start would otherwise remain Long.MAX_VALUE.
 */
package app.ui;

import lang.Strings2;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import app.icons.AppIcons;
import app.subtitle.AppUtils;
import app.timecode.Timecodes;
import lang.ButtonStrings;
import org.daltanix.main.DaltaNix;

/** Properties of several selected blocks together: their count, time span, summed duration, tracks and text length. */
public final class MultiBlockPropertiesDialog extends JDialog {

	private JPanel propertyPanel = new JPanel(new GridLayout(0, 2, 10, 4));

	public MultiBlockPropertiesDialog(List<TimelineBlock> blocks) {
		setIconImage(AppIcons.icon32);
		setTitle(Strings2.blockPropertiesTitle);
		setModal(true);
		setAlwaysOnTop(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		propertyPanel.setBorder(new EmptyBorder(10, 10, 5, 10));
		getContentPane().add(propertyPanel, BorderLayout.CENTER);
		// first starts at Long.MAX_VALUE and last at 0, so the first block always replaces both.
		long first = Long.MAX_VALUE, last = 0, total = 0;
		int chars = 0;
		// TreeSet drops duplicate tracks and keeps them sorted; blocks on tracks 3, 1 and 3 show
		// as "[1, 3]".
		TreeSet<Integer> tracks = new TreeSet<>();
		for (TimelineBlock block : blocks) {
			first = Math.min(first, block.startTime);
			last = Math.max(last, block.endTime);
			// A sum, not the span: two overlapping blocks of 4000 each give a total of 8000, while
			// first to last may cover only 6000.
			total += block.getDuration();
			// Same getText(false, null) as the single-block dialog, so the counts agree.
			chars += block.getText(false, null).length();
			tracks.add(block.getLayer());
		}
		addRow(Strings2.blockCountRow, Integer.toString(blocks.size()));
		// With no blocks only the count row "0" is shown, which keeps Long.MAX_VALUE from being
		// formatted.
		if (!blocks.isEmpty()) {
			addRow(Strings2.blockStartColumn, Timecodes.formatTime(first, 500, 0.0f));
			addRow(Strings2.blockEndColumn, Timecodes.formatTime(last, 500, 0.0f));
			addRow(Strings2.totalDurationRow, Timecodes.formatTime(total, 500, 0.0f));
			addRow(Strings2.blockTrackRow, tracks.toString());
			addRow(Strings2.blockCharsRow, Integer.toString(chars));
		}
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		JButton okButton = new JButton(ButtonStrings.ok);
		okButton.addActionListener(e -> dispose());
		buttonPanel.add(okButton);
		pack();
		AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 1);
	}

	private void addRow(String name, String value) {
		propertyPanel.add(new JLabel(name));
		JLabel valueLabel = new JLabel(value);
		valueLabel.setForeground(ThemeColors.accent);
		propertyPanel.add(valueLabel);
	}
}
