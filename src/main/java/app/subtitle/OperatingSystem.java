/*
 * Classifies the host by substring tests on the lowercased os.name property, which is read once
 * when the class loads. It also fetches the current process id through OSHI. isUnix is true when
 * the name contains "nux", "nix" or "freebsd"; getProcessId2 returns -1 if OSHI throws.
 */
package app.subtitle;

import oshi.SystemInfo;

public final class OperatingSystem {

    private static final String osName = System.getProperty("os.name").toLowerCase();

    public static boolean isUnix() {
        return osName.indexOf("nux") == -1 && osName.indexOf("nix") == -1 && osName.indexOf("freebsd") == -1 ? false : true;
    }

    public static boolean isWindows() {
        return osName.indexOf("win") != -1;
    }

    public static boolean isMac() {
        return osName.indexOf("mac") != -1;
    }

    public static long getProcessId2() {
        try {
            SystemInfo systemInfo = new SystemInfo();
            return systemInfo.getOperatingSystem().getProcessId();
        } catch (Exception e) {
            return -1;
        }
    }

}
