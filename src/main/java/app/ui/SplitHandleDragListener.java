/*
 * Moves a SplitHandle horizontally with the mouse, within the minX and maxX set on press.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class SplitHandleDragListener extends MouseMotionAdapter
{
    private SplitHandle handle;

    SplitHandleDragListener(SplitHandle handle)
    {
        this.handle = handle;
    }

    @Override
    public final void mouseDragged(MouseEvent e)
    {
        int newX;

        // e.getX is relative to the handle, so adding it to the handle's x gives the pointer's x
        // in the parent. The result is kept at 2 or more and then inside minX+1 to maxX-1.
        if ((newX = handle.getX() + (e.getX() - 0)) < 2) newX = 2;

        if (newX < handle.minX) newX =  handle.minX + 1;
        if (newX > handle.maxX) newX =  handle.maxX - 1;

        handle.setLocation(newX, handle.getY());
        handle.panel.contentPanel.updateUI();
    }

}
