package app.ui2;

/**
 * The nine anchor positions of a subtitle (top/middle/bottom, left/middle/right), as chosen on an {@link AlignmentGrid}.
 * UNKNOWN when a selection holds several different ones.
 */
public enum Alignment {
	TL, TM, TR, ML, MM, MR, BL, BM, BR, UNKNOWN
}
