/*
 * Test dialog for press-and-hold microphone recording at 16000 Hz, 16-bit mono. Opening the window
 * opens the audio lines. Pressing the large button starts the capture line and a CaptureThread
 * that fills buffer, and releasing it stops the line. Play, Test tone and Save each start their
 * own thread. The line and buffer fields are package-private because those helper classes read
 * them through the dialog reference.
 */
package app.audio;


import lang.Strings;
import app.log.LogBuffer;
import app.subtitle.AppUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.ByteArrayOutputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * マイク入力（TargetDataLine）の録音をテストする単発ダイアログ。
 * 録音した PCM を ByteArrayOutputStream に溜め、再生・WAV 保存を選べる。
 */
public final class RecordDialog extends JDialog {
    /**
     * Null until openLines succeeds, and it stays null if the format is unsupported or opening
     * fails. startRecording and stopRecording check for this.
     */
    TargetDataLine targetLine;
    SourceDataLine sourceLine;
    /**
     * Shared by CaptureThread, which resets and fills it, and PlaybackThread, which takes a
     * snapshot of it.
     */
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private JLabel timeLabel;

    public RecordDialog() {
        setBounds(100, 100, 450, 198);

        JButton btnNewButton = new JButton(Strings.pressToRecord);
        btnNewButton.setPreferredSize(new Dimension(100, 50));
        btnNewButton.addMouseListener(new RecordMouseListener(this));
        getContentPane().add(btnNewButton, BorderLayout.CENTER);

        JPanel panel = new JPanel();
        getContentPane().add(panel, BorderLayout.SOUTH);

        JButton btnPlay = new JButton(Strings.play);
        btnPlay.addActionListener(new PlayButtonListener(this));
        panel.add(btnPlay);

        JButton btnSave = new JButton(Strings.save);
        btnSave.addActionListener(new SaveButtonListener(this));

        JButton btnTone = new JButton(Strings.testTone);
        btnTone.addActionListener(new TestToneButtonListener(this));
        // Added before Save, so the bottom row reads Play, Test tone, Save.
        panel.add(btnTone);
        panel.add(btnSave);

        timeLabel = new JLabel("00:00");
        timeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        timeLabel.setFont(new Font("Lucida Grande", Font.BOLD, 32));
        getContentPane().add(timeLabel, BorderLayout.NORTH);

        addWindowListener(new RecordWindowListener(this));
        AppUtils.centerOnScreen(this);

    }

    /**
     * Each press starts the line and then a new CaptureThread. Nothing happens if no capture line
     * was opened.
     */
    static void startRecording(RecordDialog dialog) {
        if (dialog.targetLine != null) {
            dialog.targetLine.start();
            System.out.println("命令录音开始");
            CaptureThread captureThread = new CaptureThread(dialog);
            captureThread.start();
        }
    }

    static void stopRecording(RecordDialog dialog) {
        if (dialog.targetLine != null) {
            dialog.targetLine.stop();
            System.out.println("命令录音结束");
        }
    }

    /**
     * Logs every mixer name, then opens a capture line and an output line in signed little-endian
     * 16000 Hz mono 16-bit PCM. The output line is started at once, so PlaybackThread can write to
     * it directly. If opening the output line fails after the capture line opened, targetLine is
     * set while sourceLine may be null. Errors are reported to LogBuffer.
     */
    static void openLines(RecordDialog dialog) {
        Mixer.Info[] mixers = AudioSystem.getMixerInfo();
        for (Mixer.Info i : mixers) {
            String lname = i.getName().toLowerCase();
            lname.contains("plantronics");
            System.out.println("[info]" + i.getName());
        }
        AudioFormat fmt = new AudioFormat(16000, 16, 1, true, false);
        DataLine.Info targetInfo = new DataLine.Info(TargetDataLine.class, fmt);
        DataLine.Info sourceInfo = new DataLine.Info(SourceDataLine.class, fmt);
        if (AudioSystem.isLineSupported(targetInfo)) {
            try {
                dialog.targetLine = (TargetDataLine) AudioSystem.getLine(targetInfo);
                dialog.targetLine.open(fmt);
                dialog.sourceLine = (SourceDataLine) AudioSystem.getLine(sourceInfo);
                dialog.sourceLine.open(fmt);
                dialog.sourceLine.start();
            } catch (LineUnavailableException ex) {
                LogBuffer.append2(Strings.lineUnavailable);
            } catch (SecurityException ex) {
                LogBuffer.append2(Strings.securityError);
            }
        }
    }
}
