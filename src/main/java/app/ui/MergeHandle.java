/*
 * A thin clickable bar that merges the segments on either side of it through MergeClickListener.
 * It keeps the dialog so that listener can reach it.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

final class MergeHandle extends JComponent
{
    KaraokeDialog panel;

    public MergeHandle(KaraokeDialog dialog)
    {
        panel = dialog;

        // The preferred size is 10 by 30 pixels, and paintComponent fills it solid.
        setPreferredSize(new Dimension(10, 30));

        addMouseListener(new MergeClickListener(this));
    }

    @Override
    protected final void paintComponent(Graphics g)
    {
        g.setColor(ThemeColors.steelGrayMid);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

}
