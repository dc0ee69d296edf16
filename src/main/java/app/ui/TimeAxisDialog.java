/*
 * Modal dialog that aligns selected timeline blocks whose start and end times lie within a
 * tolerance of a block with a smaller layer number. refreshCount previews how many blocks would
 * move, using the same matching rules as applyAlignment, which moves each match onto its parent's
 * times, optionally binds it as a child, and submits everything as one command group. Both scan
 * the selected blocks sorted by timeComparator.
 */
package app.ui;

import app.tracks.CommandHistory;
import app.tracks.CompositeCommand;
import app.tracks.LinkCommand;
import app.tracks.MoveCommand;
import app.icons.AppIcons;
import app.subtitle.AppUtils;
import lang.ButtonStrings;
import app.timecode.BlockTimeline;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

public final class TimeAxisDialog 
extends JDialog {
   private final JPanel panel = new JPanel();
   JSpinner toleranceSpinner;
   private JLabel countLabel;
   Comparator timeComparator = new EntryRankComparator(this);
   JCheckBox bindCheckBox;

	public TimeAxisDialog() {
		this.setIconImage(AppIcons.icon32);
		this.setTitle("$时间轴整理" + ButtonStrings.titleSuffix);
		this.setBounds(100, 100, 480, 160);
		this.setMinimumSize(new Dimension(420, 160));
		this.setModal(true);
		this.setAlwaysOnTop(true);
		
		// 窗体内容容器
		this.getContentPane().setLayout(new BorderLayout());
		this.panel.setBorder(new EmptyBorder(10, 10, 5, 10));
		this.getContentPane().add(this.panel, BorderLayout.CENTER);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0, 0};
		// Column 4 is the only one with weight, so it takes the spare width and pushes the count
		// label to the right edge.
		gbl_panel.columnWeights = new double[]{0.0D, 0.0D, 0.0D, 0.0D, 1.0D, 0.0D, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0D, 0.0D, Double.MIN_VALUE};
		this.panel.setLayout(gbl_panel);

		// 标题
		final JCheckBox title = new JCheckBox("对齐相似时间轴");
	    // Always checked and disabled, so the user cannot turn this option off.
	    title.setEnabled(false);
	    title.setSelected(true);
	    GridBagConstraints c_title = new GridBagConstraints();
	    c_title.insets = new Insets(0, 0, 5, 15);
	    c_title.gridx = 0;
	    c_title.gridy = 0;
	    this.panel.add(title, c_title);

		JLabel toleranceLabel = new JLabel("精度");
		GridBagConstraints c_tlabel = new GridBagConstraints();
		c_tlabel.insets = new Insets(0, 0, 5, 5);
		c_tlabel.gridx = 1;
		c_tlabel.gridy = 0;
		this.panel.add(toleranceLabel, c_tlabel);

		this.toleranceSpinner = new JSpinner();
		// Tolerance in milliseconds: default 150, range 10 to 800, step 10; reset restores the
		// same default.
		SpinnerNumberModel model = new SpinnerNumberModel(150, 10, 800, 10);
		this.toleranceSpinner.setModel(model);
		this.toleranceSpinner.addChangeListener(new ChangeRefresher(this));
		
		GridBagConstraints c_spinner = new GridBagConstraints();
		c_spinner.insets = new Insets(0, 0, 5, 5);
		c_spinner.gridx = 2;
		c_spinner.gridy = 0;
		this.panel.add(this.toleranceSpinner, c_spinner);

		JLabel msLabel = new JLabel("ms");
		GridBagConstraints c_mslabel = new GridBagConstraints();
		c_mslabel.fill = GridBagConstraints.HORIZONTAL;
		c_mslabel.insets = new Insets(0, 0, 5, 5);
		c_mslabel.gridx = 3;
		c_mslabel.gridy = 0;
		this.panel.add(msLabel, c_mslabel);

		this.countLabel = new JLabel("0");
		this.countLabel.setForeground(ThemeColors.gold);
		GridBagConstraints c_countlabel = new GridBagConstraints();
		c_countlabel.insets = new Insets(0, 0, 5, 0);
		c_countlabel.gridx = 5;
		c_countlabel.gridy = 0;
		this.panel.add(this.countLabel, c_countlabel);

		this.bindCheckBox = new JCheckBox("同时建立绑定关系");
		GridBagConstraints c_bindcheck = new GridBagConstraints();
		c_bindcheck.anchor = GridBagConstraints.WEST;
		c_bindcheck.gridwidth = 5;
		c_bindcheck.gridx = 1;
		c_bindcheck.gridy = 1;
		this.panel.add(this.bindCheckBox, c_bindcheck);

		// 对话框按钮
		JPanel pane = new JPanel();
		pane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.getContentPane().add(pane, BorderLayout.SOUTH);

		JButton okButton = new JButton(ButtonStrings.ok);
		okButton.addActionListener(new DisposeAction(this));
		pane.add(okButton);

		final JButton cancelButton = new JButton(ButtonStrings.cancel);
		cancelButton.addActionListener(new ResetAndDisposeAction(this));
		pane.add(cancelButton);

      // Fills the count label for the current selection and default tolerance before the dialog
      // shows.
      this.refreshCount();
      AppUtils.positionRelativeTo(this, TimelinePanel.getInstance().getScrollPane(), -200);
	}

	// 取消：选项回到默认值（对齐只在确定时执行，时间轴无需还原）
	final void reset() {
		this.toleranceSpinner.setValue(150);
		this.bindCheckBox.setSelected(false);
	}

	final void refreshCount() {
      int tolerance = (Integer)this.toleranceSpinner.getValue();
      ArrayList selectedItems;
      // Sorts the list returned by getSelectedItems in place.
      Collections.sort(selectedItems = TimelinePanel.getInstance().getSelectedItems(), this.timeComparator);
      ArrayList items = new ArrayList();
      int counter = 0;

      // Parents are taken track by track from 1 to getMaxTracks, so a block matching several
      // parents is claimed by the lowest-track one; blocks on layers outside that range never act
      // as parent.
      for(int trackLine = 1; trackLine <= BlockTimeline.getInstance().getMaxTracks(); ++trackLine) {
         for (TimelineBlock item : (ArrayList<TimelineBlock>) selectedItems) {
			TimelineBlock parent = item;

            if (item.layer == trackLine) {
				for (TimelineBlock child : (ArrayList<TimelineBlock>) selectedItems) {
					TimelineBlock itemb = child;

					// 首先图层需要比parent更高；其次不能够已被绑定；再次不应该被添加过了
					if (itemb.layer > parent.layer && !itemb.hasParent() && !items.contains(itemb))
					{
						// 划定时间的频带范围
						if (Math.abs(itemb.startTime - parent.startTime) <= tolerance 
								&& Math.abs(itemb.endTime - parent.endTime) <= tolerance) {
							// Recording the block here stops a later parent from counting it
							// again.
							items.add(itemb);
							++counter;
						}
					}
				}
            }
         }
      }

      this.countLabel.setText(Integer.toString(counter));
   }

	// 将相似的时间轴对齐到上层的parent，并作为一次可撤销操作提交
	final void applyAlignment() {
      int tolerance = (Integer)this.toleranceSpinner.getValue();
      ArrayList selectedItems;
      Collections.sort(selectedItems = TimelinePanel.getInstance().getSelectedItems(), this.timeComparator);
      ArrayList items = new ArrayList();
      HashMap bindEdits = new HashMap();
      // Collects all edits of this pass; the label is set only if anything was added.
      CompositeCommand group = new CompositeCommand(null);

      for(int trackLine = 1; trackLine <= BlockTimeline.getInstance().getMaxTracks(); ++trackLine) {
         for (TimelineBlock parent : (ArrayList<TimelineBlock>) selectedItems) {
            if (parent.layer == trackLine) {
				for (TimelineBlock child : (ArrayList<TimelineBlock>) selectedItems) {
					if (child.layer > parent.layer && !child.hasParent() && !items.contains(child)
							&& Math.abs(child.startTime - parent.startTime) <= tolerance
							&& Math.abs(child.endTime - parent.endTime) <= tolerance) {
						// Each match gets its own move to the parent's exact start and end.
						group.add(MoveCommand.create(child, parent.startTime, parent.endTime, -1));

						// 同一个parent只记录一次绑定操作
						if (this.bindCheckBox.isSelected()) {
							if (bindEdits.containsKey(parent)) {
								// Binding happens immediately, before the group executes.
								parent.addChild(child);
								((LinkCommand) bindEdits.get(parent)).refresh();
							} else {
								// The parent's LinkCommand is built before its first child is
								// added and refreshed after every add, so it reflects all children
								// bound in this pass.
								LinkCommand bindEdit = new LinkCommand(parent);
								parent.addChild(child);
								bindEdit.refresh();
								bindEdits.put(parent, bindEdit);
							}
						}
						// Marks the child claimed so later parents on higher tracks skip it.
						items.add(child);
					}
				}
            }
         }
      }

      // Link commands go after all move commands, in HashMap order, so their order among
      // themselves is not fixed.
      for (LinkCommand bindEdit : (Collection<LinkCommand>) bindEdits.values()) {
         group.add(bindEdit);
      }

      // An empty group, meaning nothing matched, is disposed instead of executed.
      if (group.size() > 0) {
         group.setLabel("$整理时间轴");
         group.setCallback(new TimeAxisEditListener(this));
         CommandHistory.execute(group);
         return;
      }
      group.dispose();
   }
}
