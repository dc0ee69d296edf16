/*
 * Runs a DNxHR export on a daemon thread. A settings dialog supplies the profile name, audio codec
 * and resolution; after the feature check and subtitle temp file, an ffmpeg command is built and
 * started. Its merged output drives the progress bar, and the closing summary line marks success.
 * DnxhrCancelListener stops the run through the shared cancelled flag or the stdin writer. Success
 * writes a chapters file and opens the output; the progress dialog fades out in both cases.
 */
package app.transcode;

import app.export.DnxhrSettingsDialog;

import app.ui.ProgressDialog;

import app.audio.CombinedWavWriter;

import app.animation.FadeOutWindowThread;

import app.timecode.Timecodes;

import app.ass.AssConverter;

import app.log.LogBuffer;

import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.subtitle.StringUtils2;

import app.res.ResourceLoader;
import lang.Strings;

import util.SubtitleExporter;

import org.daltanix.main.ProjectState;

import app.license.FeatureGate;

import app.init.AppInitializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public final class DnxhrTranscoder
        extends Thread
{
    private File input;
    private String outputPath;

    /**
     * ffmpeg's stdin writer; it stays null until the process has started.
     */
    OutputStreamWriter processInput;

    /**
     * Becomes true only when the summary line is seen, and selects the finished or failed path
     * after the loop.
     */
    private boolean chaptersWritten;

    boolean cancelled;

    ProgressDialog progressDialog;

    private Process process;

    public DnxhrTranscoder(File file, String output)
    {
        // A daemon thread does not hold the JVM open on exit.
        this.setDaemon(true);
        this.input = file;
        this.outputPath = output;
        this.chaptersWritten = false;
        this.cancelled = false;
    }

    @Override
    public final void run()
    {
        DnxhrSettingsDialog profileDialog = new DnxhrSettingsDialog();
        profileDialog.setVisible(true);

        // Only profile index 0 continues; any other result ends the thread before any work.
        if (profileDialog.getProfileIndex() != 0)
            return;

        // A failed check ends the application, not just this export.
        if (!FeatureGate.verify(false))
            System.exit(1);

        AppInitializer.initialize();
        AssConverter.buildAssContent();
        AssConverter.writeTempFile();
        this.progressDialog = new ProgressDialog(Strings.progressTitle);
        this.progressDialog.setProgress(0);
        this.progressDialog.setVisible(true);
        this.progressDialog.getCancelButton().addMouseListener(new DnxhrCancelListener(this));

        long start = System.currentTimeMillis();

        File output = new File(this.outputPath).getParentFile();

        output.mkdirs();

        LogBuffer.append2(Strings.transcodeStarted);

        List<String> args = new ArrayList<>();

        if (SubtitleExporter.isSttRunning())
            args.add(SubtitleExporter.getFfmpegPath());

        else
            args.add(ResourceLoader.getPath("na.pt"));

        String inputPath = this.input.getAbsolutePath();

        // long paths need the extended-length prefix on Windows
        if (inputPath.length() > 250 && OperatingSystem.isWindows())
            inputPath = "\\\\?\\" + inputPath;

        args.add("-i");
        args.add(inputPath);

        int inputCount = 0;

        // Example: a source with audio plus a written combined WAV gives 2, which chooses
        // buildAudioFilter. Without the WAV, the count stays at 1 and the video-filter branch is
        // used.
        if (ProjectState.getInstance().getSource().hasAudio())
            inputCount = 1;

        if (CombinedWavWriter.hasTtsBlocks())
        {
            File combined = CombinedWavWriter.combinedFile();
            // The WAV input is added only when writing it succeeded.
            if (CombinedWavWriter.writeCombinedWav(combined))
            {
                args.add("-i");
                args.add(combined.getAbsolutePath());
                inputCount++;
            }
        }

        // Drops the input's global metadata; the title and comment entries below replace it.
        args.add("-map_metadata");
        args.add("-1");
        args.add("-vcodec");
        args.add("dnxhd");
        args.add("-profile:v");
        // Unlike the DNxHD path, no video bitrate, pixel format or frame rate is passed; ffmpeg
        // takes these from the profile and the input.
        args.add(profileDialog.getProfileName());
        args.add("-acodec");
        args.add(profileDialog.getAudioCodec());

        // The audio bitrate applies only to AAC.
        if (profileDialog.getAudioCodec().equals("aac"))
        {
            args.add("-ab");
            args.add(profileDialog.getAudioBitrate());
        }

        if (inputCount == 2)
        {
            args.add("-filter_complex");
            args.add(TranscodeThread.buildAudioFilter(profileDialog.getResolution()));
        }

        else
        {
            // With fewer than two audio inputs, audio is resampled with async=1000 and the complex
            // graph comes from buildVideoFilter.
            args.add("-af");
            args.add("aresample=async=1000");
            args.add("-filter_complex");
            args.add(TranscodeThread.buildVideoFilter(profileDialog.getResolution()));
        }

        args.add("-metadata");
        args.add("title=Transcoded by Daltanix Pro 4.1");
        args.add("-metadata");
        args.add("comment=" + StringUtils2.generateSerialId(FeatureGate.getIdentity()));
        args.add("-movflags");
        args.add("+faststart");

        TranscodeThread.addSeekArgs(args);

        args.add("-max_muxing_queue_size");
        args.add("1024");

        // The threshold is 240 because ".dnxhr.mov" adds 10 characters. For example, a
        // 241-character path gets the \\?\ prefix on Windows.
        if (this.outputPath.length() > 240 && OperatingSystem.isWindows())
        {
            args.add("-y");
            args.add("\\\\?\\" + this.outputPath + ".dnxhr.mov");
        }

        else
        {
            args.add("-y");
            args.add(this.outputPath + ".dnxhr.mov");
        }

        try
        {
            ProcessBuilder pb = new ProcessBuilder(args);

            // Merging stderr, where ffmpeg prints status, lets one reader see it all and keeps the
            // second stream from filling unread.
            pb.redirectErrorStream(true);

            this.process = pb.start();
            this.processInput = new OutputStreamWriter(this.process.getOutputStream(), "UTF-8");
            InputStreamReader reader = new InputStreamReader(this.process.getInputStream(), "UTF-8");
            BufferedReader buffered = new BufferedReader(reader);

            // -1 means the duration is unknown, so the progress bar is left at 0 while lines are
            // still scanned.
            long totalDuration = ProjectState.getInstance().getSource().getDuration();
            String line;

            // cancelled is checked only between reads, so it takes effect once the next line
            // arrives or the stream ends.
            while (!this.cancelled && (line = buffered.readLine()) != null)
            {
                System.out.println(line);

                // progress is read from the "time=" field of ffmpeg's status lines
                if (totalDuration != -1L && line.contains("time="))
                {
                    String substr = line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate=")).trim().substring(1);

                    long parsed = Timecodes.parseTime(substr, 200, 0.0F);

                    this.progressDialog.setTitle(Strings.transcoding);
                    // The ratio is rounded to a whole percent. For example, 45000 of 60000 gives
                    // 75.
                    this.progressDialog.setProgress(Math.round((float) parsed / (float) totalDuration * 100.0F));
                }

                // ffmpeg prints this summary only when the output was written completely
                if (line.contains("global headers") && line.contains("muxing overhead"))
                {
                    LogBuffer.append2(Strings.transcodeFinished);
                    this.chaptersWritten = true;
                }
            }

            // Destroys the process once the loop ends, whether from end of output or from the
            // flag.
            this.process.destroy();
        }

        catch (IOException e)
        {
            e.printStackTrace();
        }

        long end = System.currentTimeMillis();

        System.out.println(String.format("[FFMPEG] process time=%ds", (end - start) / 1000L));

        if (this.chaptersWritten)
        {
            // The chapters file takes the output path plus "-chapters.txt", not the ".dnxhr.mov"
            // file name.
            File chapterFile = new File(this.outputPath + "-chapters.txt");

            SubtitleExporter.writeChapters(chapterFile);
            this.progressDialog.setTitle(Strings.transcodeFinished);
            AppUtils.playStartupSound();
            AppUtils.openPath(this.outputPath);
        }

        else
            this.progressDialog.setTitle(Strings.transcodeFailed);

        System.out.println("[FFMPEG] dnxhr transcode terminated");

        try
        {
            // Holds the final title on screen for one second before the fade-out starts.
            this.sleep(1000L);
        }

        catch (InterruptedException e)
        {
        }

        new FadeOutWindowThread(this.progressDialog).start();
    }
}
