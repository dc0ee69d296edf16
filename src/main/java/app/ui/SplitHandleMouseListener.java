/*
 * Handles press and release on a SplitHandle. On press it computes how far the handle may move,
 * and on release it turns the handle's x into a new length for its segment. Both walk the
 * SplitHandles in parent order, summing earlier segment lengths from 1 ms to find this segment's
 * start and index. The cursor changes while the pointer hovers over the handle.
 */
package app.ui;

import app.icons.AppIcons;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import util.SubtitleExporter;

final class SplitHandleMouseListener extends MouseAdapter
{
    private SplitHandle handle;

    SplitHandleMouseListener(SplitHandle handle)
    {
        this.handle = handle;
    }

    @Override
    public final void mouseEntered(MouseEvent e)
    {
        handle.setCursor(AppIcons.adjustHorizontalCursor);
    }

    @Override
    public final void mouseExited(MouseEvent e)
    {
        handle.setCursor(Cursor.getDefaultCursor());
    }

    @Override
    public final void mousePressed(MouseEvent e)
    {
        long startTimeMs = 1;
        // Without a subtitle, the range ends at the dialog's default duration.
        long endTimeMs   = handle.panel.defaultDuration;

        if (handle.panel.getSubtitle() != null)
        {
            endTimeMs = handle.panel.getSubtitle().endTime - handle.panel.getSubtitle().startTime;
        }

        int index = 0;

        for (int i = 0; i < handle.getParent().getComponentCount(); i++)
        {
            if (!(handle.getParent().getComponent(i) instanceof SplitHandle)) continue;

            final SplitHandle  currentComponent;

            if ((currentComponent = (SplitHandle) handle.getParent().getComponent(i)) == handle)
            {
                break;
            }

            startTimeMs += currentComponent.getSegment().length;
            index++;
        }

        // For any segment but the last, the handle may move only across this segment and the next.
        // For example, start 1 with lengths 400 and 600 gives an end of 1001.
        if (index < (handle.panel.segments.size() - 1))
        {
            // add next segment
            endTimeMs = startTimeMs + handle.panel.segments.get(index).length + handle.panel.segments.get(index + 1).length;
        }

        // Handles after the first stay one handle width clear of the previous handle, and maxX
        // leaves one width before the end.
        if (index == 0)
        {
            handle.minX = SubtitleExporter.msToFrame(startTimeMs);
        }
        else
        {
            handle.minX = SubtitleExporter.msToFrame(startTimeMs) + handle.getWidth();
        }

        handle.maxX = SubtitleExporter.msToFrame(endTimeMs) - handle.getWidth();
    }

    @Override
    public final void mouseReleased(MouseEvent e)
    {
        long startTimeMs = 1;

        int index = 0;

        for (int i = 0; i < handle.getParent().getComponentCount(); i++)
        {
            if (!(handle.getParent().getComponent(i) instanceof SplitHandle)) continue;

            final SplitHandle currentComponent;

            if ((currentComponent = (SplitHandle) handle.getParent().getComponent(i)) == handle)
            {
                long l = currentComponent.getSegment().length;
                // The new length is the time at the handle's x minus the segment's start.
                currentComponent.getSegment().length = SubtitleExporter.frameToMs(handle.getX()) - startTimeMs;

                if (index < (handle.panel.segments.size() - 1))
                {
                    // add length difference to next segment
                    long diff = (handle.panel.segments.get(index + 1).length + (l - currentComponent.getSegment().length));
                    handle.panel.segments.get(index + 1).length = diff;
                }

                break;
            }

            startTimeMs += currentComponent.getSegment().length;
            index++;
        }
    }

}
