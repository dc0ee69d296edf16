/*
 * A modal, always-on-top editor for one timeline segment's start, end and duration. setSegment
 * must run before any listener fires, because every listener dereferences segment and the three
 * fields. Drag and right-click listeners push field values onto the segment live. Cancel, Reset
 * and window closing restore the initial values, while OK turns the change into an undoable
 * MoveCommand built from the snapshot that setSegment creates.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.daltanix.main.DaltaNix;

import app.icons.AppIcons;
import lang.Strings;
import lang.Strings2;
import app.subtitle.AppUtils;
import app.ui2.ControlBase;
import app.ui2.HoverPanel;

public final class TimeAdjustDialog extends JDialog {
    /**
     * contentPanel holds the label and field grid, while the buttons go into a separate panel at
     * the south edge.
     */
    private final JPanel contentPanel = new JPanel();
    ControlBase startField;
    ControlBase endField;
    ControlBase durationField;
    /**
     * segment is the live block that the listeners edit in place. segmentCursor is the
     * BlockSnapshot created from it, which ConfirmClickListener either commits or releases.
     */
    TimelineBlock segment;
    BlockSnapshot segmentCursor;

    /**
     * Seeds each field's value and display value from the segment, then sets its bounds. For
     * example, a segment from 1000 to 4000 gives start max 4000, end min 1000, and duration 3000
     * with minimum 1.
     */
    public final void setSegment(TimelineBlock s) {
        segment = s;
        // The snapshot is taken before any field changes, so it captures the segment as it was on
        // entry.
        segmentCursor = new BlockSnapshot(segment);
        startField.setValue(segment.startTime);
        startField.setDisplayValue(segment.startTime);
        startField.setMaxValue(segment.endTime);
        endField.setValue(segment.endTime);
        endField.setDisplayValue(segment.endTime);
        endField.setMinValue(segment.startTime);
        durationField.setValue(segment.endTime - segment.startTime);
        durationField.setDisplayValue(segment.endTime - segment.startTime);
        durationField.setMinValue(1L);
    }

    public TimeAdjustDialog() {
        setIconImage(AppIcons.icon32);
        setTitle(Strings2.timeAdjustTitle);
        setResizable(false);
        setBounds(100, 100, 280, 190);
        // The dialog is modal and always on top, so input to other windows of the application is
        // blocked until it closes.
        setAlwaysOnTop(true);
        setModal(true);
        setBackground(ThemeColors.panelBackground);
        contentPanel.setBackground(ThemeColors.panelBackground);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // One instance serves both the start and end fields, because it reads both values no
        // matter which field was clicked.
        RightClickSyncListener rightClickListener = new RightClickSyncListener(this);
        {
            GridBagLayout gridLayout = new GridBagLayout();
            // The grid has two columns: a stretching label column with weight 1.0 and a field
            // column 100 pixels wide. It also has three 30-pixel rows.
            gridLayout.columnWidths = new int[]{1, 100, 0};
            gridLayout.rowHeights = new int[]{30, 30, 30, 0};
            gridLayout.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
            gridLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
            contentPanel.setLayout(gridLayout);
        }

        {
            endField = new ControlBase("00:00:00,000");
            endField.setEditable(true);
            endField.setSnappable(true);
            // Dragging on the end field (DragSyncListener) and on the start field
            // (EndDragListener) runs identical sync steps.
            endField.addMouseMotionListener(new DragSyncListener(this));
            endField.addMouseListener(rightClickListener);
        }
        {
            startField = new ControlBase("00:00:00,000");
            startField.setEditable(true);
            startField.setSnappable(true);
            startField.addMouseMotionListener(new EndDragListener(this));
            startField.addMouseListener(rightClickListener);
        }
        {
            JLabel label_5 = new JLabel(Strings2.startTimeText);
            label_5.setForeground(Color.WHITE);
            GridBagConstraints gbc_lblTimelineStart = new GridBagConstraints();
            gbc_lblTimelineStart.fill = GridBagConstraints.HORIZONTAL;
            gbc_lblTimelineStart.insets = new Insets(0, 0, 5, 5);
            gbc_lblTimelineStart.gridx = 0;
            gbc_lblTimelineStart.gridy = 0;
            contentPanel.add(label_5, gbc_lblTimelineStart);
            GridBagConstraints gbc_lblLabel_5 = new GridBagConstraints();
            gbc_lblLabel_5.insets = new Insets(0, 0, 5, 0);
            gbc_lblLabel_5.gridx = 1;
            gbc_lblLabel_5.gridy = 0;
            contentPanel.add(startField, gbc_lblLabel_5);
            label_5 = new JLabel(Strings2.endTimeText);
            label_5.setForeground(Color.WHITE);
            GridBagConstraints gbc_lblTimelineEnd = new GridBagConstraints();
            gbc_lblTimelineEnd.fill = GridBagConstraints.HORIZONTAL;
            gbc_lblTimelineEnd.insets = new Insets(0, 0, 5, 5);
            gbc_lblTimelineEnd.gridx = 0;
            gbc_lblTimelineEnd.gridy = 1;
            contentPanel.add(label_5, gbc_lblTimelineEnd);
            GridBagConstraints gridConstraints = new GridBagConstraints();
            gridConstraints.insets = new Insets(0, 0, 5, 0);
            gridConstraints.gridx = 1;
            gridConstraints.gridy = 1;
            contentPanel.add(endField, gridConstraints);
        }
        {
            JLabel durationLabel = new JLabel(Strings2.durationText);
            durationLabel.setForeground(Color.WHITE);
            GridBagConstraints gridLayout = new GridBagConstraints();
            gridLayout.fill = GridBagConstraints.HORIZONTAL;
            gridLayout.insets = new Insets(0, 0, 0, 5);
            gridLayout.gridx = 0;
            gridLayout.gridy = 2;
            contentPanel.add(durationLabel, gridLayout);
            durationField = new ControlBase("00:00:00,000");
            durationField.setEditable(true);
            durationField.setSnappable(true);
            // The duration field's drag and right-click listeners keep start fixed and move end,
            // while the start and end listeners keep the range as typed.
            durationField.addMouseMotionListener(new StartDragListener(this));
            durationField.addMouseListener(new StartClickListener(this));
        }
        {
            GridBagConstraints gridConstraints = new GridBagConstraints();
            gridConstraints.gridx = 1;
            gridConstraints.gridy = 2;
            contentPanel.add(this.durationField, gridConstraints);
        }
        {
            JPanel jPanel = new JPanel();
            jPanel.setBackground(ThemeColors.panelBackground);
            // FlowLayout(2) is FlowLayout.RIGHT, so the buttons line up at the right edge in the
            // order Cancel, Reset, OK.
            FlowLayout layout = new FlowLayout(2);
            jPanel.setLayout(layout);
            getContentPane().add(jPanel, BorderLayout.SOUTH);
            HoverPanel button1;
            button1 = new HoverPanel(Strings.cancelText);
            button1.setPreferredSize(new Dimension(80, 27));
            // Cancel reverts and disposes, Reset reverts and stays open, and OK records the change
            // in the undo history.
            button1.addMouseListener(new CloseAfterResetListener(this));
            jPanel.add(button1);
            HoverPanel button2;
            button2 = new HoverPanel(Strings2.resetText);
            button2.setPreferredSize(new Dimension(80, 27));
            button2.addMouseListener(new ResetClickListener(this));
            jPanel.add(button2);
            HoverPanel button3 = new HoverPanel(Strings.okText);
            button3.setPreferredSize(new Dimension(80, 27));
            button3.addMouseListener(new ConfirmClickListener(this));
            jPanel.add(button3);
        }
        // Closing the window reverts just as Cancel does. The window is then hidden by JDialog's
        // default close operation rather than disposed.
        this.addWindowListener(new WindowCloseResetListener(this));
        AppUtils.positionRelativeTo(this, DaltaNix.mainFrame, 1);
    }
}
