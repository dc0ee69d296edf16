/*
 * Plays the bundled startup sound on its own thread, then closes the clip.
 */
package app.subtitle;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

final class StartupSoundThread extends Thread {

    @Override
    public final void run() {
        try {
            AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(
                    AppUtils.getResourceFile(null, "td.wav"));
            Clip clip = AudioSystem.getClip();
            clip.open(audioInputStream);
            clip.start();
            // Clip playback runs asynchronously, so the thread waits before closing the clip.
            sleep(4000);
            clip.close();
        } catch (Exception error) {
        }
    }
}
