/*
 * Plays the dialog's recorded bytes through its output line and blocks this thread until the line
 * has drained. Nothing happens if no output line was opened.
 */
package app.audio;

final class PlaybackThread extends Thread {
    private RecordDialog dialog;

    PlaybackThread(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.sourceLine != null) {
            byte[] audioData = dialog.buffer.toByteArray();
            dialog.sourceLine.write(audioData, 0, audioData.length);
            dialog.sourceLine.drain();
            System.out.println("播放结束");
        }
    }
}
