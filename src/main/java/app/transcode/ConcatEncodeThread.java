package app.transcode;

import app.subtitle.AppUtils;
import app.subtitle.ValueListener;
import util.SubtitleExporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Concat-then-encode thread. Writes the given concat list text to
 * a temp concatelist.txt, joins the listed files with ffmpeg's
 * concat demuxer and writes the result. Two execution modes:
 *
 * - copyStreams == true: `-c copy` (no re-encode).
 * - copyStreams == false: re-encode via libx264 + aac.
 *
 * The constructor always enables stream copy.
 */
public final class ConcatEncodeThread extends Thread {

    /* Instance field
     */
    private Process process;
    /**
     * Written unchanged as the concat demuxer's list file.
     */
    private String concatList;
    private String outputPath;
    private boolean copyStreams = false;
    private ValueListener listener;

    /* Constructor
     */
    public ConcatEncodeThread(String concatList, String outputPath, boolean copyStreams, ValueListener listener) {
        this.setDaemon(true);
        this.concatList = concatList;
        this.outputPath = outputPath;
        this.copyStreams = true;
        this.listener = listener;
    }

    /* Is not supposed to be called manually; start instance with
     * its start() method instead.
     * @see Thread#run()
     */
    @Override
    public final void run() {
        // ----------------------------
        // Prepare parameters
        // ----------------------------
        File concatInput = AppUtils.getTempFile(null, "concatelist.txt");
        /* Write concatelist
        */
        try {
            // A write failure is ignored, and ffmpeg is still started on this path.
            AppUtils.writeTextFile(concatInput, concatList, "UTF-8");
        } catch (IOException ex) {
        }
        /* Build FFmpeg process argument
        */
        ArrayList<String> arguments = new ArrayList<>();
        arguments.add(SubtitleExporter.getFfmpegPath());

        /* File Input
        */
        arguments.add("-f");
        arguments.add("concat");
        // Allow file path with un-safe chars to avoid error
        arguments.add("-safe");
        arguments.add("0");
        arguments.add("-i");
        arguments.add(concatInput.getAbsolutePath());

        /* Copy or re-encode
        */
        if (copyStreams) {
            arguments.add("-c");
            arguments.add("copy");
        } else {
            arguments.add("-vcodec");
            arguments.add("libx264");
            arguments.add("-acodec");
            arguments.add("aac");
        }
        /* Overwrite output
        */
        arguments.add("-y");

        /* Output
        */
        arguments.add(outputPath);

        // ----------------------------
        // Start process
        // ----------------------------
        try {
            ProcessBuilder builder = new ProcessBuilder(arguments);
            builder.redirectErrorStream(true);
            // A relative outputPath resolves against this working directory.
            builder.directory(AppUtils.getDocumentsDirectory());

            process = builder.start();
            InputStreamReader processOutput = new InputStreamReader(process.getInputStream(), "UTF-8");
            BufferedReader processScanner = new BufferedReader(processOutput);
            String line;

            // The output is drained to the end before waitFor, so the process cannot stall on a
            // full pipe.
            while((line = processScanner.readLine()) != null) {
                if (listener != null) {
                    listener.onTextEvent(line);
                }
            }
            // The listener gets onStart on exit code 0 and onStop on any other code.
            if (process.waitFor() == 0) {
                if (listener != null) {
                    listener.onStart();
                }
            } else {
                if (listener != null) {
                    listener.onStop();
                }
            }

        } catch (Exception ex) {
            // Neither callback fires when starting or reading the process throws.
            return;
        }

    }
}
