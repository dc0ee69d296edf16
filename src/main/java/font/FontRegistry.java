/*
 * Holds the application's shared fonts as static fields, all prepared once in a static initializer
 * on first use of the class. It collects the installed family names and chooses a base text font.
 * It loads Roboto and an icon font from files in the resources directory, derives fixed sizes from
 * each, and registers them with the local graphics environment. Each bundled face falls back to an
 * 8-point SansSerif logical font when its file is missing or cannot be read. The class also reads
 * the favourite-font preferences and translates family names through fontNameMap.
 */
package font;

import app.settings2.AppSettings;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.HashMap;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;

public final class FontRegistry {

  /**
   * Later overwritten by SystemFontLoader and WindowsFontScanner once their scans finish.
   */
  public static String[] availableFamilies;

  /**
   * Null until SystemFontLoader stores its map; until then mapFontName returns names unchanged.
   */
  public static HashMap fontNameMap;

  public static Font font12;

  public static Font font14;

  public static Font font16;

  public static Font font18;

  public static Font font32;

  private static Font baseFont;
  
  public static Font iconFont14;

  public static Font iconFont24;

  public static Font iconFont32;

  private static Font iconBase;

  public static Font robotoFont12;

  public static Font robotoFont14;

  public static Font robotoFont16;

  private static Font robotoBase;

  private static boolean useLogicalFont = false;

  static {
    GraphicsEnvironment graphicsEnvironment =
      GraphicsEnvironment.getLocalGraphicsEnvironment();
    // Outside macOS, the family names are requested for the locale that AppSettings returns for
    // "font".
    if (!OperatingSystem.isMac()) {
      availableFamilies =
          graphicsEnvironment.getAvailableFontFamilyNames(
              AppSettings.getInstance().getLocale("font"));
    } else {
      availableFamilies = graphicsEnvironment.getAvailableFontFamilyNames();
    }

    // Unix always uses the logical SansSerif font, and so does macOS on a JVM whose java.vendor
    // does not contain "apple". Otherwise the bundled CJK face is tried first.
    if (OperatingSystem.isUnix()) {
      useLogicalFont = true;
    } else if (OperatingSystem.isMac()) {
      if (!System.getProperty("java.vendor").toLowerCase().contains("apple")) {
        useLogicalFont = true;
      }
    }
    
    if (useLogicalFont) {
      // The 8-point size never reaches the UI, because every derived font sets its own size.
      baseFont = new Font("SansSerif", Font.PLAIN, 8);
      System.out.println("[FONT] using logic font");
    } else {
      baseFont = loadFont("NotoSansCJKSC.ttf");
      if (baseFont == null) {
        baseFont = new Font("SansSerif", Font.PLAIN, 8);
        System.out.println("[FONT] fallback to logic font");
      }
    }
    // deriveFont keeps the base face and replaces only style and size, so all five sizes share one
    // face.
    font12 = baseFont.deriveFont(Font.PLAIN, 12.0f);
    font14 = baseFont.deriveFont(Font.PLAIN, 14.0f);
    font16 = baseFont.deriveFont(Font.PLAIN, 16.0f);
    font18 = baseFont.deriveFont(Font.PLAIN, 18.0f);
    font32 = baseFont.deriveFont(Font.PLAIN, 32.0f);

    GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font12);
    GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font14);
    GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font16);
    GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font18);
    GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(font32);

    robotoBase = loadFont("Roboto-Regular.ttf");
    if (robotoBase == null) {
      robotoBase = new Font("SansSerif", Font.PLAIN, 8);
      System.out.println("[FONT] fallback to logic font");
    }
    robotoFont12 = robotoBase.deriveFont(Font.PLAIN, 12.0f);
    robotoFont14 = robotoBase.deriveFont(Font.PLAIN, 14.0f);
    robotoFont16 = robotoBase.deriveFont(Font.PLAIN, 16.0f);
    GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(robotoFont12);
    GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(robotoFont14);
    GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(robotoFont16);

    iconBase = loadFont("fontawesome-webfont.ttf");
    if (iconBase == null) {
      iconBase = new Font("SansSerif", Font.PLAIN, 8);
      System.out.println("[FONT] fallback to logic font");
    }
    iconFont14 = iconBase.deriveFont(Font.PLAIN, 14.0f);
    iconFont24 = iconBase.deriveFont(Font.PLAIN, 24.0f);
    iconFont32 = iconBase.deriveFont(Font.PLAIN, 32.0f);
    GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(iconFont14);
    GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(iconFont24);
    GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(iconFont32);
  }

  /**
   * Returns null when the file is missing or when Font.createFont throws, since base is still null
   * after the catch; the callers substitute SansSerif.
   */
  private static Font loadFont(String _name) {
    File fontFile = new File(AppUtils.getResourcesDirectory(), _name);
    Font base = null;
    
    if (!fontFile.exists()) {
      return null;
    }
    
    try {
      base = Font.createFont(Font.TRUETYPE_FONT, fontFile);
      GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(base);
      System.out.println("[FONT] Font loaded : " + _name);
      
    } catch (Exception _ex) {
      System.out.println("[FONT] Failed to load : " + _name);
    }
    
    return base;
  }

  public static boolean shouldUseAllFonts() {
    // Inverts the "ui.fonts.usefav" preference: absent or false means all fonts, and true means
    // favourites only.
    if (AppSettings.preferences.getBoolean("ui.fonts.usefav", false)) {
      return false;
    }
    return true;
  }

  public static String[] loadFavoriteFonts() {
    // Favourites are stored as Base64-encoded UTF-8 names joined by '@'. Base64 never produces
    // '@', so the split cannot cut a name.
    String value = AppSettings.preferences.get("ui.fonts.favfonts", "NULL");
    String[] fonts = null;
    // Returns null, not an empty array, when the preference is missing, holds the "NULL" default
    // or is empty; callers must check for null.
    if ((value != null) && (!"NULL".equals(value)) && (!"".equals(value))) {
      fonts = value.split("@");
      for (int counter = 0; counter < fonts.length; counter++) {
        fonts[counter] = StringUtils.newStringUtf8(Base64.decodeBase64(fonts[counter]));
      }
    }
    return fonts;
  }

  public static String mapFontName(String fontName) {
    // Falls back to the given name when no map is loaded or the name has no entry.
    if ((fontNameMap != null) && (fontNameMap.get(fontName) != null)) {
      return (String) fontNameMap.get(fontName);
    }
    return fontName;
  }
}
