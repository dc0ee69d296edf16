/*
 * A thread that keeps a StatusPopup showing the home panel's first line and, while following is
 * enabled, glides the popup toward the mouse pointer. It runs until the popup is hidden, polling
 * every 50 ms. Screen bounds are read once, in the constructor.
 */
package app.ui;

import app.settings.DebugFlags;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import org.daltanix.main.PreferenceHolder;

final class TextPreviewFollower extends Thread
{
    private StatusPopup owner;

    private Rectangle[] screenBounds;

    private Point pointerLocation;
    private int windowX;
    private int windowY;
    private int windowLeft;
    private int windowTop;

    public TextPreviewFollower(StatusPopup dialog)
    {
        owner = dialog;

        GraphicsDevice[] gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        screenBounds = new Rectangle[gd.length];

        for (int i = 0; i < gd.length; i++)
        {
            screenBounds[i] = gd[i].getDefaultConfiguration().getBounds();
        }
    }

    @Override
    public final void run()
    {
        // Following is switched on in both the popup and the preferences, and then the popup jumps
        // to the pointer.
        owner.resetFollow(true);
        PreferenceHolder.getInstance().setFollowing(true);

        if (DebugFlags.isLogDetail()) System.out.println("[UI] text preview start follow");

        pointerLocation = MouseInfo.getPointerInfo().getLocation();
        owner.moveTo(pointerLocation.x, pointerLocation.y, null);

        while (owner.isVisible())
        {
            owner.showText(MainTabPanel.getInstance().panelHome.extractFirstLine(false));
            if (owner.followEnabled)
            {
                PointerInfo thisFrame;

                thisFrame = MouseInfo.getPointerInfo();
                // If the pointer info or its location is null, the move is skipped for this pass.
                if (thisFrame == null || thisFrame.getLocation() == null)
                {
                    continue;
                }

                pointerLocation = thisFrame.getLocation();
                windowX = owner.getX();
                windowY = owner.getY();

                // Each step moves the popup halfway to the pointer, so it eases in: from x 100
                // with the pointer at 300, it goes to 200, then 250. Vertically it settles above
                // the pointer, 45 pixels for HTML label text and 30 otherwise.
                windowLeft = (pointerLocation.x + windowX) / 2;

                if (owner.label.getText().startsWith("<html>"))
                    windowTop = (pointerLocation.y + windowY) / 2 - 45;
                else
                    windowTop = (pointerLocation.y + windowY) / 2 - 30;

                // Only the screen containing the pointer is checked. If the popup's right edge
                // would pass that screen's right edge, the popup is pulled back to touch it.
                for (int i = 0; i < screenBounds.length; i++)
                {
                    if (screenBounds[i].contains(pointerLocation))
                    {
                        // adjust horizontal position to stay on current screen
                        if (pointerLocation.x < screenBounds[i].x + screenBounds[i].width && windowLeft + owner.getWidth() > screenBounds[i].x + screenBounds[i].width)
                        {
                            windowLeft = screenBounds[i].x + screenBounds[i].width - owner.getWidth();
                        }

                        break;
                    }
                }

                owner.moveTo(windowLeft, windowTop, null);
            }
            try
            {
                sleep(50);
            }
            catch (InterruptedException e1)
            {
                e1.printStackTrace();
            }
        }

        if (DebugFlags.isLogDetail()) System.out.println("[UI] text preview stop follow");
    }

}
