/*
 * Clicking a segment field splits its segment in two at the clicked character, dividing the
 * duration in proportion to the text. Hovering clears the info label on exit and sets the hint
 * label's size on entry.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.apache.commons.lang3.StringUtils;

final class SegmentFieldClickListener extends MouseAdapter
{
    private SegmentField field;

    SegmentFieldClickListener(SegmentField field)
    {
        this.field = field;
    }

    @Override
    public final void mouseEntered(MouseEvent e)
    {
        field.panel.hintLabel.setPreferredSize(new Dimension(field.getX() + 5, 10));
    }

    @Override
    public final void mouseExited(MouseEvent e)
    {
        field.panel.infoLabel.setText(" ");
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
        // Blank or one-character text cannot be split, so the click is ignored.
        if (StringUtils.isBlank(field.getText()) || field.getText().length() == 1)
        {
            return;
        }

        field.panel.infoLabel.setText(" ");

        float split;
        int   index = 0;

        // The character index is x / width * length, truncated. For example, x 50 on a 100-px
        // field showing "karaoke" gives 3.5, so the halves are "kar" and "aoke". An index of 0
        // would leave an empty left half, so the method returns instead.
        split = (float) e.getX() / field.getWidth();
        split = (split * field.getText().length());

        if ((int) split > 0)
        {
            field.leftText  = field.getText().substring(0, (int) split);
            field.rightText = field.getText().substring((int) split);
        }
        else
        {
            return;
        }

        // Fields sit in the parent in segment order, so counting the SegmentFields before this one
        // gives the segment index.
        for (int i = 0; i < field.getParent().getComponentCount(); i++)
        {
            if (field.getParent().getComponent(i) == field)
            {
                break;
            }

            if (field.getParent().getComponent(i) instanceof SegmentField)
            {
                index++;
            }
        }

        field.panel.segments.get(index).text = field.leftText;

        Segment seg = new Segment(field.panel, field.rightText);

        // The left part keeps its share of the duration by text length, truncated to a long, and
        // the new segment gets the rest, so the total is unchanged. For example, 700 ms split at 3
        // of 7 characters gives 300 ms and 400 ms.
        long length = (long) ((float) field.leftText.length() / (float) field.getText().length() * field.panel.segments.get(index).length);

        seg.length = field.panel.segments.get(index).length - length;
        field.panel.segments.get(index).length = length;

        field.panel.segments.add(index + 1, seg);

        field.panel.refresh();

        return;
    }

}
