/*
 * When a MergeHandle is clicked, this joins that handle's segment with the one after it and then
 * rebuilds the dialog.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MergeClickListener extends MouseAdapter
{
    private MergeHandle handle;

    MergeClickListener(MergeHandle handle)
    {
        this.handle = handle;
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
        // The handle's position among its MergeHandle siblings equals the index of the left
        // segment it joins.
        int index = 0;

        for (int i = 0; i < handle.getParent().getComponentCount(); i++)
        {
            if (handle.getParent().getComponent(i) == handle) break;

            if (handle.getParent().getComponent(i) instanceof MergeHandle)
            {
                index++;
            }

        }

        Segment seg = handle.panel.segments.get(index);

        // The text is concatenated and the lengths are summed before the right segment is dropped.
        // For example, "ka" at 300 ms and "ra" at 200 ms become "kara" at 500 ms.
        seg.text = seg.text + handle.panel.segments.get(index + 1).text;
        handle.panel.segments.get(index).length = handle.panel.segments.get(index).length + handle.panel.segments.get(index + 1).length;

        handle.panel.segments.remove(index + 1);

        handle.panel.refresh();
    }

}
