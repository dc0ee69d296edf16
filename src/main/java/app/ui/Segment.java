/*
 * One piece of the split text together with its duration; handles split and merge these pieces.
 */
package app.ui;

final class Segment
{
    String text;
    long   length = -1; // in milliseconds

    public Segment(KaraokeDialog dialog, String string)
    {
        text = string;
    }
}
