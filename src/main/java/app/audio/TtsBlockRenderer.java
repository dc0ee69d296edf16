/*
 * Fills a timeline block with a 16000 Hz wav, taken either from the block's own range of the
 * current media or from the first 15 seconds of a file the user picks. After a successful
 * extraction it resets the block's handles, fadeOut and waveform and stores the wav's frame count
 * in fadeIn. It then queues the block with PendingSlideThread and locks the player at normal
 * speed.
 */
package app.audio;


import lang.ButtonStrings;
import app.animation.PendingSlideThread;
import app.player.Player;
import app.settings2.AppSettings;
import app.settings2.SettingsStore;
import app.subtitle.FileDialogType;
import app.subtitle.FileDialogs;
import app.subtitle.StringUtils2;
import app.transcode.AudioExtractor;
import app.ui.NoticeDialog;
import app.ui.TimelineBlock;

import java.io.File;

import org.daltanix.main.DaltaNix;
import org.daltanix.main.ProjectState;
import util.SubtitleExporter;

/**
 * 把当前媒体中该块的区间（或用户所选文件的前 15 秒）提取为 16000Hz 的 wav，
 * 写入 TimelineBlock 并更新其波形。
 */
public final class TtsBlockRenderer extends Thread {
    private TimelineBlock block;
    private boolean showFileDialog = true;

    /**
     * @param block 写入 wav 的块
     * @param showFileDialog true=让用户选择文件并取前 15 秒；false=取当前媒体中该块的区间
     */
    public TtsBlockRenderer(TimelineBlock block, boolean showFileDialog) {
        super();
        this.block = block;
        this.showFileDialog = showFileDialog;
    }

    public void run() {
        String inputPath = null;
        long startTime = -1;
        long endTime = -1;
        if (showFileDialog) {
            String openDefault = null;
            // Points the dialog at the current media file when one is loaded.
            if (ProjectState.getInstance().getSource() != null) openDefault = ProjectState.getInstance().getSource().getFile().getAbsolutePath();
            FileDialogs.setParentWindow(DaltaNix.mainFrame);
            FileDialogType dialogStyle = AppSettings.getInstance().getNativeFileDialog() ? FileDialogType.LWJGL_TFD : FileDialogType.JFD;
            File chosenPath = FileDialogs.showOpenDialog(dialogStyle, ButtonStrings.openDialogTitle, openDefault, null, null);
            FileDialogs.setParentWindow(null);
            // A cancelled dialog leaves inputPath null, so run() returns at the null check below.
            if (chosenPath != null) {
                if (StringUtils2.isNotDocumentFile(chosenPath.getName())) {
                    inputPath = chosenPath.getAbsolutePath();
                } else {
                    NoticeDialog.showCentered(ButtonStrings.invalidFileName);
                    return;
                }
            }
            startTime = 0;
            endTime = 15000;
        } else if (ProjectState.getInstance().getSource() != null) {
            inputPath = ProjectState.getInstance().getSource().getPath();
            startTime = this.block.startTime;
            endTime = this.block.endTime;
        }
        // Also reached when no dialog is shown and no media is loaded.
        if (inputPath == null) return;

        File outputFile = block.getWavFile(true);
        outputFile.getParentFile().mkdirs();
        boolean success;
        // Cuts a segment when the range is valid, for example 0..15000 ms from a chosen file;
        // otherwise the whole input is extracted.
        if (startTime >= 0 && endTime > startTime) {
            success = AudioExtractor.extractAudioSegment(inputPath, startTime, endTime, outputFile.getAbsolutePath(), "16000");
        } else {
            success = AudioExtractor.extractAudioWav(inputPath, outputFile.getAbsolutePath(), "16000");
        }
        if (success) {
            // With both handles true and fadeOut 0, CombinedWavWriter picks getWavFile(true),
            // which is the file just written.
            block.setLeftHandle(true);
            block.setRightHandle(true);
            block.closeAudio();
            block.setWaveform(null);
            block.setFadeOut(0);
            // A nonzero frame count is what CombinedWavWriter.hasTtsBlocks looks for.
            int fadeIn = SubtitleExporter.getWavFrameCount(outputFile);
            block.setFadeIn(fadeIn);
            byte[] waveform = SubtitleExporter.extractWaveform(outputFile, null);
            // If extraction returns null, the old waveform stays cleared.
            if (waveform != null) block.setWaveform(waveform);

            PendingSlideThread.enqueue(block);

            SettingsStore.getInstance().setWabEnabled(true);
            // 再生速度を 1.0 に戻す
            Player.getInstance().setPlayRate(1.0f);
            Player.getInstance().setLocked(true);
        }
    }
}
