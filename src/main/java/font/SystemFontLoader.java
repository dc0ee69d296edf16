/*
 * Background thread that builds a font name map and publishes it to FontRegistry. It first runs
 * the GetSysFontsInfo tool from the tools directory. If that yields nothing usable, it falls back
 * to SubtitleExporter.loadFontInfo, and with neither it stops without logging. When the map has
 * more than 20 keys, those keys, sorted, also replace FontRegistry.availableFamilies.
 */
package font;

import lang.Messages;
import app.log.LogBuffer;
import app.subtitle.AppUtils;
import util.SubtitleExporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public final class SystemFontLoader extends Thread {
  @Override
  public final void run() {
    HashMap nameMap = loadSystemFontMap();
    if (nameMap == null) {
      nameMap = SubtitleExporter.loadFontInfo();
    }
    if (nameMap == null) {
      return;
    }
    FontRegistry.fontNameMap = nameMap;
    Set<String> mapKeys = nameMap.keySet();
    // A map of 20 or fewer keys still becomes fontNameMap, but it leaves the family list
    // untouched.
    if (mapKeys.size() > 20) {
      FontRegistry.availableFamilies = new String[mapKeys.size()];
      int fontIndex = 0;
      for (String font : mapKeys) {
        FontRegistry.availableFamilies[fontIndex] = font;
        fontIndex++;
      }
      Arrays.sort(FontRegistry.availableFamilies);
    }

    LogBuffer.append2(Messages.fontsLoadedMessage);
  }

  private static HashMap loadSystemFontMap() {
    File fontTool = new File(AppUtils.getToolsDirectory(true), "GetSysFontsInfo");
    if (!fontTool.exists()) {
      return null;
    }
    HashMap nameMap = new HashMap();
    
    ProcessBuilder fontReader = new ProcessBuilder(fontTool.getAbsolutePath());
    // Merged error lines lack the " ===> " separator, so the parse skips them.
    fontReader.redirectErrorStream(true);
    
    Process fontProcess = null;
    
    try {
      fontProcess = fontReader.start();
      java.io.InputStreamReader readerStream =
          new InputStreamReader(fontProcess.getInputStream(), "UTF-8");
      BufferedReader fontReader1 = new BufferedReader(readerStream);

      String currentLine;
      while ((currentLine = fontReader1.readLine()) != null) {
        // Each line "A ===> B" maps A to B, and a later duplicate key overwrites the earlier one.
        // A line that ends right after the separator splits into a single part, so reading index 1
        // throws and the catch discards the whole map.
        if (currentLine.contains(" ===> ")) {
          String[] entryParts = currentLine.split(" ===> ");
          nameMap.put(entryParts[0], entryParts[1]);
        }
      }
      // Twenty or fewer entries count as a failed scan, which sends run to the fallback.
      if (nameMap.size() > 20) {
        return nameMap;
      } else {
        return null;
      }
    } catch (Exception _ex) {
      _ex.printStackTrace();
    }
    return null;
  }
}
