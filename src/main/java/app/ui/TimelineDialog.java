/*
 * Modal dialog for splitting timeline blocks at one point: a slider chooses the split position as
 * a fraction of a block's duration, the marker panel under it lists one HighlightLabel per block,
 * and a parallel label panel holds one plain label per row. addMarker fills the rows for a block's
 * group and sets the slider, applySplit turns the slider position into a split time and records
 * all splits in one CompositeCommand, and clearMarkers empties both panels. The slider and panels
 * are package-visible for the helper listener classes.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.VerticalLayout;

import app.icons.AppIcons;
import app.tracks.CommandHistory;
import app.tracks.CompositeCommand;
import app.tracks.LinkCommand;
import app.tracks.NameCommand;
import app.tracks.ShowCommand;
import app.tracks.MoveCommand;
import lang.ButtonStrings;
import lang.MessageKeys;
import app.settings2.AppSettings;
import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;

public final class TimelineDialog extends JDialog {

    private final JPanel contentPanel = new JPanel();
    /**
     * A ScrubSlider; its value serves both as the pixel x of the drawn split line and as each
     * marker's bar width.
     */
    JSlider slider;
    /**
     * The two panels hold rows in matching order: the n-th HighlightLabel pairs with the n-th
     * plain label.
     */
    JPanel markerPanel, labelPanel;
    MouseAdapter markerListener = new MarkerMouseListener(this);
    /**
     * 250 px wide, the same as the slider's preferred width.
     */
    Dimension labelSize = new Dimension(250, 25);
    EmptyBorder labelBorder = new EmptyBorder(0, 10, 0, 0);

    /**
     * Create the dialog.
     */
    public TimelineDialog() {
        setIconImage(AppIcons.icon32);
        setBounds(100, 100, 800, 240);
        setMinimumSize(new Dimension(560, 210));
        // Modal, so showing the dialog blocks the caller until it is closed.
        setModal(true);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(15, 15, 15, 15));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setLayout(new BorderLayout(10, 0));

        JPanel westPanel = new JPanel();
        contentPanel.add(westPanel, BorderLayout.WEST);
        westPanel.setLayout(new BorderLayout(0, 0));

        slider = new ScrubSlider(this);
        slider.setFocusable(false);
        slider.setPreferredSize(new Dimension(250, 40));
        // Range 1..248 starting at 125; addMarker overwrites the value.
        slider.setMinimum(1);
        slider.setMaximum(248);
        slider.setValue(125);
        slider.addChangeListener(new SliderRepaintListener(this));
        westPanel.add(slider, BorderLayout.NORTH);

        markerPanel = new MarkerPanel(this, new VerticalLayout(5));
        westPanel.add(markerPanel, BorderLayout.CENTER);

        JPanel centerPanel = new JPanel();
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        centerPanel.setLayout(new BorderLayout(0, 0));

        JPanel bottomPanel = new JPanel();
        bottomPanel.setPreferredSize(new Dimension(100, 40));
        bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        centerPanel.add(bottomPanel, BorderLayout.NORTH);

        JButton cancelButton = new JButton(ButtonStrings.cancel);
        cancelButton.addActionListener(new DismissListener(this));
        cancelButton.setFocusable(false);
        AppUtils.fitButtonWidth(cancelButton, 35, 20);
        bottomPanel.add(cancelButton);

        JButton okButton = new JButton(ButtonStrings.ok);
        okButton.addActionListener(new ApplyCloseListener(this));
        okButton.setFocusable(false);
        AppUtils.fitButtonWidth(okButton, 35, 30);
        bottomPanel.add(okButton);

        labelPanel = new JPanel(new VerticalLayout(5));
        centerPanel.add(labelPanel, BorderLayout.CENTER);

        addWindowListener(new WindowCloseHandler(this));
        AppUtils.positionRelativeTo(this, TimelinePanel.getInstance().getScrollPane(), -35);
    }

    public final void addMarker(TimelineBlock b, long markerPosition) {
        // When the split-at-playhead setting is on and the playhead lies strictly inside the
        // block, the playhead sets the slider; otherwise markerPosition does. Example: block
        // 1000..3000 (duration 2000) and position 1500 give 500/2000 × 250 = 62.5, cast to 62;
        // results outside 1..248 are clamped by the slider model.
        if (AppSettings.getInstance().getSplitAtPlayhead()
                && BlockTimeline.getInstance().getCurrentTime() > b.startTime
                && BlockTimeline.getInstance().getCurrentTime() < b.endTime) {
            slider.setValue((int) (((float) (BlockTimeline.getInstance().getCurrentTime() - b.startTime) / b.getDuration()) * 250.0f));
        } else {
            slider.setValue((int) (((float) (markerPosition - b.startTime) / b.getDuration()) * 250.0f));
        }

        // Starting from the owner lists the whole group, owner first and then its children,
        // whichever member was passed in.
        TimelineBlock actualNode = b;
        if (b.hasParent()) {
            actualNode = b.getOwner();
        }
        
        JLabel nodeLabel = new JLabel();
        nodeLabel.setPreferredSize(labelSize);
        nodeLabel.setForeground(ThemeColors.selectedText);
        markerPanel.add(new HighlightLabel(this, actualNode, nodeLabel));
        labelPanel.add(nodeLabel);

        // A null list adds no child rows.
        ArrayList<TimelineBlock> children = actualNode.getChildren(false);
        if (children != null) {
            for (TimelineBlock block : children) {
                JLabel childLabel = new JLabel();
                childLabel.setPreferredSize(labelSize);
                childLabel.setForeground(ThemeColors.selectedText);
                markerPanel.add(new HighlightLabel(this, block, childLabel));
                labelPanel.add(childLabel);
            }
        }

        markerPanel.revalidate();
        labelPanel.revalidate();

        // Every marker's bar width is set to the slider value, the same pixel position ScrubSlider
        // draws its line at.
        int barWidth = slider.getValue();
        for (Component c : markerPanel.getComponents()) {
            if (c instanceof HighlightLabel) {
                ((HighlightLabel) c).setBarWidth(barWidth);
            }
        }
        markerPanel.repaint();
    }

    // splits every listed block at the slider position as one undoable command
    void applySplit() {
        // Does nothing when no markers are listed.
        Component[] components = markerPanel.getComponents();
        if (components.length > 0) {
            CompositeCommand compositeCommand = new CompositeCommand(null);
            compositeCommand.setCallback(MessageKeys.splitBlocks);
            // -1 marks endTime and splitTime as unset; both come from the first HighlightLabel
            // only, so each listed block is split at the same absolute time and its new part ends
            // at the first block's end. Example: value 125, range 1..248, start 1000, duration
            // 2000 give 1000 + 124/247 × 2000 ≈ 2004.
            long endTime = -1L;
            long splitTime = 0L;
            TimelineBlock parentBlock = null;
            LinkCommand linkCommand = null;
            for (Component c : components) {
                if (c instanceof HighlightLabel) {
                    HighlightLabel label = (HighlightLabel) c;
                    if (endTime == -1L) {
                        endTime = label.getLine().endTime;
                        splitTime = (long) (label.line.startTime + (float) (slider.getValue() - slider.getMinimum())
                                / (slider.getMaximum() - slider.getMinimum()) * label.getLine().getDuration());
                    }
                    // The new block carries the label's after text and the original block's style.
                    TimelineBlock newBlock = new TimelineBlock(label.after, true);
                    newBlock.setStyle(label.getLine().getStyle());
                    // Set only after a block with children was processed; the later rows, that
                    // block's listed children, get their new parts attached as children of its new
                    // part.
                    if (parentBlock != null) {
                        parentBlock.addChild(newBlock);
                        linkCommand.refresh();
                    }
                    // Added on the original block's layer, then ranged from splitTime to the
                    // shared endTime.
                    BlockTimeline.getInstance().addBlock(newBlock, label.getLine().layer, true);
                    newBlock.applyRange(splitTime, endTime, label.getLine().layer);
                    compositeCommand.add(new ShowCommand(newBlock));
                    // The label's text is the recorded old value and before is the new one; the
                    // block's text is set right after.
                    NameCommand renameCommand = new NameCommand(label.getLine(), label.getText(), label.before);
                    label.getLine().setText(label.before);
                    // Records the original block's timing change at splitTime in the same
                    // composite.
                    MoveCommand timingCommand = MoveCommand.create(label.line, -1L, splitTime, -1);
                    compositeCommand.add(renameCommand);
                    compositeCommand.add(timingCommand);
                    if (label.getLine().hasChildren()) {
                        parentBlock = newBlock;
                        linkCommand = new LinkCommand(parentBlock);
                    }
                }
            }
            // The link command is added last, after every split block's commands.
            if (linkCommand != null) {
                compositeCommand.add(linkCommand);
            }
            compositeCommand.setCallback(new RefreshTask(this));
            // All new blocks, renames, timing changes and the link run as one CompositeCommand.
            CommandHistory.execute(compositeCommand);
        }
    }

    /**
     * Each HighlightLabel is released before both panels are emptied together, keeping marker and
     * label rows in step.
     */
    void clearMarkers() {
        for (Component c : markerPanel.getComponents()) {
            if (c instanceof HighlightLabel) {
                ((HighlightLabel) c).release();
            }
        }
        markerPanel.removeAll();
        labelPanel.removeAll();
    }
}
