/*
 * Deinterlace choices; the mpv player only tells NONE apart from the rest.
 */
package app.player;

/**
 * 去隔行模式
 *
 */
public enum DeinterlaceMode2 {
	NONE,
	AUTO,
	BLEND,
	BOB,
	YADIF
}
