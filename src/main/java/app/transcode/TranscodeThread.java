/*
 * Burns the project's subtitles into the source video and encodes it to MP4 with libx264 and AAC
 * by running ffmpeg on a daemon thread. run asks for x264 settings and writes the ASS subtitle
 * temp file. It then assembles the ffmpeg arguments from project state with addSeekArgs and one of
 * the two filter builders, and reads ffmpeg's merged output line by line to drive the progress
 * dialog and detect success. progressDialog, cancelled and processInput are package-visible so
 * that TranscodeCancelListener can stop the run by setting the flag or by writing to ffmpeg's
 * stdin.
 */
package app.transcode;

import app.ass.AssConverter;
import app.animation.FadeOutWindowThread;
import app.audio.CombinedWavWriter;
import app.export.X264SettingsDialog;
import app.license.FeatureGate;
import app.log.LogBuffer;
import app.init.AppInitializer;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.subtitle.StringUtils2;
import lang.Strings;
import app.timecode.Timecodes;
import app.ui.ProgressDialog;
import org.daltanix.main.ProjectState;
import util.SubtitleExporter;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public final class TranscodeThread extends Thread {
    private File source;
    private String outputPath;
    /**
     * Becomes true only after ffmpeg prints its final summary line, and decides between the done
     * and failed endings.
     */
    private boolean transcoded;
    ProgressDialog progressDialog;
    /**
     * Checked before each line is read; once it is set, the read loop ends and ffmpeg is
     * destroyed.
     */
    boolean cancelled;
    private Process process;
    OutputStreamWriter processInput;

    public TranscodeThread(File file, String str) {
        setDaemon(true);
        this.source = file;
        this.outputPath = str;
        this.transcoded = false;
        this.cancelled = false;
    }

    @Override
    public final void run() {
        X264SettingsDialog x264SettingsDialog;
        (x264SettingsDialog = new X264SettingsDialog()).setVisible(true);
        // Any mode flag other than 0 ends the run before any file or dialog is touched.
        if (x264SettingsDialog.getModeFlag() != 0) {
            return;
        }
        AppInitializer.initialize();
        // The ASS temp file has to be written before ffmpeg starts, since the filter graph points
        // the ass filter at its path.
        AssConverter.buildAssContent();
        AssConverter.writeTempFile();
        this.progressDialog = new ProgressDialog(Strings.transcodeTitle);
        this.progressDialog.setProgress(0);
        this.progressDialog.setVisible(true);
        this.progressDialog.getCancelButton().addMouseListener(new TranscodeCancelListener(this));
        long currentTimeMillis = System.currentTimeMillis();
        new File(this.outputPath).getParentFile().mkdirs();
        LogBuffer.append2(Strings.transcodeStarted);
        ArrayList arrayList;
        (arrayList = new ArrayList()).add(SubtitleExporter.getFfmpegPath());
        String absolutePath = this.source.getAbsolutePath();
        if (absolutePath.length() > 250 && OperatingSystem.isWindows()) {
            absolutePath = "\\\\?\\".concat(String.valueOf(absolutePath));
        }
        arrayList.add("-i");
        arrayList.add(absolutePath);
        // number of audio inputs; with two, the second is mixed into the first
        int i = 0;
        if (ProjectState.getInstance().getSource().hasAudio()) {
            i = 1;
        }
        File combinedFile;
        // The combined WAV becomes input 1 only when there are TTS blocks and writing it succeeds.
        // If the source also has audio, i reaches 2 and the mixing graph is used.
        if (CombinedWavWriter.hasTtsBlocks() && CombinedWavWriter.writeCombinedWav((combinedFile = CombinedWavWriter.combinedFile()))) {
            arrayList.add("-i");
            arrayList.add(combinedFile.getAbsolutePath());
            i++;
        }
        // -map_metadata -1 drops the inputs' metadata from the output.
        arrayList.add("-map_metadata");
        arrayList.add("-1");
        arrayList.add("-pix_fmt");
        arrayList.add("yuv420p");
        arrayList.add("-vcodec");
        arrayList.add("libx264");
        arrayList.add("-preset");
        arrayList.add(x264SettingsDialog.getPresetName());
        arrayList.add("-x264opts");
        // Uses CRF mode for values within x264's 0-51 range, for example crf=23.0. Any value above
        // 51 switches to the dialog's fixed bitrate.
        arrayList.add("cabac=1:interlaced=0:" + (x264SettingsDialog.getCrf() <= 51.0f ? "crf=" + x264SettingsDialog.getCrf() : "bitrate=" + x264SettingsDialog.getBitrate()));
        arrayList.add("-acodec");
        arrayList.add("aac");
        arrayList.add("-ab");
        arrayList.add("192k");
        // With two audio inputs, buildAudioFilter supplies one graph carrying both the audio mix
        // and the video chain. Otherwise the audio only gets aresample with async=1000 to follow
        // its timestamps, and the video chain comes from buildVideoFilter.
        if (i == 2) {
            arrayList.add("-filter_complex");
            arrayList.add(buildAudioFilter(null));
        } else {
            arrayList.add("-af");
            arrayList.add("aresample=async=1000");
            arrayList.add("-filter_complex");
            arrayList.add(buildVideoFilter((Dimension) null));
        }
        arrayList.add("-metadata");
        arrayList.add("description=Transcoded by Daltanix Pro 4.1");
        arrayList.add("-metadata");
        arrayList.add("comment=" + StringUtils2.generateSerialId(FeatureGate.getKey()));
        arrayList.add("-f");
        arrayList.add("mp4");
        arrayList.add("-movflags");
        // +faststart moves the index to the front of the file so playback can begin before the
        // whole file is read.
        arrayList.add("+faststart");
        // These are added after the inputs and before the output name, so any -ss and -t trim the
        // output rather than seek an input.
        addSeekArgs(arrayList);
        arrayList.add("-max_muxing_queue_size");
        arrayList.add("1024");
        // outputPath carries no extension, so .mp4 is appended here, with the Windows long-path
        // prefix past 250 characters.
        if (this.outputPath.length() <= 250 || !OperatingSystem.isWindows()) {
            arrayList.add("-y");
            arrayList.add(String.valueOf(this.outputPath) + ".mp4");
        } else {
            arrayList.add("-y");
            arrayList.add("\\\\?\\" + this.outputPath + ".mp4");
        }
        System.err.println(arrayList.toString());
        try {
            ProcessBuilder processBuilder;
            (processBuilder = new ProcessBuilder(arrayList)).redirectErrorStream(true);
            this.process = processBuilder.start();
            this.processInput = new OutputStreamWriter(this.process.getOutputStream(), "UTF-8");
            InputStreamReader inputStreamReader = new InputStreamReader(this.process.getInputStream(), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            long j = -1;
            long j2 = -1;
            while (!this.cancelled) {
                String readLine;
                if ((readLine = bufferedReader.readLine()) == null) {
                    break;
                }
                System.out.println(readLine);
                if (readLine.contains("Duration:")) {
                    // Takes the text between "Duration:" and the line's first comma, trims it and
                    // drops its first character. For example, "Duration: 00:01:30.50, start" gives
                    // "0:01:30.50"; each later Duration line overwrites j2.
                    j2 = Timecodes.parseTime(readLine.substring(readLine.indexOf("Duration:") + 9, readLine.indexOf(",")).trim().substring(1), 200, 0.0f);
                }
                // Progress needs a duration first. The time= text up to "bitrate=" is cut the same
                // way, and the percent is time over duration; for example, 45 s of 90 s shows 50.
                if (j2 != -1 && readLine.contains("time=")) {
                    j = Timecodes.parseTime(readLine.substring(readLine.indexOf("time=") + 5, readLine.indexOf("bitrate=")).trim().substring(1), 200, 0.0f);
                    this.progressDialog.setTitle(Strings.transcoding);
                    this.progressDialog.setProgress(Math.round((((float) j) / ((float) j2)) * 100.0f));
                }
                // ffmpeg's final summary line contains both phrases, and seeing it is the sole way
                // transcoded becomes true.
                if (readLine.contains("global headers") && readLine.contains("muxing overhead")) {
                    LogBuffer.append2(Strings.transcodeDone);
                    this.transcoded = true;
                }
            }
            // Reached on end of output or on cancel; destroying also ends a process that is still
            // running after a cancel.
            this.process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
            // process is still null if ffmpeg failed to start.
            if (this.process != null) {
                this.process.destroy();
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        System.out.println(String.format("[FFMPEG] process time=%ds", new Object[]{Long.valueOf((currentTimeMillis2 - currentTimeMillis) / 1000)}));
        if (this.transcoded) {
            File file;
            // On success the chapter list is written next to the output as outputPath-chapters.txt
            // before the output is opened.
            SubtitleExporter.writeChapters((file = new File(String.valueOf(this.outputPath) + "-chapters.txt")));
            this.progressDialog.setTitle(Strings.transcodeDone);
            AppUtils.playStartupSound();
            AppUtils.openPath(this.outputPath);
        } else {
            this.progressDialog.setTitle(Strings.transcodeFailed);
        }
        TranscodeThread transcodeThread = this;
        System.out.println("[FFMPEG] transcode terminated");
        try {
            // A short pause keeps the final title visible before the dialog fades; an interrupt
            // just shortens it.
            sleep(500);
        } catch (InterruptedException e2) {
        }
        new FadeOutWindowThread(transcodeThread.progressDialog).start();
    }

    /**
     * Appends trim options from the project loop points, where -1 means unset. With both set it
     * adds -ss start and -t end minus start; for example, 10 s and 70 s give -t 60 s. A start
     * alone gives only -ss, and an end alone gives -t end counted from zero.
     */
    public static void addSeekArgs(List arrayList) {
        if (ProjectState.getInstance().getLoopStart() != -1) {
            arrayList.add("-ss");
            arrayList.add(Timecodes.formatTime(ProjectState.getInstance().getLoopStart(), 500, 0.0f));
            if (ProjectState.getInstance().getLoopEnd() != -1) {
                arrayList.add("-t");
                arrayList.add(Timecodes.formatTime(ProjectState.getInstance().getLoopEnd() - ProjectState.getInstance().getLoopStart(), 500, 0.0f));
                return;
            }
            return;
        }
        if (ProjectState.getInstance().getLoopEnd() != -1) {
            arrayList.add("-t");
            arrayList.add(Timecodes.formatTime(ProjectState.getInstance().getLoopEnd(), 500, 0.0f));
        }
    }

    /**
     * Builds the video chain as one comma-joined string: optional yadif, a delogo from the first
     * video filter entry if visible, a scale, square pixels, then the ASS subtitle burn-in. When
     * dimension is given it sets the scale outright; otherwise a scale is added only for odd
     * sizes.
     */
    public static String buildVideoFilter(Dimension dimension) {
        StringBuilder stringBuilder = new StringBuilder();
        if (ProjectState.getInstance().isVfEnabled()) {
            stringBuilder.append("yadif,");
        }
        if (!(ProjectState.getInstance().getVideoFilters().isEmpty() || !((DelogoRegion) ProjectState.getInstance().getVideoFilters().get(0)).isVisible())) {
            stringBuilder.append(((DelogoRegion) ProjectState.getInstance().getVideoFilters().get(0)).toDelogoFilter());
            stringBuilder.append(",");
        }
        if (dimension != null) {
            stringBuilder.append("scale=").append(dimension.width).append(":").append(dimension.height).append(",");
        } else if (ProjectState.getInstance().getSource().getWidth() % 2 != 0 || ProjectState.getInstance().getSource().getHeight() % 2 != 0) {
            // libx264 needs even frame sizes; swap sides for rotated video
            int i;
            // Odd sides are rounded up to even, so 1281x721 becomes 1282x722. At 90 degrees a
            // 1281x720 source becomes 720x1282.
            int l = ProjectState.getInstance().getSource().getWidth();
            int m = ProjectState.getInstance().getSource().getHeight();
            if ((i = ProjectState.getInstance().getSource().getRotation()) == 90 || i == -90 || i == 270 || i == -270) {
                m = ProjectState.getInstance().getSource().getWidth();
                l = ProjectState.getInstance().getSource().getHeight();
            }
            if (l % 2 != 0) {
                l++;
            }
            if (m % 2 != 0) {
                m++;
            }
            stringBuilder.append("scale=").append(l).append(":").append(m).append(",");
            System.out.println("[FFMPEG] frame size auto fixed (odd number)");
        }
        stringBuilder.append("setsar=1/1,");
        stringBuilder.append("ass='");
        stringBuilder.append(SubtitleExporter.escapeFilterPath(AssConverter.getTempFile().getAbsolutePath()));
        stringBuilder.append("'");
        stringBuilder.append(":shaping=complex");
        // When getAudioFilter() is enabled, prepare() runs first and the chain is split into
        // labelled parts. The subtitled video becomes [subtitle], a movie source from
        // chooseFile(true) becomes [watermark], and overlay puts the second over the first.
        if (ProjectState.getInstance().getAudioFilter() != null && ProjectState.getInstance().getAudioFilter().isEnabled()) {
            ProjectState.getInstance().getAudioFilter().prepare();
            stringBuilder.append(" [subtitle];movie='");
            ProjectState.getInstance().getAudioFilter();
            stringBuilder.append(SubtitleExporter.escapeFilterPath(ProjectState.getInstance().getAudioFilter().chooseFile(true).getAbsolutePath()));
            stringBuilder.append("' [watermark];[subtitle][watermark] overlay");
        }
        return stringBuilder.toString();
    }

    /**
     * Builds one filter_complex that holds the two-input audio mix followed by the same video
     * chain as buildVideoFilter, separated by a semicolon.
     */
    public static String buildAudioFilter(Dimension dimension) {
        StringBuilder stringBuilder = new StringBuilder();
        int t = ProjectState.getInstance().getSource().getSampleRate();
        // Rates at or below 16000 are raised to 16000, so 8000 becomes 16000 while 48000 is kept.
        if (t <= 16000) {
            t = 16000;
        }
        // Input 1 audio is resampled, its centre channel is copied to both right and left, and it
        // is normalised with dynaudnorm and split. One copy is the sidechain that compresses input
        // 0 audio when input 1 is loud; the other is mixed back in with amix, and the result is
        // raised by volume 1.9.
        stringBuilder.append("[1:a]aresample=").append(t).append(",channelmap=map=FC-FR|FC-FL,dynaudnorm=f=300:g=5:p=0.76,asplit=2[sc][mix];[0:a][sc]sidechaincompress=threshold=0.05:ratio=11:attack=80:release=800:knee=6:level_sc=3[compr];[compr][mix]amix,volume=1.9;");
        if (ProjectState.getInstance().isVfEnabled()) {
            stringBuilder.append("yadif,");
        }
        if (!(ProjectState.getInstance().getVideoFilters().isEmpty() || !((DelogoRegion) ProjectState.getInstance().getVideoFilters().get(0)).isVisible())) {
            stringBuilder.append(((DelogoRegion) ProjectState.getInstance().getVideoFilters().get(0)).toDelogoFilter());
            stringBuilder.append(",");
        }
        if (dimension != null) {
            stringBuilder.append("scale=").append(dimension.width).append(":").append(dimension.height).append(",");
        } else if (ProjectState.getInstance().getSource().getWidth() % 2 != 0 || ProjectState.getInstance().getSource().getHeight() % 2 != 0) {
            int i;
            int l = ProjectState.getInstance().getSource().getWidth();
            int m = ProjectState.getInstance().getSource().getHeight();
            if ((i = ProjectState.getInstance().getSource().getRotation()) == 90 || i == -90 || i == 270 || i == -270) {
                m = ProjectState.getInstance().getSource().getWidth();
                l = ProjectState.getInstance().getSource().getHeight();
            }
            if (l % 2 != 0) {
                l++;
            }
            if (m % 2 != 0) {
                m++;
            }
            stringBuilder.append("scale=").append(l).append(":").append(m).append(",");
            System.out.println("[FFMPEG] frame size auto fixed (odd number)");
        }
        stringBuilder.append("setsar=1/1,");
        stringBuilder.append("ass='");
        stringBuilder.append(SubtitleExporter.escapeFilterPath(AssConverter.getTempFile().getAbsolutePath()));
        stringBuilder.append("'");
        stringBuilder.append(":shaping=complex");
        if (ProjectState.getInstance().getAudioFilter() != null && ProjectState.getInstance().getAudioFilter().isEnabled()) {
            ProjectState.getInstance().getAudioFilter().prepare();
            stringBuilder.append(" [subtitle];movie='");
            ProjectState.getInstance().getAudioFilter();
            stringBuilder.append(SubtitleExporter.escapeFilterPath(ProjectState.getInstance().getAudioFilter().chooseFile(true).getAbsolutePath()));
            stringBuilder.append("' [watermark];[subtitle][watermark] overlay");
        }
        return stringBuilder.toString();
    }
}
