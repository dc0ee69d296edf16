/*
 * Shows a progress dialog, picks copy, format and extension settings for the stream's codec, runs
 * ffmpeg to write that one stream and tracks progress from ffmpeg's log. The cancelled flag,
 * progress dialog and process input are package-private because StreamExtractCancelListener uses
 * them from the UI thread. Success is judged only by ffmpeg's final statistics line. The dialog
 * then shows the outcome, opens the file manager on success and fades out.
 */
package app.transcode;


import lang.Strings;
import app.animation.FadeOutWindowThread;
import app.log.LogBuffer;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.subtitle.StringUtils2;
import app.timecode.Timecodes;
import app.ui.ProgressDialog;
import org.apache.commons.io.FilenameUtils;
import util.SubtitleExporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Demuxes one stream of the source media into a file in a
 * "_Stream_Export" folder. StreamMap.txt in the config directory
 * maps codec patterns to a copy flag, an output format and an
 * output extension ("@" keeps the default).
 */
public final class StreamExtractThread extends Thread {

    /* Instance field
     */
    private File sourceFile;
    private String streamIndex;
    private String codec;
    private boolean headersWritten;
    /**
     * Set by an alt-click in the cancel listener and checked before each log line is read.
     */
    boolean cancelled;
    /**
     * Used by the cancel listener as the parent of its confirmation dialog and for the
     * "cancelling" title.
     */
    ProgressDialog progressDialog;
    private Process process;
    /**
     * Assigned only after the process starts; the cancel listener writes "q" to it, which ffmpeg
     * takes on stdin as a request to stop and finish the file.
     */
    OutputStreamWriter processInput;

    /* Constructor
     */
    public StreamExtractThread(File sourceFile, String streamIndex, String codec) {
        this.setDaemon(true);
        this.headersWritten = false;
        this.cancelled = false;
        this.sourceFile = sourceFile;
        this.streamIndex = streamIndex;
        // A blank codec becomes "bin" plus the index, e.g. "bin3"; that name is matched against
        // StreamMap patterns and is used as the file extension when the map gives "@".
        if (StringUtils2.isBlank(codec)) {
            this.codec = "bin" + streamIndex;
        } else {
            this.codec = codec;
        }
    }

    /* Is not supposed to be called manually; start instance with
     * its start() method instead.
     * @see Thread#run()
     */
    @Override
    public final void run() {
        // Show progress dialog
        this.progressDialog = new ProgressDialog(Strings.streamExportTitle);
        this.progressDialog.setProgress(0);
        this.progressDialog.setVisible(true);
        // The listener is attached before the process exists, so processInput is still null until
        // the process starts.
        this.progressDialog.getCancelButton().addMouseListener(new StreamExtractCancelListener(this));

        // Measure processing time
        long startTime = System.currentTimeMillis();

        // Prepare codec parameters
        String videoDir = AppUtils.replaceExtension(sourceFile.getAbsolutePath(), "_Stream_Export");
        // Defaults, used when the map is unreadable or has no matching line: copy the stream, let
        // ffmpeg choose the format, and use the codec name as extension.
        String extParam = "1";
        String formatParam = "@";
        String codecParam = "@";
        /* Read from configuration file
        */
        try {
            // An IOException, such as a missing file, is swallowed and the defaults above stay in
            // effect.
            String mapString = AppUtils.readTextFile(new File(AppUtils.getConfigDirectory(), "StreamMap.txt"), "UTF-8");
            // Line endings are normalised first so splitting on "\n" also works for CRLF files.
            mapString = StringUtils2.normalizeLineEndings(mapString);
            String[] maps = mapString.split("\n");
            for (String codecMap : maps) {
                // Lines starting with "#" are comments.
                if (!codecMap.startsWith("#")) {
                    String[] params = codecMap.split(" ");
                    // Only lines that split on single spaces into exactly four fields count, so a
                    // double space produces an empty field and the line is skipped.
                    if (params.length == 4) {
                        // String.matches needs the whole codec to match the pattern; the first
                        // matching line wins because of the break.
                        if (codec.matches(params[0])) {
                            extParam = params[1];
                            formatParam = params[2];
                            codecParam = params[3];
                            break;
                        }
                    }
                }
            }
        } catch (IOException ex) {
        }

        // Get output file path
        File videoFile = new File(videoDir, FilenameUtils.getBaseName(sourceFile.getAbsolutePath()) + "-" + streamIndex + "." + (codecParam.equals("@") ? codec : codecParam));
        // Create output directory if not existed
        videoFile.getParentFile().mkdirs();

        // Logged before the command is built, so it also appears when the process later fails to
        // start.
        LogBuffer.append2(Strings.streamExportStarted);

        ArrayList<String> arguments = new ArrayList<>();
        arguments.add(SubtitleExporter.getFfmpegPath());
        // Input
        String videoPath = sourceFile.getAbsolutePath();
        // The Windows long-path prefix is applied to the input here and separately to the output
        // below.
        if (videoPath.length() > 250 && OperatingSystem.isWindows()) {
            videoPath = "\\\\?\\" + videoPath;
        }
        arguments.add("-i"); arguments.add(videoPath);
        // Stream index
        arguments.add("-map"); arguments.add("0:" + streamIndex);
        // Codec parameters
        if (extParam.equals("1")) {
            // Any value other than "1" omits "-c copy", leaving ffmpeg to encode with its default
            // codec for the output.
            arguments.add("-c"); arguments.add("copy");
        }
        // Format parameters
        if (!formatParam.equals("@")) {
            // "@" means no "-f", so ffmpeg infers the container from the output extension.
            arguments.add("-f"); arguments.add(formatParam);
        }
        // Overwrite output
        if (videoFile.getAbsolutePath().length() > 250 && OperatingSystem.isWindows()) {
            // "-y" overwrites an existing export with the same name without prompting.
            arguments.add("-y"); arguments.add("\\\\?\\" + videoFile.getAbsolutePath());
        } else {
            arguments.add("-y"); arguments.add(videoFile.getAbsolutePath());
        }

        // Start transcoder process and listen to progress
        try {
            ProcessBuilder builder = new ProcessBuilder(arguments);
            builder.redirectErrorStream(true);

            this.process = builder.start();
            // Opened with UTF-8 so the cancel listener can send its "q" character to ffmpeg's
            // stdin.
            this.processInput = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
            InputStreamReader processOutput = new InputStreamReader(process.getInputStream(), "UTF-8");
            BufferedReader processScanner = new BufferedReader(processOutput);
            String line;
            long videoDuration = -1;
            

            // The cancel flag is tested before each blocking read, so an alt-click takes effect
            // once the next line arrives or the stream ends.
            while(!this.cancelled && (line = processScanner.readLine()) != null) {
                System.out.println(line);

                // Each Duration line without "N/A" overwrites the previous value, so the last one
                // reported is used.
                if (line.contains("Duration:")) {
                    if (!line.contains("N/A")) {
                        // Takes the text between "Duration:" and the line's first comma, trims it
                        // and drops its first character before parsing.
                        videoDuration = Timecodes.parseTime(line.substring(line.indexOf("Duration:") + 9, line.indexOf(",")).trim().substring(1), 200, 0.0F);
                    }
                }
                if (videoDuration != -1) {
                    if (line.contains("time=")) {
                        // The elapsed time is the text between "time=" and "bitrate=", sliced the
                        // same way.
                        String encodeTime = line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate=")).trim();
                        long encodeTimeInt = Timecodes.parseTime(encodeTime.substring(1), 200, 0.0F);
                        progressDialog.setTitle(Strings.streamExporting);
                        // Progress is the elapsed-to-total ratio as a rounded percentage, e.g. a
                        // time one third of the duration gives 33.
                        progressDialog.setProgress(Math.round((float) encodeTimeInt / videoDuration * 100F));
                    }
                }
                if (line.contains("Unable to find a suitable output format for")) {
                    // Not handled
                }
                // ffmpeg's closing statistics line contains both phrases; seeing it is the only
                // thing that marks the export as done.
                if (line.contains("global headers") && line.contains("muxing overhead")) {
                    LogBuffer.append2(Strings.streamExportDone);
                    headersWritten = true;
                }
               
            }
            
            // Called whether the loop ended at end of stream or by cancel; the exit code is never
            // read.
            process.destroy();

        } catch (IOException ex) {
            // If the process cannot start, headersWritten stays false and the failure title is
            // shown.
            ex.printStackTrace();
        }

        // Measure processing time
        long endTime = System.currentTimeMillis();
        // Whole seconds by integer division, e.g. 2500 ms prints as 2.
        System.out.println(String.format("[FFMPEG] process time=%ds", (endTime - startTime) / 1000));

        // Tell user complete
        if (headersWritten) {
            progressDialog.setTitle(Strings.streamExportDone);
            AppUtils.playStartupSound();
            // Opens the file manager on the exported file.
            AppUtils.openInFileManager(videoFile);
        } else {
            // Also reached after a cancel or any run that never printed the statistics line.
            progressDialog.setTitle(Strings.streamExportFailed);
        }

        System.out.println("[FFMPEG] stream demux terminated");

        // Close progress dialog in 1 second
        try { sleep(1000); } catch (InterruptedException ex) { }
        // Runs after the one-second pause so the final title stays readable before the dialog
        // fades.
        new FadeOutWindowThread(progressDialog).start();
    }
}
