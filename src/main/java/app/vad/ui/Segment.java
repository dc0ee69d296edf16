/*
 * Holds the millisecond start and end of one detected run; -1 means a time that has not been set
 * yet.
 */
package app.vad.ui;

final class Segment
{
	public long start = -1;
	public long end = -1;
}
