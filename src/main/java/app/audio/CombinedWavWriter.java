/*
 * Builds one 16000 Hz WAV from every timeline block whose fadeIn is nonzero, placing each block's
 * PCM at the byte offset of its start time. writeCombinedWav does the work synchronously and can
 * be called directly. run() calls it on this thread and, on success, shows a notice and opens the
 * file's location. The header is written last, once the total data length is known.
 */
package app.audio;


import lang.Strings;
import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.ui.NoticeDialog;
import app.ui.TimelineBlock;

import wav.WavHeader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.daltanix.main.ProjectState;
import org.daltanix.views.ui.WavHeaderEncoder;

/**
 * 后台线程：把时间轴上所有 tts 块的 wav 按各自起点写入 combined.wav，
 * 成功后提示并打开该文件所在位置。
 */
public final class CombinedWavWriter extends Thread {
    /**
     * 临时音频目录下的 combined.wav。
     */
    public static File combinedFile() {
        return new File(AppUtils.getTempAudioDirectory(null), "combined.wav");
    }

    /** 時間軸上に tts ブロック（fadeIn!=0）があれば true。 */
    public static boolean hasTtsBlocks() {
        Vector<TimelineBlock> blocks = BlockTimeline.getInstance().getBlocks();
        for (Iterator<TimelineBlock> iter = blocks.iterator(); iter.hasNext();) {
            TimelineBlock tb = iter.next();
            // A nonzero fadeIn marks a tts block; TtsBlockRenderer stores the rendered wav's frame
            // count there.
            if (tb.getFadeIn() != 0) return true;
        }
        return false;
    }

    public CombinedWavWriter() {
        super();
    }

    public void run() {
        File combinedWav = combinedFile();
        if (writeCombinedWav(combinedWav)) {
            NoticeDialog.showCentered(Strings.combinedWavSaved);
            AppUtils.openInFileManager(combinedWav);
        }
    }

    /**
     * 同期的に combined.wav を書き出す。tts ブロックがない、または書き込みに失敗したときは false を返す。
     */
    public static boolean writeCombinedWav(File combinedWav) {
        if (!hasTtsBlocks()) { System.out.println("No tts blocks"); return false; }

        // Sorts the shared block list in place by its natural order. Where blocks overlap, a block
        // written later overwrites the earlier block's bytes.
        Collections.sort(BlockTimeline.getInstance().getBlocks());

        // Despite its name, this holds the largest byte offset written so far, header included.
        long lastTime = 0;
        try {
            combinedWav.getParentFile().mkdirs();
            // Mode "rw" keeps any existing content, so the setLength(44) below drops data left
            // from an earlier combined file.
            RandomAccessFile wavFile = new RandomAccessFile(combinedWav, "rw");

            // 44 バイトの wav ヘッダ領域を空けておく
            wavFile.setLength(44L);
            wavFile.seek(44L);
            System.out.println("wav header-room ok");

            Vector<TimelineBlock> blocks = BlockTimeline.getInstance().getBlocks();
            for (Iterator<TimelineBlock> iter = blocks.iterator(); iter.hasNext();) {
                TimelineBlock tb = iter.next();
                if (tb.getFadeIn() == 0) continue;

                File tempWav;
                // The stored wav is chosen by fadeOut: a positive value picks the file for the
                // right handle, otherwise the file for the left handle is used.
                if (tb.getFadeOut() > 0) {
                    tempWav = tb.getWavFileBy(tb.getRightHandle());
                } else {
                    tempWav = tb.getWavFile(tb.getLeftHandle());
                }
                if (!tempWav.exists()) continue;

                byte[] body = FileUtils.readFileToByteArray(tempWav);
                long pos = 44L + tb.startTime * 32L; // 16000Hz * 2 字节(16bit)：毫秒→字节偏移
                // For example, a startTime of 1500 ms gives 44 + 48000 = byte 48044.
                wavFile.seek(pos);
                // ヘッダの 40..43 バイト目（リトルエンディアン）がデータ長
                int count = (body == null) ? 0
                        : (body.length >= 44
                                ? (body[40] & 0xff | (body[41] & 0xff) << 8 | (body[42] & 0xff) << 16 | (body[43] & 0xff) << 24)
                                : body.length);
                // Copies only the data chunk and skips the source's 44-byte header. For example,
                // length bytes 00 7D 00 00 give 32000 bytes, which is one second.
                wavFile.write(body, 44, count);

                lastTime = Math.max(lastTime, pos + count);
                System.out.println("wav add " + tb.getName());
            }

            // メディアの長さがブロックの末尾より長ければ、その長さまで延長する。
            if (ProjectState.getInstance().getSource() != null) {
                // The media duration is converted with the same 32 bytes per millisecond as the
                // blocks.
                long mediaBytes = 44L + ProjectState.getInstance().getSource().getDuration() * 32L;
                if (mediaBytes > lastTime) {
                    lastTime = mediaBytes;
                    // Writing one zero byte at the last position extends the file length to
                    // mediaBytes.
                    wavFile.seek(lastTime - 1);
                    wavFile.writeByte(0);
                }
            }
            System.out.println("wav data ok");

            WavHeader header = new WavHeader();
            header.setSampleRate(16000);
            // The data size excludes the 44-byte header. The encoded header then fills the room
            // reserved at offset 0.
            header.setDataSize(lastTime - 44L);
            wavFile.seek(0);
            wavFile.write(WavHeaderEncoder.encode(header));
            System.out.println("wav header ok");
            wavFile.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("wav done");
            return false;
        }
    }
}
