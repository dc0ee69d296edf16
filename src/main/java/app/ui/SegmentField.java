/*
 * A read-only, unfocusable text field that shows one segment. Its mouse listeners split it at the
 * pointer and share the two halves through leftText and rightText.
 */
package app.ui;

import javax.swing.JTextField;

final class SegmentField extends JTextField
{
    String leftText;
    String rightText;

    KaraokeDialog panel;

    public SegmentField(KaraokeDialog dialog, String string)
    {
        super(string);
        panel = dialog;

        setEditable(false);
        setFocusable(false);

        addMouseListener(new SegmentFieldClickListener(this));
        addMouseMotionListener(new SegmentFieldMotionListener(this));
    }

}
