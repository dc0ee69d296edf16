/*
 * Samples screen colours for a style colour swatch while the user drags it, then commits the last
 * sample to the style. It runs as a loop on its own thread and polls the owner's draggingPicker
 * field, which the mouse listeners set when a drag starts and clear on release. That field is the
 * only signal to stop. While it is set, each pass reads the pixel under the pointer and then
 * sleeps about 100 ms. Once it is cleared, the mode string picks which style colour receives the
 * swatch's foreground, and the window cursor is restored.
 */
package app.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;

import javax.swing.SwingUtilities;

import app.icons.AppIcons;
import util.SubtitleExporter;

final class ColorSamplerThread extends Thread {
    private StylePanel2 owner;
    private final String mode;

    ColorSamplerThread(StylePanel2 owner, String mode) {
        this.owner = owner;
        this.mode = mode;
    }

    public final void run() {
        SwingUtilities.windowForComponent(owner).setCursor(AppIcons.targetCursor);
        while (true) {
            // Copies the screen pixel under the pointer into the dragged picker until it is released
            if (owner.draggingPicker != null) {
                try {
                    Robot r = new Robot();
                    Point screen = MouseInfo.getPointerInfo().getLocation();
                    Color pixel = r.getPixelColor(screen.x, screen.y);
                    // Keeps the swatch's existing alpha, so sampling changes only the red, green
                    // and blue channels.
                    Color newColor = new Color(pixel.getRed(), pixel.getGreen(), pixel.getBlue(), owner.draggingPicker.getForeground().getAlpha());
                    owner.draggingPicker.setForeground(newColor);
                    sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (mode != null) {
                    switch (mode) {
                        case "picker-tc":
                            owner.style.setPrimaryColour(SubtitleExporter.toAssColor(owner.textColorPicker.getForeground(), true));
                            break;
                        case "picker-sc":
                            owner.style.setBackColour(SubtitleExporter.toAssColor(owner.glowColorPicker.getForeground(), true));
                            break;
                        case "picker-bc":
                            owner.style.setOutlineColour(SubtitleExporter.toAssColor(owner.shadowColorPicker.getForeground(), true));
                            break;
                    }
                }
                SwingUtilities.windowForComponent(owner).setCursor(Cursor.getDefaultCursor());
                return;
            }
        }
    }
}
