/*
 * Exports the project to H.265 MP4 with libx265 once the quick settings dialog returns mode 0. run
 * prepares the subtitle temp file, shows a progress dialog wired to X265CancelListener, builds the
 * ffmpeg arguments from the dialog's preset and CRF, and reads ffmpeg's merged output to move the
 * progress bar against the project source duration. processInput, progressDialog and stopRequested
 * are shared with the listener. A closing summary line from ffmpeg marks success, leading to a
 * chapter file and opening the output; the dialog fades out in every case.
 */
package app.transcode;

import app.animation.FadeOutWindowThread;
import app.ass.AssConverter;
import app.audio.CombinedWavWriter;
import app.export.QuickSettingsDialog;
import app.log.LogBuffer;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.subtitle.StringUtils2;
import app.timecode.Timecodes;
import app.ui.ProgressDialog;
import app.license.FeatureGate;
import app.init.AppInitializer;
import lang.Strings;
import org.daltanix.main.ProjectState;
import util.SubtitleExporter;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public final class X265Transcoder extends Thread {
    private File inputFile;
    private String outputBase;
    private Process process;
    private boolean hasChapters;
    /**
     * Null until ffmpeg starts; the listener falls back to stopRequested while it is null.
     */
    OutputStreamWriter processInput;
    /**
     * Set before the listener is attached, so the listener always finds it.
     */
    ProgressDialog progressDialog;
    /**
     * Read at the top of each loop pass; once true the loop exits and ffmpeg is destroyed.
     */
    boolean stopRequested;

    public X265Transcoder(File inputFile, String outputBase) {
        // Daemon, so a running transcode does not keep the JVM alive.
        this.setDaemon(true);
        this.inputFile = inputFile;
        this.outputBase = outputBase;
        this.hasChapters = false;
        this.stopRequested = false;
    }

    @Override
    public final void run() {
        QuickSettingsDialog modal = new QuickSettingsDialog();
        modal.setVisible(true);

        // A non-zero mode returns before any temp file, dialog or folder is created.
        if (modal.getModeFlag() != 0) {
            return;
        }

        AppInitializer.initialize();
        AssConverter.buildAssContent();
        AssConverter.writeTempFile();
        this.progressDialog = new ProgressDialog(Strings.progressTitle);
        this.progressDialog.setProgress(0);
        this.progressDialog.setVisible(true);
        // Attached before ffmpeg starts; a confirmed click in that window only raises the flag.
        this.progressDialog.getCancelButton().addMouseListener(new X265CancelListener(this));

        long startTime = System.currentTimeMillis();
        new File(this.outputBase).getParentFile().mkdirs();
        LogBuffer.append2(Strings.transcodeStarted);

        ArrayList<String> args = new ArrayList<>();
        args.add(SubtitleExporter.getFfmpegPath());

        String inputPath = this.inputFile.getAbsolutePath();
        // Windows extended-length path prefix for long paths
        if ((inputPath.length() > 250) && (OperatingSystem.isWindows())) {
            inputPath = "\\\\?\\" + inputPath;
        }

        args.add("-i");
        args.add(inputPath);

        // Reaches 2 only with source audio plus a successfully written TTS mix, which selects the
        // mixing filter graph.
        int numInputs = 0;
        if (ProjectState.getInstance().getSource().hasAudio()) {
            numInputs = (short) (numInputs + 1);
        }

        if (CombinedWavWriter.hasTtsBlocks()) {
            File combinedWav = CombinedWavWriter.combinedFile();
            if (CombinedWavWriter.writeCombinedWav(combinedWav)) {
                args.add("-i");
                args.add(combinedWav.getAbsolutePath());
                numInputs = (short) (numInputs + 1);
            }
        }

        args.add("-map_metadata");
        args.add("-1");
        args.add("-vcodec");
        args.add("libx265");
        args.add("-preset");
        args.add(modal.getPresetName());
        args.add("-x265-params");
        // The CRF goes through x265's own parameter string after "interlaced=0:", so the value
        // reads "interlaced=0:crf=" followed by the dialog's CRF.
        args.add("interlaced=0:" + "crf=" + modal.getCrf());
        args.add("-acodec");
        args.add("aac");
        args.add("-ab");
        args.add("192k");
        // Without two audio inputs audio is resampled with -af and the graph carries only the
        // video filter.
        if (numInputs == 2) {
            args.add("-filter_complex");
            args.add(TranscodeThread.buildAudioFilter(null));
        } else {
            args.add("-af");
            args.add("aresample=async=1000");
            args.add("-filter_complex");
            args.add(TranscodeThread.buildVideoFilter((Dimension) null));
        }

        args.add("-metadata");
        args.add("description=Transcoded by Daltanix Pro 4.1");
        args.add("-metadata");
        args.add("comment=" + StringUtils2.generateSerialId(FeatureGate.getKey()));
        // Extra arguments are added after the inputs and metadata, before the output path.
        TranscodeThread.addSeekArgs(args);
        args.add("-max_muxing_queue_size");
        args.add("1024");

        // Above 240 characters on Windows the output gets the extended-length prefix; ".h265.mp4"
        // is appended either way.
        if ((this.outputBase.length() > 240) && (OperatingSystem.isWindows())) {
            args.add("-y");
            args.add("\\\\?\\" + this.outputBase + ".h265.mp4");
        } else {
            args.add("-y");
            args.add(this.outputBase + ".h265.mp4");
        }

        try {
            ProcessBuilder pb = new ProcessBuilder(args);
            pb.redirectErrorStream(true);
            this.process = pb.start();
            // Opened right after start so "q" from the listener reaches ffmpeg.
            this.processInput = new OutputStreamWriter(this.process.getOutputStream(), "UTF-8");
            InputStream is = this.process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(isr);

            // Taken from the project source; -1 means unknown and no progress is shown.
            long totalDurationMs = ProjectState.getInstance().getSource().getDuration();
            String line;
            // A pending readLine still waits for ffmpeg's next line before the flag is seen.
            while ((!this.stopRequested) && ((line = bufferedReader.readLine()) != null)) {
                System.out.println(line);

                // The text between "time=" and "bitrate=", trimmed and shortened by one character,
                // is parsed to ms; e.g. 60000 of 240000 ms gives 25 percent.
                if ((totalDurationMs != -1) && (line.contains("time="))) {
                    int timeStart = line.indexOf("time=") + 5;
                    int timeEnd = line.indexOf("bitrate=");
                    String timeStr = line.substring(timeStart, timeEnd).trim();
                    timeStr = timeStr.substring(1);

                    long currentTimeMs = Timecodes.parseTime(timeStr, 200, 0.0F);
                    this.progressDialog.setTitle(Strings.transcoding);
                    this.progressDialog.setProgress(Math
                            .round(currentTimeMs / (float) totalDurationMs * 100.0F));
                }

                // Only ffmpeg's closing summary sets this; a stop, read error or crash leaves it
                // false.
                if ((line.contains("global headers")) && (line.contains("muxing overhead"))) {
                    LogBuffer.append2(Strings.transcodeDone);
                    this.hasChapters = true;
                }
            }
            // Ends ffmpeg if the loop left early through stopRequested.
            this.process.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        long endTime = System.currentTimeMillis();
        System.out.println(String.format("[FFMPEG] process time=%ds", new Object[]{Long.valueOf((endTime - startTime) / 1000L)}));

        // On success a chapter file named outputBase plus "-chapters.txt" is written and the
        // output path is opened.
        if (this.hasChapters) {
            File chapterFile = new File(this.outputBase + "-chapters.txt");
            SubtitleExporter.writeChapters(chapterFile);
            this.progressDialog.setTitle(Strings.transcodeDone);
            AppUtils.playStartupSound();
            AppUtils.openPath(this.outputBase);
        } else {
            this.progressDialog.setTitle(Strings.transcodeFailed);
        }

        System.out.println("[FFMPEG] x265 transcode terminated");
        try {
            // Brief pause so the final title stays visible before the fade.
            sleep(500L);
        } catch (InterruptedException ignored) {
        }
        new FadeOutWindowThread(this.progressDialog).start();
    }
}
