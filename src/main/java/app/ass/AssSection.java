package app.ass;

/**
 * The section of an ASS file that a line belongs to, while AssConverter decodes it.
 */
enum AssSection {
	INFO, STYLE, EVENT, FONT, GRAPHIC, OTHER
}
