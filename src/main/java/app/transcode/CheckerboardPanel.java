package app.transcode;

import app.ui.ThemeColors;

import java.awt.Graphics;

import javax.swing.JPanel;

/** Centre panel of the pipeline dialog — paints a checkerboard
 *  backdrop and, when {@linkplain PipelineDialog#image} is set,
 *  draws that image stretched to the panel size.
 */
final class CheckerboardPanel extends JPanel {

    /* Instance field
     */
    private PipelineDialog dialog;

    /* Constructor
     */
    CheckerboardPanel(PipelineDialog dialog) {
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    protected final void paintComponent(Graphics g) {
        g.setColor(ThemeColors.pearl);
        g.fillRect(0, 0, getWidth(), getHeight());
        int cellSize = 20;
        int i = 0;
        g.setColor(ThemeColors.frostWhite50);
        // Using <= paints a cell that is cut off at the bottom or right edge. Odd rows start one
        // cell later, so cells alternate; with a width of 100, even rows fill x 0, 40, 80 and odd
        // rows fill x 20, 60, 100.
        while (i * cellSize <= getHeight()) {
            int j = 0;
            while (j * cellSize <= getWidth()) {
                if (i % 2 == 0) {
                    g.fillRect(j * cellSize, i * cellSize, cellSize, cellSize);
                } else {
                    g.fillRect((j + 1) * cellSize, i * cellSize, cellSize, cellSize);
                }
                j += 2;
            }
            i++;
        }
        if (dialog.image != null) {
            // The image is stretched to the panel size without keeping its aspect ratio, and it
            // covers the checkerboard.
            g.drawImage(dialog.image, 0, 0, getWidth(), getHeight(), null);
        } else {
            g.setColor(ThemeColors.shadowBlack180);
            g.drawString("no image", 10, 20);
        }
    }
}
