/*
 * Writes a WAVE file, named by the current time in milliseconds, to the output location from
 * AudioFiles. It reads audio directly from the dialog's capture line, and AudioSystem.write keeps
 * reading until that stream ends. An IOException is only printed.
 */
package app.audio;


import lang.Strings;
import files.AudioFiles;

import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

final class SaveRecordingThread extends Thread {
    private RecordDialog dialog;

    SaveRecordingThread(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        AudioInputStream ais = new AudioInputStream(dialog.targetLine);
        try {
            System.out.println(Strings.savingRecording);
            AudioSystem.write(ais, AudioFileFormat.Type.WAVE, AudioFiles.resolve("output", System.currentTimeMillis()+".wav"));
            System.out.println("录音已结束");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
