/*
 * A draggable 7-px marker for the end of one segment, tied to the MergeHandle bar that
 * ConnectorPanel links it to. SplitHandleMouseListener sets minX and maxX on press and applies the
 * new length on release. SplitHandleDragListener moves the handle within those bounds.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

final class SplitHandle extends JComponent
{
    private MergeHandle bar;
    private Segment     segment;
    private int         dragOffset = 0;

    int minX = 0;
    int maxX = 0;

    KaraokeDialog panel;

    public SplitHandle(KaraokeDialog dialog, MergeHandle bar2, Segment segment2)
    {
        panel = dialog;
        bar = bar2;
        segment = segment2;

        setPreferredSize(new Dimension(7, 100));

        addMouseListener(new SplitHandleMouseListener(this));
        addMouseMotionListener(new SplitHandleDragListener(this));
    }

    @Override
    protected final void paintComponent(Graphics g)
    {
        g.setColor(ThemeColors.frostWhite50);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setColor(ThemeColors.overlayWhite);
        // A single light line at the centre marks the exact split point.
        g.fillRect(getWidth() / 2, 0, 1, getHeight());
    }

    public final MergeHandle getBar()
    {
        return bar;
    }

    public final Segment getSegment()
    {
        return segment;
    }

}
