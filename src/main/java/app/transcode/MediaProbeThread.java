package app.transcode;


import lang.Strings;
import app.subtitle.OperatingSystem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.daltanix.main.ProjectState;
import util.SubtitleExporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs ffprobe and hands its parsed JSON output to the project's
 * source media. The static `probe(File, boolean)` can also be
 * called directly to get the same data.
 */
public final class MediaProbeThread extends Thread {

    /* Instance field
     */
    private File file;

    /* Constructor
     */
    public MediaProbeThread(File file) {
        // setDaemon is not called, so the thread inherits its daemon status from the thread that
        // creates it.
        this.file = file;
    }

    /* Is not supposed to be called manually; start instance with
     * its start() method instead.
     * @see Thread#run()
     */
    @Override
    public final void run() {
        System.out.println("[FFPROBE] " + Strings.probeStarted);
        // Actual FFprobe process call
        JsonObject mediaProbe = probe(file, false);
        if (mediaProbe != null) {
            // Assumes a source exists whenever the probe succeeds.
            ProjectState.getInstance().getSource().setProbe(mediaProbe);
            System.out.println("[FFPROBE] " + Strings.probeSucceeded);
        } else {
            System.out.println("[FFPROBE] " + Strings.probeFailed);
        }
    }

    /* Static instance method of probe
     */
    public static JsonObject probe(File file, boolean showTimecodes) {
        // Return null on missing file argument
        if (file == null) {
            // Returns null when there is no file, the file is missing, or reading fails with an
            // IOException; other parse errors propagate.
            return null;
        }

        // Return null if the file does not exist
        if (!file.exists()) {
            return null;
        }

        // If path length is over 250 we add the long path prefix on windows
        String path = file.getAbsolutePath();
        if (path.length() > 250 && OperatingSystem.isWindows()) {
            path = "\\\\?\\" + path;
        }

        // Build process
        ProcessBuilder builder;
        // -unit makes ffprobe print values with their unit suffixes.
        if (showTimecodes) {
            builder = new ProcessBuilder(
                    SubtitleExporter.getFfprobePath(),
                    "-loglevel",
                    "quiet",
                    "-print_format",
                    "json",
                    "-unit",
                    "-show_format",
                    "-show_streams",
                    path
            );
        } else {
            builder = new ProcessBuilder(
                    SubtitleExporter.getFfprobePath(),
                    "-loglevel",
                    "quiet",
                    "-print_format",
                    "json",
                    "-show_format",
                    "-show_streams",
                    path
            );
        }
        // Any stray stderr text lands in the same stream, which is why the output is trimmed to
        // the outer braces below.
        builder.redirectErrorStream(true);

        // Start process
        try {
            JsonObject videoInfo;
            Process process = builder.start();
            InputStreamReader processOutput = new InputStreamReader(process.getInputStream(), "UTF-8");
            BufferedReader processScanner = new BufferedReader(processOutput);

            // Read json back
            String line;
            StringBuilder out = new StringBuilder();
            // Lines are joined without separators; this is harmless for JSON because raw newlines
            // can only be whitespace.
            while ((line = processScanner.readLine()) != null) {
                out.append(line);
            }
            String output = out.toString();
            // Purge prefix and suffix in case it has any
            if (!output.startsWith("{")) {
                // If the output contains no "{", indexOf returns -1 and substring throws a
                // StringIndexOutOfBoundsException, which the IOException handler does not catch.
                output = output.substring(output.indexOf("{"), output.length());
            }
            if (!output.endsWith("}")) {
                output = output.substring(0, output.lastIndexOf("}") + 1);
            }

            // Parse JSON value
            videoInfo = JsonParser.parseString(output).getAsJsonObject();

            // Return parsed video info
            return videoInfo;

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
