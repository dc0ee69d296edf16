/*
 * Holds static switches read once at class load from marker files on disk, plus a fixed marker
 * string, for other code to query.
 */
package app.settings;

import app.subtitle.AppUtils;

import java.io.File;

public final class DebugFlags {
    private static boolean logDetail = false;
    private static boolean alphaEnabled = true;
    private static String marker = "⊂↹⊃";

    static {
        // Detail logging turns on only if dev/logdetail exists relative to the working directory.
        File logDetailFile = new File("dev/logdetail");
        if (logDetailFile.exists()) {
            logDetail = true;
        }
        // A file named noalpha in the config directory turns alpha off; it is checked only once,
        // so creating it later has no effect in this run.
        File noAlphaFile = new File(AppUtils.getConfigDirectory(), "noalpha");
        if (noAlphaFile.exists()) {
            alphaEnabled = false;
        }
    }

    public static boolean isLogDetail() {
        return logDetail;
    }

    public static boolean isAlphaEnabled() {
        return alphaEnabled;
    }

    public static String getMarker() {
        return marker;
    }
}
