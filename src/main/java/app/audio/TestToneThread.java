/*
 * Plays a stored input file as a test clip through a Clip line, in the same 16000 Hz, 16-bit mono
 * format the recorder uses. The clip is started and left playing, so run() returns at once.
 * Failures are only printed.
 */
package app.audio;

import files.AudioFiles;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;

final class TestToneThread extends Thread {
    TestToneThread(RecordDialog dialog) {
    }

    @Override
    public void run() {
        try {
            AudioFormat format = new AudioFormat(16000, 16, 1, true, false);
            DataLine.Info info = new DataLine.Info(Clip.class, format);
            Clip clip = (Clip) AudioSystem.getLine(info);
            // The stream length is 50000 frames, so at most 100000 bytes are loaded, about 3.1
            // seconds at 16000 Hz.
            clip.open(new AudioInputStream(new FileInputStream(AudioFiles.resolve("input", "tts-bd.wav")), format, 50000));
            clip.start();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (LineUnavailableException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
}
