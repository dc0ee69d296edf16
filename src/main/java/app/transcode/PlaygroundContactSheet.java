/*
 * Renders contact-sheet PNGs of the project source on a daemon thread. ffmpeg samples frames at a
 * fixed interval, scales them and tiles them into numbered images in the documents directory,
 * while the merged output drives the progress bar. PlaygroundCancelListener stops the run through
 * the shared cancelled flag or the stdin writer. Seeing ffmpeg's closing summary marks success and
 * opens the result, and the dialog then fades out either way.
 */
package app.transcode;

import app.ui.ProgressDialog;

import app.animation.FadeOutWindowThread;

import app.timecode.Timecodes;

import app.log.LogBuffer;

import app.ass.AssConverter;

import app.subtitle.AppUtils;

import lang.Strings;

import util.SubtitleExporter;

import org.daltanix.main.ProjectState;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public final class PlaygroundContactSheet
        extends Thread
{
    boolean cancelled;

    ProgressDialog progressDialog;

    OutputStreamWriter processInput;

    /**
     * Becomes true only when the closing summary line is read, and it decides the finished or
     * failed title.
     */
    private boolean overheadSeen;

    /**
     * run() replaces the constructor's value with a fixed pattern in the documents directory
     * before any use.
     */
    private String imagePattern;

    private Process process;

    public PlaygroundContactSheet(String pattern)
    {
        // As a daemon thread, it does not keep the JVM alive on exit.
        this.setDaemon(true);
        this.imagePattern = pattern;
        this.overheadSeen = false;
        this.cancelled = false;
    }

    @Override
    public final void run()
    {
        this.progressDialog = new ProgressDialog(Strings.progressTitle);
        this.progressDialog.setProgress(0);
        this.progressDialog.setVisible(true);
        this.progressDialog.getCancelButton().addMouseListener(new PlaygroundCancelListener(this));

        long start = System.currentTimeMillis();

        // %04d numbers the sheets test0001.png, test0002.png and so on.
        this.imagePattern = new File(AppUtils.getDocumentsDirectory(), "test%04d.png").getAbsolutePath();

        File output = new File(this.imagePattern).getParentFile();

        output.mkdirs();

        LogBuffer.append2(Strings.transcodeStarted);
        AssConverter.buildAssContent();
        AssConverter.writeTempFile();

        // -an and -dn drop audio and data streams. fps=1/600 takes one frame per 600 seconds, and
        // scale=640:-2 gives width 640 with an even height that keeps the aspect ratio. tile=5x6
        // packs 30 frames per sheet on white. For example, a 10800-second source yields 18 frames,
        // which is at most one sheet.
        ProcessBuilder pb = new ProcessBuilder(new String[]{

                SubtitleExporter.getFfmpegPath(),
                "-i", ProjectState.getInstance().getSource().getPath(),
                "-an",
                "-dn",
                "-vf", "fps=1/600:round=up,scale=640:-2,tile=5x6:padding=10:margin=15:color=white",
                "-vsync", "vfr",
                "-y", this.imagePattern});

        // Merging stderr gives one reader ffmpeg's status and summary.
        pb.redirectErrorStream(true);

        try
        {
            this.process = pb.start();
            this.processInput = new OutputStreamWriter(this.process.getOutputStream(), "UTF-8");
            InputStreamReader reader = new InputStreamReader(this.process.getInputStream(), "UTF-8");
            BufferedReader buffered = new BufferedReader(reader);

            long totalDuration = ProjectState.getInstance().getSource().getDuration();
            String line;

            while (!this.cancelled && (line = buffered.readLine()) != null)
            {
                System.out.println(line);

                // progress is read from the "time=" field of ffmpeg's status lines
                if (totalDuration != -1L && line.contains("time=") && line.contains("bitrate="))
                {
                    String substr = line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate=")).trim().substring(1);

                    long parsed = Timecodes.parseTime(substr, 200, 0.0F);

                    this.progressDialog.setTitle(Strings.transcoding);
                    // Example: 150 of 600 time units rounds to 25 percent, assuming parseTime and
                    // getDuration share a unit.
                    this.progressDialog.setProgress(Math.round((float) parsed / (float) totalDuration * 100.0F));
                }

                // ffmpeg prints this summary only when the output was written completely
                if (line.contains("global headers") && line.contains("muxing overhead"))
                {
                    LogBuffer.append2(Strings.transcodeFinished);
                    this.overheadSeen = true;
                }
            }

            // Ends the process after the loop, whether the output ended or the cancelled flag
            // stopped the reads.
            this.process.destroy();
        }

        catch (IOException e)
        {
            // process is still null if start() itself failed, so it is destroyed only when it
            // exists.
            if (this.process != null)
                this.process.destroy();
        }

        long end = System.currentTimeMillis();

        System.out.println(String.format("[FFMPEG] process time=%ds", (end - start) / 1000L));

        // After an I/O failure, this is still false unless the summary had already arrived, so the
        // failed title is shown.
        if (this.overheadSeen)
        {
            this.progressDialog.setTitle(Strings.transcodeFinished);
            AppUtils.playStartupSound();
            AppUtils.openPath(this.imagePattern);
        }

        else
            this.progressDialog.setTitle(Strings.transcodeFailed);

        System.out.println("[FFMPEG] playground transcode terminated");

        try
        {
            // Pauses this thread for one second so the final title stays visible before the
            // fade-out starts.
            this.sleep(1000L);
        }

        catch (InterruptedException e)
        {

        }

        new FadeOutWindowThread(this.progressDialog).start();
    }
}
