/*
 * Runs the export for every format checked in the subtitle export dialog, reading the options
 * straight from the dialog's package-private fields. Each selected format is handled in a fixed
 * order (SRT, MicroDVD, Spruce, Encore, TTEXT, plain text, WebVTT, LRC, AVIUTL, Excel), and one
 * branch does not stop the next. After all of them, the dialog content is replaced by a status
 * label that fades out, and the export directory is opened. Plain text is built here from the
 * block timeline; the other formats hand off to their exporter classes.
 */
package app.ui;


import lang.Strings2;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import app.animation.FadeOutWindowThread;
import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.timecode.importer.LrcWriter;
import encore.EncoreExporter;
import font.FontRegistry;
import app.license.FeatureGate;
import formats.FrameRateSetting;
import ttext.TtextExporter;
import org.daltanix.main.ProjectState;
import app.codec.StringDecoder;
import util.SubtitleExporter;

final class ExportClickListener extends MouseAdapter{
    private SubtitleExportDialog dialog;
    
    ExportClickListener(SubtitleExportDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void mouseClicked(MouseEvent arg0) {
        
        // The raw check box and the chosen encoding name are passed through unchanged.
        if (dialog.srtCheck.isSelected()) {
            // export srt file
            SubtitleExporter.buildSrtText(dialog.rawCheck.isSelected());
            SubtitleExporter.exportSrtFile("srt", (String) dialog.encodingBox.getSelectedItem());
        }
        
        if (dialog.microDvdCheck.isSelected()) {
            // export micro dvd files
            FrameRateSetting.setFrameRate(Float.parseFloat(dialog.frameRateBox.getSelectedItem().toString()));
            FrameRateSetting.apply();
        }
        
        if (dialog.spruceCheck.isSelected()) {
            // export spruce file
            FeatureGate.prepareSpruce();
            FeatureGate.exportSpruce();
        }
        
        // The second flag is true only when "PAL" is selected in the video standard box; the first
        // comes from the NTSC check box.
        if (dialog.encoreCheck.isSelected()) {
            // export encore file
            EncoreExporter.setOptions(dialog.ntscCheck.isSelected(), 
                    dialog.videoStandardBox.getSelectedItem().equals("PAL"));
            EncoreExporter.export();
        }
        
        if (dialog.ttextCheck.isSelected()) {
            TtextExporter.prepare();
            TtextExporter.write();
        }
        
        if (dialog.textCheck.isSelected()) {
            boolean keepTags = dialog.keepTagsCheck.isSelected();
            SubtitleExporter.txtBuffer = new StringBuilder();
            // The shared block list is sorted in place, so its order stays changed after the
            // export.
            Collections.sort(BlockTimeline.getInstance().getBlocks());
            for (int i = 0; i < BlockTimeline.getInstance().getBlocks().size(); i++) {
                TimelineBlock block = BlockTimeline.getInstance().getBlocks().get(i);
                // Hidden blocks and blocks on layers that are switched off are left out of the
                // text.
                if (block.isHidden() || !BlockTimeline.getInstance().layerVisible[block.layer]) {
                    continue;
                }
                // get text
                if (keepTags) {
                    SubtitleExporter.txtBuffer.append(block.getText(false, "")).append("\n");
                } else {        // remove style tags and \N, \n, \h
                    // Without tags, each {\...} block is removed lazily and each \N, \n or \h
                    // becomes a space. For example, "{\i1}Hi\Nthere" becomes "Hi there".
                    SubtitleExporter.txtBuffer.append(
                            block.getText(false, "").replaceAll("\\{\\\\.+?\\}", "").replaceAll("\\\\[Nnh]", " "))
                            .append("\n");
                }
            }
            // write file
            SubtitleExporter.exportTxtFile( (String) dialog.textEncodingBox.getSelectedItem() );
        }

        if (dialog.webvttCheck.isSelected()) {
        // webvtt
        StringDecoder.reset();
        // The decoder is reset before the WebVTT encoding name is set on it.
        StringDecoder.setEncoding((String) dialog.webvttEncodingBox.getSelectedItem());
        }
        
        if (dialog.lrcCheck.isSelected()) {
            // lrc
            LrcWriter.setOption(dialog.lrcOptionCheck.isSelected());
            LrcWriter.write();
        }
        
        if (dialog.aviutlCheck.isSelected()) {
            // aviutl
            float fps = dialog.readFps();
            if (fps != -1) {
                SubtitleExporter.buildExoText((float)fps, dialog.dropFrameCheck.isSelected());
                SubtitleExporter.exportExoFile();
            } else {
                JOptionPane.showMessageDialog(dialog, Strings2.fpsWarning);
            }
        }

        if (dialog.excelCheck.isSelected()) {
            // Excel
            int tcMode;
            // The indexes follow the order of the timecode box items. Any other index falls to the
            // default and gives 500.
            switch ((int) dialog.timecodeBox.getSelectedIndex()) {
                default:
                case 0:
                    tcMode = 500;       // HH:MM:SS.mmm
                    break;
                case 1:
                    tcMode = 601;       // HH:MM:SS:FF
                    break;
                case 2:
                    tcMode = 300;       // frames
                    break;
                case 3:
                    tcMode = 1;         // drop frame
                    break;
            }
            // get frame rate
            float fps = 30;
            // The frame rate is 30 when no source is loaded or the source reports zero or less.
            if (ProjectState.getInstance().getSource() != null) {
                fps = ProjectState.getInstance().getSource().getFrameRate();
                if (fps <= 0) {
                    fps = 30;
                }
            }
            SubtitleExporter.exportExcelFile(tcMode, fps, Strings2.timecodeLabel + ":  " + dialog.timecodeBox.getSelectedItem());
        }
        
        
        // done export, show message
        dialog.getContentPane().removeAll();
        JLabel label = new JLabel(Strings2.exportingMessage);
        label.setFont(FontRegistry.font32);
        label.setForeground(ThemeColors.accent);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        // The label takes the current root pane size, so pack keeps the dialog at its size while
        // it fades.
        label.setPreferredSize(new Dimension(dialog.getRootPane().getWidth(), dialog.getRootPane().getHeight()));
        dialog.setBackground(ThemeColors.panelBackground);
        dialog.getContentPane().setBackground(ThemeColors.panelBackground);
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(label, BorderLayout.CENTER);
        dialog.pack();
        new FadeOutWindowThread(dialog).start();
        // open explorer
        AppUtils.openPath(SubtitleExporter.getExportDirectory().getAbsolutePath());
    }
}
