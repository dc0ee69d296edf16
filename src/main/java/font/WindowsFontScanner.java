/*
 * Background thread that prunes FontRegistry.availableFamilies against the fonts listed in the
 * Windows registry. It captures the output of a recursive reg query on the fonts key, lower-casing
 * and trimming each line. It then drops Noto and Droid Sans families that no output line starts
 * with, as well as Java's five logical font names. The remaining names replace the shared array in
 * their original order; on an exception the stack trace is printed and nothing is replaced.
 */
package font;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class WindowsFontScanner extends Thread {
  @Override
  public final void run() {
    try {
      ArrayList args = new ArrayList();
      args.add("reg");
      args.add("query");
      args.add("HKLM\\SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Fonts");
      args.add("/s");
      ProcessBuilder processBuilder = new ProcessBuilder(args);
      Process regProcess = processBuilder.start();
      java.io.InputStreamReader readerStream =
          new InputStreamReader(regProcess.getInputStream(),
              System.getProperty("file.encoding"));
      BufferedReader fontReader = new BufferedReader(readerStream);
      String currentLine;
      StringBuilder buffer = new StringBuilder();
      while ((currentLine = fontReader.readLine()) != null) {
        // A newline follows every line, so the "\n" + name test matches only names at the start of
        // a line after the first.
        buffer.append(currentLine.toLowerCase().trim()).append("\n");
      }

      String allFonts = buffer.toString();
      String[] filteredFonts = FontRegistry.availableFamilies;
      int invalidFonts = 0;
      ArrayList cleanFontList = new ArrayList();

      for (String fontName : filteredFonts) {
        // The prefix tests are case-insensitive. For example, "Noto Sans" survives only if some
        // line after the first begins with "noto sans".
        if (((fontName.toLowerCase().startsWith("noto"))
            && (!allFonts.contains("\n" + fontName.toLowerCase())))) {
          invalidFonts++;
        } else if (((fontName.toLowerCase().startsWith("droid sans"))
                    && (!allFonts.contains("\n" + fontName.toLowerCase())))) {
          invalidFonts++;
        } else if (((((((fontName.equals("Dialog"))) || (fontName.equals("DialogInput")))
                      || (fontName.equals("SansSerif")))
                     || (fontName.equals("Serif"))) || (fontName.equals("Monospaced")))) {
          invalidFonts++;
        } else {
          cleanFontList.add(fontName);
        }
      }
      System.out.println("[FONT] filtered " + invalidFonts);
      // The shared array is replaced as a whole rather than edited in place.
      FontRegistry.availableFamilies = new String[cleanFontList.size()];
      for (int i = 0; i < cleanFontList.size(); i++) {
        FontRegistry.availableFamilies[i] = ((String) cleanFontList.get(i));
      }
    } catch (Exception _ex) {
      _ex.printStackTrace();
    }
  }
}
