/*
 * Builds an ffmpeg command that analyses only video frames and discards the output, then reads
 * ffmpeg's merged log line by line. Only the idet summary line labelled "Single frame detection"
 * is used: its TFF, BFF and undetermined counts become a score on the source. After storing the
 * score, the thread calls clearVideoFilters(false) on the project state. The source is fixed at
 * construction and is only read and updated from run(). Any exception ends the thread without a
 * score.
 */
package app.transcode;

import app.settings.DebugFlags;
import app.subtitle.OperatingSystem;
import org.daltanix.main.MediaFile;
import org.daltanix.main.ProjectState;
import util.SubtitleExporter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Runs ffmpeg's idet filter over the first 200 frames of the
 * source video and stores the share of interlaced (TFF + BFF)
 * frames among the determined ones on the source.
 */
public final class InterlaceDetectThread extends Thread {

    /* Instance field
     */
    private Process process;
    private MediaFile source;

    /* Constructor
     */
    public InterlaceDetectThread(MediaFile source) {
        // Daemon status lets the JVM exit while detection is still running.
        this.setDaemon(true);
        this.source = source;
    }

    /* Is not supposed to be called manually; start instance with
     * its start() method instead.
     * @see Thread#run()
     */
    @Override
    public final void run() {
        String inputPath = source.getPath();
        // Paths longer than 250 characters get the Windows long-path prefix so ffmpeg can open
        // them.
        if (inputPath.length() > 250 && OperatingSystem.isWindows()) {
            inputPath = "\\\\?\\" + inputPath;
        }
        ArrayList<String> arguments = new ArrayList<>();
        arguments.add(SubtitleExporter.getFfmpegPath());
        arguments.add("-i");
        arguments.add(inputPath);
        arguments.add("-vframes");
        // This frame limit must match the 200 used as the divisor when the score is computed
        // below.
        arguments.add("" + 200);
        arguments.add("-vf");
        arguments.add("idet");
        // Audio, subtitle and data streams are dropped, and the null muxer with "-" discards the
        // output, so only the filter's log report matters.
        arguments.add("-an");
        arguments.add("-sn");
        arguments.add("-dn");
        arguments.add("-f");
        arguments.add("null");
        arguments.add("-");

        // Start detection process and read its report
        try {
            ProcessBuilder builder = new ProcessBuilder(arguments);
            // ffmpeg writes its filter reports to stderr; merging it into stdout lets one reader
            // see them.
            builder.redirectErrorStream(true);

            this.process = builder.start();
            InputStreamReader processOutput = new InputStreamReader(process.getInputStream(), "UTF-8");
            BufferedReader processScanner = new BufferedReader(processOutput);
            String line;

            while((line = processScanner.readLine()) != null) {

                if (line.startsWith("[Parsed_idet")) {
                    if (DebugFlags.isLogDetail()) {
                        System.out.println(line);
                    }
                    if (line.contains("Single frame detection")) {
                        // Runs of spaces are collapsed and the text lowercased so the "tff:",
                        // "bff:", "progressive:" and "undetermined:" markers can be found however
                        // ffmpeg pads the columns.
                        line = line.replaceAll(" +", " ").toLowerCase();
                        // Each count is the text between its marker and the next one, e.g. "tff:
                        // 12 bff: 0 progressive: 150 undetermined: 38" gives tff 12, bff 0 and
                        // undetermined 38.
                        int tff = Integer.parseInt(line.substring(line.indexOf("tff:") + 4, line.indexOf("bff:")).trim());
                        int bff = Integer.parseInt(line.substring(line.indexOf("bff:") + 4, line.indexOf("progressive:")).trim());
                        int undet = Integer.parseInt(line.substring(line.indexOf("undetermined:") + 13).trim());
                        // Undetermined frames are left out of the denominator: with the numbers
                        // above the score is (12 + 0) / (200 - 38) = 12 / 162, about 0.074.
                        source.setInterlaceScore((float)(tff + bff) / (200 - undet));
                        ProjectState.getInstance().clearVideoFilters(false);
                    }
                }
            }

            // Waits for ffmpeg to exit once its output stream has ended.
            process.waitFor();

        } catch (Exception e) {
            // A parse or I/O failure leaves the source's interlace score unchanged.
            return;
        }
    }
}
