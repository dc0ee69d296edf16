/*
 * Records microphone audio for RecordDialog, copying it from the dialog's capture line into the
 * dialog's shared byte buffer on its own thread.
 */
package app.audio;

final class CaptureThread extends Thread {
    private RecordDialog dialog;

    CaptureThread(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Clears the previous take, so the buffer holds only the audio from the latest press.
        dialog.buffer.reset();

        byte[] buffer = new byte[dialog.targetLine.getBufferSize() / 5];
        int count;
        // The loop ends when the line is no longer open or a read returns zero bytes.
        while (dialog.targetLine.isOpen() && (count = dialog.targetLine.read(buffer, 0, buffer.length)) != 0) {
            dialog.buffer.write(buffer, 0, count);
            System.out.println("录制了" + count + "字节到内存中");
        }
        System.out.println("录音已结束");
    }
}
