/*
 * Keeps one process-wide text log in a static buffer that starts with a header string.
 */
package app.log;

import lang.ButtonStrings;

/**
 * 日志缓冲区
 */
public final class LogBuffer {
    /**
     * 日志缓冲区
     */
    private static StringBuilder buffer = new StringBuilder(ButtonStrings.logHeader);

    /**
     * 追加一行日志
     */
    public static void append2(String value) {
        // Each entry gets a leading newline, so the header stays on its own first line and the log
        // has no trailing newline.
        buffer.append("\n").append(value);
    }

    /**
     * 获取日志
     */
    public static String getLog() {
        return buffer.toString();
    }
}
