/*
 * Holds the application's shared palette as static Color constants, plus two lookups into a
 * numbered table of accent colours. Each constant is created once when the class loads and is
 * shared by every user. java.awt.Color is immutable, so no user can alter a value through its
 * reference. Colours built with four arguments take alpha as the last one, from 0 (transparent) to
 * 255 (opaque). Several names hold equal values but are separate objects, so editing one
 * declaration leaves the others unchanged.
 */
package app.ui;

import java.awt.Color;

/** Define all used colors with constants and some method of colors.
 * */
public final class ThemeColors {
	public static final Color accent = new Color(53, 153, 218);
	public static final Color darkest = new Color(20, 20, 20);
	public static final Color editorBackground = new Color(30, 30, 30);
	public static final Color panelBackground = new Color(40, 40, 40);
	public static final Color surfaceDark = new Color(50, 50, 50);
	public static final Color mediumGray = new Color(100, 100, 100);
	public static final Color lightGray = new Color(120, 120, 120);

	/**
	 * One bluish white at falling alpha, from 200 down to 10; an alpha of 200 out of 255 is about
	 * 78% opacity.
	 */
	public static final Color frostWhite200 = new Color(240, 240, 255, 200);
	public static final Color frostWhite150 = new Color(240, 240, 255, 150);
	public static final Color frostWhite100 = new Color(240, 240, 255, 100);
	public static final Color frostWhite50 = new Color(240, 240, 255, 50);
	public static final Color frostWhite30 = new Color(240, 240, 255, 30);
	public static final Color frostWhite10 = new Color(240, 240, 255, 10);
	/**
	 * Black at falling alpha, from 180 down to 30.
	 */
	public static final Color shadowBlack180 = new Color(0, 0, 0, 180);
	public static final Color shadowBlack100 = new Color(0, 0, 0, 100);
	public static final Color shadowBlack50 = new Color(0, 0, 0, 50);
	public static final Color shadowBlack30 = new Color(0, 0, 0, 30);
	private static final Color healthyRed = new Color(255, 0, 0, 50);
	public static final Color errorRed = new Color(255, 0, 0, 100);
	public static final Color blueFaint = new Color(53, 153, 218, 50);
	/**
	 * Given in packed 0xRRGGBB form, which this constructor treats as fully opaque.
	 */
	public static final Color selectedText = new Color(0xf0ffff);
	public static final Color borderGray = new Color(160, 160, 160);
	public static final Color hoverWhite = new Color(240, 240, 240, 50);
	public static final Color brownDark = new Color(83, 34, 34);
	public static final Color paleGray = new Color(220, 220, 220, 60);

	public static final Color overlayWhite = new Color(255, 255, 255, 230);
	public static final Color white = Color.WHITE;
	public static final Color slateBlue = new Color(88, 112, 131);
	public static final Color iceBlue = new Color(162, 214, 255);
	public static final Color graphTranslucent = new Color(20, 20, 30);
	private static final Color area1 = new Color(60, 200, 200);
	private static final Color area2 = new Color(250, 60, 20);
	public static final Color warningOrange = new Color(255, 50, 0, 220);
	public static final Color dimGray = new Color(80, 80, 80, 150);
	private static final Color errorRed2 = new Color(255, 10, 0, 60);
	/**
	 * Seven rows, each holding an opaque colour and the same RGB at alpha 60 or 65. The two
	 * lookups below address the rows from 1, not 0.
	 */
	private static Color[][] ACCENT_PAIRS = {
		{new Color(252, 175, 26), new Color(252, 175, 26, 60)},
		{new Color(141, 219, 18), new Color(141, 219, 18, 60)},
		{new Color(13, 241, 250), new Color(13, 241, 250, 65)},
		{new Color(0, 137, 255), new Color(0, 137, 255, 60)},
		{new Color(180, 90, 246), new Color(180, 90, 246, 65)},
		{new Color(255, 70, 158), new Color(255, 70, 158, 65)},
		{new Color(255, 93, 53), new Color(255, 93, 53, 60)},
	};
	public static final Color brightRed = new Color(255, 40, 10);
	/**
	 * This has the same value as errorRed, and redFaint matches healthyRed.
	 */
	public static final Color redTranslucent = new Color(255, 0, 0, 100);
	public static final Color redFaint = new Color(255, 0, 0, 50);
	public static final Color charcoal = new Color(35, 35, 35);
	public static final Color whiteFaint = new Color(180, 180, 180, 16);
	public static final Color amber = new Color(255, 170, 0, 210);
	public static final Color cyan = new Color(10, 190, 252, 180);
	public static final Color orange = new Color(255, 119, 0, 180);
	public static final Color coral = new Color(255, 58, 23, 180);
	public static final Color steelGray = new Color(115, 120, 125);
	public static final Color steelGrayMid = new Color(115, 120, 125, 160);
	public static final Color steelGrayFaint = new Color(115, 120, 125, 50);
	public static final Color darkGray = new Color(75, 75, 75);
	public static final Color azure = new Color(8, 133, 216);
	public static final Color charcoalMid = new Color(50, 50, 50);
	public static final Color charcoalLight = new Color(60, 60, 60);
	public static final Color silver = new Color(150, 150, 150);
	public static final Color pearl = new Color(180, 180, 180);
	public static final Color tealGlass = new Color(0, 200, 180, 150);
	public static final Color redGlass = new Color(240, 40, 0, 180);
	public static final Color lavender = new Color(217, 122, 250);
	public static final Color crimsonGlass = new Color(240, 10, 0, 80);
	public static final Color gold = new Color(255, 198, 0);
	/**
	 * Alpha 0 makes this fully transparent whatever its RGB.
	 */
	public static final Color clear = new Color(0, 0, 0, 0);
	/**
	 * This has the same RGB as surfaceDark and charcoalMid. Likewise, charcoalDeep equals
	 * panelBackground and graySoft equals mediumGray.
	 */
	public static final Color charcoalDark = new Color(50, 50, 50);
	public static final Color charcoalDeep = new Color(40, 40, 40);
	public static final Color graySoft = new Color(100, 100, 100);
	public static final Color paleSilver = new Color(240, 240, 240);
	public static final Color aqua = new Color(0, 220, 230);
	public static final Color neonGreen = new Color(0, 255, 20);
	public static final Color yellow = new Color(255, 185, 0);
	public static final Color pink = new Color(255, 151, 209);
	public static final Color dividerColor = new Color(255, 255, 255, 30);
	public static final Color nearBlack = new Color(10, 10, 10);
	public static final Color outlineColor = new Color(240, 240, 255, 50);
	public static final Color vbrownDark = new Color(153, 64, 64);
	// block colour codes 1..4, weakest to strongest
	public static final Color shadeLevel1 = new Color(255, 170, 0, 90);
	/**
	 * Across the four levels, alpha rises 90, 130, 170, 210 while green falls 170, 120, 70, 20, so
	 * each step is both more opaque and redder.
	 */
	public static final Color shadeLevel2 = new Color(255, 120, 0, 130);
	public static final Color shadeLevel3 = new Color(255, 70, 0, 170);
	public static final Color shadeLevel4 = new Color(255, 20, 0, 210);
	// language marks of the font preview
	public static final Color simplifiedChineseMark = new Color(255, 70, 70);
	/**
	 * traditionalChineseMark equals gold, and japaneseMark equals the opaque colour of the second
	 * accent row.
	 */
	public static final Color traditionalChineseMark = new Color(255, 198, 0);
	public static final Color japaneseMark = new Color(141, 219, 18);
	public static final Color koreanMark = new Color(13, 201, 250);
	
	/**
	 * The index starts at 1: an index of 3 returns ACCENT_PAIRS[2][0], RGB 13, 241, 250. Any index
	 * above 7 falls back to Color.ORANGE, while 0 or a negative index makes index - 1 negative and
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static Color getAccentColor(int index) {
		if (index <= ACCENT_PAIRS.length) {
			return ACCENT_PAIRS[index - 1][0];
		}
		return Color.ORANGE;
	}
	
	/**
	 * Follows the same 1-based rule as getAccentColor but returns the translucent second entry of
	 * the row. Its fallback is the opaque Color.ORANGE.
	 */
	public static Color getAccentTranslucentColor(int index) {
		if (index <= ACCENT_PAIRS.length) {
			return ACCENT_PAIRS[index - 1][1];
		}
		return Color.ORANGE;
	}
}
