package app.transcode;


import lang.Strings;
import app.animation.FadeOutWindowThread;
import app.audio.CombinedWavWriter;
import app.export.AudioExportDialog;
import app.license.FeatureGate;
import app.log.LogBuffer;
import app.subtitle.AppUtils;
import app.subtitle.OperatingSystem;
import app.subtitle.StringUtils2;
import app.timecode.Timecodes;
import app.ui.NoticeDialog;
import app.ui.ProgressDialog;
import org.daltanix.main.ProjectState;
import util.SubtitleExporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Daemon thread that exports the project audio with ffmpeg. The fields cancelled, progressDialog
 * and processInput are package-visible because TranscodeCancelListener2 sets and writes them from
 * the UI thread.
 */
public final class AudioTranscoder extends Thread {
    private String inputPath;
    private boolean headersWritten;
    boolean cancelled;
    ProgressDialog progressDialog;
    private Process process;
    OutputStreamWriter processInput;

    /**
     * The argument is the output path, despite the field name; run() rewrites it with the dialog's
     * extension before it is used.
     */
    public AudioTranscoder(String outputPath) {
        this.setDaemon(true);
        this.inputPath = outputPath;
        this.headersWritten = false;
        this.cancelled = false;
    }

    /* Is not supposed to be called manually; start instance with
     * its start() method instead.
     * @see Thread#run()
     */
    @Override
    public final void run() {
        // Validate that we have something audible to export:
        // audio of the source media or TTS voice blocks.
        if (ProjectState.getInstance().getSource() == null || !ProjectState.getInstance().getSource().hasAudio()) {
            // Export stops here only when neither the source audio nor TTS blocks exist; either
            // one is enough to go on.
            if (!CombinedWavWriter.hasTtsBlocks()) {
                NoticeDialog.showCentered(Strings.noAudioToExport);
                return;
            }
        }

        // ------------------------------------------------------------------
        // Show the audio export options dialog. Any choice but YES aborts.
        // ------------------------------------------------------------------
        AudioExportDialog dialog = new AudioExportDialog();
        dialog.setVisible(true);
        if (dialog.getSelection() != JOptionPane.YES_OPTION) {
            return;
        }
        // Everything below, including the directory creation and the final -y target, uses this
        // rewritten path.
        this.inputPath = dialog.withExtension(this.inputPath);

        // Show progress dialog
        this.progressDialog = new ProgressDialog(Strings.audioExportTitle);
        this.progressDialog.getInfoPanel().setIndeterminate(true);
        this.progressDialog.getInfoPanel().setDelay(60);
        this.progressDialog.setMessage("\uf1c7");
        this.progressDialog.setProgress(0);
        this.progressDialog.setVisible(true);
        // The listener may fire before the process starts; it then sees processInput as null and
        // sets cancelled instead of sending "q".
        this.progressDialog.getCancelButton().addMouseListener(new TranscodeCancelListener2(this));

        // Measure processing time
        long startTime = System.currentTimeMillis();

        // Create output directory if not existed
        new File(inputPath).getParentFile().mkdirs();

        LogBuffer.append2(Strings.audioExportStarted);

        ArrayList<String> arguments = new ArrayList<>();
        arguments.add(SubtitleExporter.getFfmpegPath());
        /* Build the input list. We can have:
         *   - media audio only       -> single input
         *   - TTS audio only         -> single input
         *   - media + TTS            -> two inputs, mixed via filter_complex
         */
        int audioInputCount = 0;
        // Input order matters: media must be input 0 and TTS input 1, because buildFilterComplex
        // refers to them as [0:a] and [1:a].
        if (ProjectState.getInstance().getSource() != null
                && ProjectState.getInstance().getSource().hasAudio()) {
            TranscodeThread.addSeekArgs(arguments);
            String mediaPath = ProjectState.getInstance().getSource().getPath();
            // Windows long-path prefix. The 250 threshold leaves headroom below the 260-character
            // MAX_PATH limit.
            if (mediaPath.length() > 250 && OperatingSystem.isWindows()) {
                mediaPath = "\\\\?\\" + mediaPath;
            }
            arguments.add("-i"); arguments.add(mediaPath);
            audioInputCount++;
        }
        if (CombinedWavWriter.hasTtsBlocks()) {
            File combined = CombinedWavWriter.combinedFile();
            // If the combined WAV cannot be written, the TTS input is dropped and audioInputCount
            // stays below 2, so no filtergraph is added.
            if (CombinedWavWriter.writeCombinedWav(combined)) {
                TranscodeThread.addSeekArgs(arguments);
                arguments.add("-i"); arguments.add(combined.getAbsolutePath());
                audioInputCount++;
            }
        }

        // Strip any metadata from the source; our own tags are written below.
        arguments.add("-map_metadata"); arguments.add("-1");

        // Encoder args come from the AudioExportDialog.
        arguments.addAll(dialog.buildEncoderArgs());

        /* When we have BOTH a media and a TTS input we need to
         * use -filter_complex to blend them.
         */
        if (audioInputCount == 2) {
            // Only with two inputs; with a single input ffmpeg picks its audio stream without a
            // filtergraph.
            arguments.add("-filter_complex");
            arguments.add(buildFilterComplex());
        }

        // Metadata
        arguments.add("-metadata");
        arguments.add("description=Transcoded by Daltanix Pro 4.1");
        arguments.add("-metadata");
        arguments.add("comment=" + StringUtils2.generateSerialId(FeatureGate.getSerial()));
        // Bit-exact output
        arguments.add("-fflags");
        arguments.add("+bitexact");

        // Overwrite output
        if (inputPath.length() > 250 && OperatingSystem.isWindows()) {
            arguments.add("-y");
            arguments.add("\\\\?\\" + inputPath);
        } else {
            arguments.add("-y");
            arguments.add(inputPath);
        }

        System.err.println(arguments.toString());

        // Start transcoder process and listen to progress
        try {
            ProcessBuilder builder = new ProcessBuilder(arguments);
            // ffmpeg writes Duration and time= progress to stderr, so merging it into stdout lets
            // one reader see every line and keeps the stderr pipe from filling up.
            builder.redirectErrorStream(true);

            this.process = builder.start();
            // The cancel listener writes "q" here, which asks ffmpeg to stop and finish the
            // output.
            this.processInput = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
            InputStreamReader processOutput = new InputStreamReader(process.getInputStream(), "UTF-8");
            BufferedReader processScanner = new BufferedReader(processOutput);
            String line;
            long videoDuration = -1;
            

            // Cancellation is checked only between lines, so an alt-click takes effect when the
            // next line arrives.
            while(!this.cancelled && (line = processScanner.readLine()) != null) {
                System.out.println(line);

                // Only the first Duration line is used. The text between "Duration:" and the first
                // comma on the line is trimmed, and its first character is dropped before parsing.
                if (line.contains("Duration:") && videoDuration == -1) {
                    videoDuration = Timecodes.parseTime(line.substring(line.indexOf("Duration:") + 9, line.indexOf(",")).trim().substring(1), 200, 0.0F);
                }
                if (videoDuration != -1) {
                    if (line.contains("time=")) {
                        String encodeTime = line.substring(line.indexOf("time=") + 5, line.indexOf("bitrate=")).trim();
                        long encodeTimeInt = Timecodes.parseTime(encodeTime.substring(1), 200, 0.0F);
                        // Both values come from the same parser, so the ratio does not depend on
                        // units. For example, 45000 of 90000 gives 50.
                        progressDialog.setProgress(Math.round((float) encodeTimeInt / videoDuration * 100F));
                    }
                }
                // Success is recognised only by ffmpeg's closing summary line; the exit code is
                // not consulted.
                if (line.contains("global headers") && line.contains("muxing overhead")) {
                    LogBuffer.append2(Strings.audioExportDone);
                    headersWritten = true;
                }
                
            }

            // destroy runs only after an alt-click; after a "q" ffmpeg exits on its own and
            // waitFor returns.
            if (this.cancelled) process.destroy();
            process.waitFor();

        } catch (Exception e) {
            // Any failure leaves headersWritten false, so the dialog reports failure.
            e.printStackTrace();
        }

        // Measure processing time
        long endTime = System.currentTimeMillis();
        System.out.println(String.format(Strings.processTimeFormat, (endTime - startTime)));

        // Tell user complete
        if (headersWritten) {
            progressDialog.setTitle(Strings.audioExportDone);
            AppUtils.playStartupSound();
            AppUtils.openPath(inputPath);
        } else {
            progressDialog.setTitle(Strings.audioExportFailed);
        }

        System.out.println("[FFMPEG] audio transcode terminated");

        // Close progress dialog in 1 second
        try { sleep(1000); } catch (InterruptedException ex) { }
        new FadeOutWindowThread(progressDialog).start();
    }

    /**
     * Build the ffmpeg filtergraph for the two-input media + TTS
     * mix. The second input is resampled to the source's sample
     * rate (at least 16000), its channels are remapped from FC to
     * FR/FL, it is normalized with dynaudnorm and split; one copy
     * drives a sidechain compressor on the first input, the other
     * is mixed with the compressed result and the volume is raised.
     */
    public static String buildFilterComplex() {
        // Called only when there are two inputs, which requires the source to be non-null and to
        // have audio.
        int sampleRate = ProjectState.getInstance().getSource().getSampleRate();
        // Values below the floor are raised: 8000 becomes 16000, while 44100 is kept.
        if (sampleRate <= 16000) {
            sampleRate = 16000;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[1:a]aresample=").append(sampleRate)
          .append(",channelmap=map=FC-FR|FC-FL,dynaudnorm=f=300:g=5:p=0.76,asplit=2[sc][mix];")
          .append("[0:a][sc]sidechaincompress=threshold=0.05:ratio=11:attack=80:release=800:knee=6:level_sc=3[compr];")
          .append("[compr][mix]amix,volume=");
        // The volume factor is applied after amix to the mixed result.
        sb.append(1.9);
        return sb.toString();
    }
}
