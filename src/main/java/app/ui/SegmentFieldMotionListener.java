/*
 * As the pointer moves over a segment field, this previews the split point by showing the left and
 * right halves in two colours in the info label.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class SegmentFieldMotionListener implements MouseMotionListener
{
    private SegmentField field;

    SegmentFieldMotionListener(SegmentField field)
    {
        this.field = field;
    }

    @Override
    public final void mouseDragged(MouseEvent e)
    {
    }

    @Override
    public final void mouseMoved(MouseEvent e)
    {
        float split;

        split = (float) e.getX() / field.getWidth();
        // The character index is computed the same way as on a click. At index 0 the label keeps
        // its previous text.
        split = (split * field.getText().length());

        if ((int) split > 0)
        {
            field.leftText  = field.getText().substring(0, (int) split);
            field.rightText = field.getText().substring((int) split);

            field.panel.infoLabel.setText("<html><font color=\"#00FFFF\">" + field.leftText + "</font>/<font color=\"#FF9F00\">" + field.rightText + "</font></html>");
        }
    }

}
