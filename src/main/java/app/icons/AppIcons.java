/*
 * Loads the application's images, icons and custom mouse cursors from classpath resources once,
 * when the class is first initialized, and exposes them through public static fields. The static
 * initializer builds a throwaway instance whose private constructor assigns the fields. Each
 * cursor is built by reading a PNG and handing it, with a hotspot point and a name, to the default
 * toolkit. All loads share one try block, so an IOException stops the sequence and leaves the
 * failing field and every later one null.
 */
package app.icons;

import com.bulenkov.iconloader.IconLoader;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;

public class AppIcons {
    public static Icon logoIcon;
    public static Image icon32;
    public static Image icon64;
    public static Icon aiIcon;

    public static Cursor trimInCursor, trimOutCursor, adjustHorizontalCursor, rippleCursor, targetCursor;
    public static BufferedImage playheadImage, blockLightImage;
    public static Icon markIcon, markLeftIcon, markRightIcon;

    static {
        // The instance is discarded; creating it only runs the constructor's assignments to the
        // static fields.
        new AppIcons();
    }

    /**
     * Private, so the static initializer is the only caller and loading happens once per class
     * initialization.
     */
    private AppIcons() {
        try {
            logoIcon = IconLoader.findIcon(getClass().getResource("/org/daltanix/views/img/logo.png"));
            icon32 = ImageIO.read(getClass().getResource("/org/daltanix/views/img/icon32.png"));
            icon64 = ImageIO.read(getClass().getResource("/org/daltanix/views/img/icon64.png"));

            playheadImage = ImageIO.read(getClass().getResource("/org/daltanix/views/img/playhead.png"));

            BufferedImage trimInImage = ImageIO.read(getClass().getResource("/org/daltanix/views/img/Cur_TrimIn.png"));
            // The hotspot (10, 10) is the pixel of the image that marks the pointer position; the
            // string is the cursor's name.
            trimInCursor = Toolkit.getDefaultToolkit().createCustomCursor(trimInImage, new Point(10, 10), "In");

            BufferedImage trimOutImage = ImageIO.read(getClass().getResource("/org/daltanix/views/img/Cur_TrimOut.png"));
            trimOutCursor = Toolkit.getDefaultToolkit().createCustomCursor(trimOutImage, new Point(10, 10), "Out");

            BufferedImage adjustHorizontalImage = ImageIO.read(getClass().getResource("/org/daltanix/views/img/Cur_AdjHorizontal.png"));
            // Hotspots differ per image: (7, 7) here and (16, 11) for the ripple cursor.
            adjustHorizontalCursor = Toolkit.getDefaultToolkit().createCustomCursor(adjustHorizontalImage, new Point(7, 7), "");

            BufferedImage rippleImage = ImageIO.read(getClass().getResource("/org/daltanix/views/img/Cur_Ripple.png"));
            rippleCursor = Toolkit.getDefaultToolkit().createCustomCursor(rippleImage, new Point(16, 11), "");

            BufferedImage targetImage = ImageIO.read(getClass().getResource("/org/daltanix/views/img/target.png"));
            targetCursor = Toolkit.getDefaultToolkit().createCustomCursor(targetImage, new Point(10, 10), "");

            // AppIcons.class and getClass() resolve resources from the same class here, because
            // the constructor is private and only called from inside AppIcons.
            markIcon = IconLoader.findIcon(AppIcons.class.getResource("/org/daltanix/views/img/mark.png"));
            markLeftIcon = IconLoader.findIcon(AppIcons.class.getResource("/org/daltanix/views/img/mark_left.png"));
            markRightIcon = IconLoader.findIcon(AppIcons.class.getResource("/org/daltanix/views/img/mark_right.png"));
            aiIcon = IconLoader.findIcon(AppIcons.class.getResource("/org/daltanix/views/img/ai.png"));

            blockLightImage = ImageIO.read(getClass().getResource("/org/daltanix/views/img/block_light.png"));
        } catch (IOException e) {
            System.err.println("[UI] Some icon load failed");
        }
    }
}
