package app.textrender;

import app.settings2.SettingsStore;
import app.timecode.CaptionList;
import app.ui.ThemeColors;
import app.ui.TimelinePanel;
import app.ui2.MarkerLabel;
import font.FontRegistry;
import util.SubtitleExporter;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

/**
 * The selection animator is responsible for rendering the shadowed effect that indicates the area that is defined
 * by the currently selected control points.
 */
public final class SelectionAnimator extends Thread
{

    /**
     * Draws a shadowed segment showing the selection over the area determined by the currently
     * selected control points.
     */
    @Override
    public final void run()
    {

        // Repaint first so that earlier selection drawing is cleared
        TimelinePanel.getInstance().repaintPanel(false);

        // Interruption is ignored; it only cuts the pause short, and the drawing still goes ahead.
        try {
            sleep(100);
        } catch (InterruptedException ie) {
            // Ignore
        }

        // Items are cast to MarkerLabel, so every entry must be one.
        Vector list = CaptionList.getInstance().getSortedItems();

        // With fewer than two items there is no neighbouring pair, so nothing is drawn.
        if (list.size() > 1) {
            // Draw a shadowed area between each pair of neighbouring items that are visible in the scroll pane
            Graphics2D g2d = (Graphics2D) TimelinePanel.getInstance().getGraphics();
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setFont(FontRegistry.font14);

            for (int i = 0; i < list.size() - 1; i++) {
                // Pairs whose size mode drops from 500 to 100, 900 to 100 or 900 to 500 are
                // skipped. Every other pair, equal modes included, is shaded.
                if ((((MarkerLabel) list.get(i)).getSizeMode() == 500 && ((MarkerLabel) list.get(i + 1)).getSizeMode() == 100) ||
                    (((MarkerLabel) list.get(i)).getSizeMode() == 900 && ((MarkerLabel) list.get(i + 1)).getSizeMode() == 100) ||
                    (((MarkerLabel) list.get(i)).getSizeMode() == 900 && ((MarkerLabel) list.get(i + 1)).getSizeMode() == 500)) {
                    // Don't do anything
                } else {
                    // Frame numbers are used directly as x coordinates, so one frame is one pixel
                    // on the panel.
                    int leftEdge = SubtitleExporter.msToFrame((((MarkerLabel) list.get(i)).getTime()));
                    int rightEdge = SubtitleExporter.msToFrame((((MarkerLabel) list.get(i + 1)).getTime()));

                    // Only pairs overlapping the visible range, from the scroll value to that
                    // value plus the scroll pane width, are drawn, and only those wait below.
                    if (rightEdge >= TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().getValue() &&
                        leftEdge <= TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().getValue() + TimelinePanel.getInstance().getScrollPane().getWidth()) {
                        // Removes any clip left on the shared graphics so the shading is not cut
                        // short.
                        g2d.setClip(null);

                        g2d.setColor(ThemeColors.frostWhite50);
                        // The fill starts one pixel right of the left edge and stops before the
                        // right one, so edges one frame apart or less give no fill.
                        g2d.fillRect(leftEdge + 1, SettingsStore.getInstance().getOffset() + 1, rightEdge - leftEdge - 1, SettingsStore.getInstance().getRowCount() - 1);

                        g2d.setColor(ThemeColors.accent);
                        g2d.drawLine(leftEdge, SettingsStore.getInstance().getOffset() + 1, leftEdge, SettingsStore.getInstance().getOffset() + SettingsStore.getInstance().getRowCount() - 1);

                        try {
                            // Each drawn segment waits 40 ms so the segments appear one by one; a
                            // pass over n visible segments takes at least 100 + 40n ms.
                            sleep(40);
                        } catch (InterruptedException ie) {
                            // Ignore it
                        }
                    }
                }
            }
        }
    }
}
