/*
 * Draws connector lines on top of the dialog's children. Each SplitHandle in the timeline gets one
 * line, linking it to its merge bar in the segment panel.
 */
package app.ui;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

final class ConnectorPanel extends JPanel
{
    private KaraokeDialog panel;

    ConnectorPanel(KaraokeDialog dialog)
    {
        panel = dialog;
    }

    @Override
    protected final void paintChildren(Graphics g)
    {
        // The children are painted first, so the lines lie on top of them.
        super.paintChildren(g);

        g.setColor(ThemeColors.steelGrayMid);

        for (int i = 0; i < panel.timeline.getComponentCount(); i++)
        {
            if (!(panel.timeline.getComponent(i) instanceof SplitHandle)) continue;

            SplitHandle handle = (SplitHandle) panel.timeline.getComponent(i);

            // Both ends are converted into contentPanel coordinates. The line starts at the
            // handle's horizontal centre, one timeline height below its top, and ends at the bar's
            // top-left corner.
            Point p1 = SwingUtilities.convertPoint(panel.timeline, handle.getLocation(), panel.contentPanel);
            Point p2 = SwingUtilities.convertPoint(panel.segmentPanel, handle.getBar().getLocation(), panel.contentPanel);

            g.drawLine(p1.x + handle.getWidth() / 2, p1.y + panel.timeline.getHeight(), p2.x, p2.y);
        }
    }

}
