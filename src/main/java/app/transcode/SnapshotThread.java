/*
 * Grabs still frames from the project's source video with ffmpeg, one per caption marker, and
 * offers static helpers that return a frame as an image or write it to a file. run fills the
 * caller's list in place with SnapshotEntry objects and reports progress through the optional
 * ValueListener, so setListener has to be called before start. Each helper launches ffmpeg with an
 * input seek, a deinterlace and square-pixel filter chain and a single output frame. It turns a
 * non-zero exit or any exception into null or false.
 */
package app.transcode;

import app.subtitle.StreamPump;
import app.subtitle.OperatingSystem;
import app.subtitle.ValueListener;
import lang.Strings;
import app.timecode.CaptionList;
import app.timecode.Timecodes;
import app.ui.NoticeDialog;
import app.ui2.MarkerLabel;
import org.daltanix.main.ProjectState;
import util.SubtitleExporter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;

public final class SnapshotThread extends Thread {
    private ArrayList snapshots;
    private BufferedImage currentImage;
    private ValueListener listener;

    /**
     * Clears the given list and keeps a reference to it, so the caller sees entries appear in that
     * same list while the thread runs.
     */
    public SnapshotThread(ArrayList list) {
        list.clear();
        this.snapshots = list;
    }

    public final void setListener(ValueListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (ProjectState.getInstance().getSource() == null || !ProjectState.getInstance().getSource().hasVideo()) {
            return;
        }
        // With no captions there is nothing to grab. Above 100 captions the user gets a notice
        // naming the limit and nothing is grabbed.
        if (CaptionList.getInstance().getItems().isEmpty()) {
            return;
        } else if (CaptionList.getInstance().getItems().size() > 100) {
            NoticeDialog.showCentered(String.format(Strings.snapshotLimitFormat, Integer.valueOf(100)));
            return;
        } else {
            // the more snapshots, the smaller each frame is grabbed
            int i;
            // Width caps by caption count: 60 captions give 800 pixels, 30 give 1280 and 10 give
            // 2000.
            if (CaptionList.getInstance().getItems().size() > 50) {
                i = 800;
            } else {
                if (CaptionList.getInstance().getItems().size() > 20) {
                    i = 1280;
                } else {
                    i = 2000;
                }
            }
            System.out.println("[Snapshot] max width = " + i);
            int i2 = 0;
            long currentTimeMillis = System.currentTimeMillis();
            // Markers are visited in the order getSortedItems returns them. A grab that returns
            // null is skipped and leaves no entry.
            Iterator it = CaptionList.getInstance().getSortedItems().iterator();
            while (it.hasNext()) {
                MarkerLabel label = (MarkerLabel) it.next();
                this.currentImage = grabScaledFrame(ProjectState.getInstance().getSource().getPath(), label.getTime(), i);
                if (this.currentImage != null) {
                    ArrayList arrayList = this.snapshots;
                    // The counter only moves on success, so the first flag goes to the first frame
                    // actually grabbed, and onIntEvent receives the running count of entries.
                    i2++;
                    arrayList.add(new SnapshotEntry(label.getTime(), this.currentImage, i2 == 1));
                    if (this.listener != null) {
                        this.listener.onIntEvent(i2);
                    }
                }
            }
            long currentTimeMillis2 = System.currentTimeMillis();
            System.out.println(new StringBuilder("[Snapshot] success=").append(i2).append(", time cost=").append(currentTimeMillis2 - currentTimeMillis).toString());
            // onStart fires once after the loop ends, even when no frame was grabbed.
            if (this.listener != null) {
                this.listener.onStart();
            }
        }
    }

    /**
     * Returns one full-size frame at time j, decoded from the BMP on ffmpeg's stdout, or null on a
     * non-zero exit or any exception. Negative times are clamped to zero.
     */
    public static BufferedImage grabFrame(String str, long j) {
        if (j <= 0) {
            j = 0;
        }
        String escapeMac = str;
        // Windows long-path prefix
        if (escapeMac.length() > 250 && OperatingSystem.isWindows()) {
            escapeMac = "\\\\?\\".concat(String.valueOf(escapeMac));
        }
        String formatTime = Timecodes.formatTime(j, 500, 0.0f);
        try {
            ProcessBuilder processBuilder;
            (processBuilder = new ProcessBuilder(new String[]{SubtitleExporter.getFfmpegPath(), "-ss", formatTime, "-i", escapeMac, "-vf", "yadif=deint=1,scale='trunc(ih*dar):ih',setsar=1/1", "-vframes", "1", "-vcodec", "bmp", "-f", "image2pipe", "-"})).redirectErrorStream(false);
            Process start = processBuilder.start();
            // stderr is handed to a StreamPump thread while this thread reads the image from
            // stdout.
            new StreamPump(start.getErrorStream()).start();
            BufferedImage read = ImageIO.read(start.getInputStream());
            start.getOutputStream().close();
            // The exit code wins: an image already decoded is discarded if ffmpeg exits non-zero.
            if (start.waitFor() != 0) {
                return null;
            }
            System.out.println("[Snapshot] success @".concat(String.valueOf(formatTime)));
            return read;
        } catch (Exception e) {
            System.out.println(new StringBuilder("[Snapshot] failed err=").append(e.getMessage()).toString());
            return null;
        }
    }

    /**
     * Works like grabFrame but limits the width to i pixels without enlarging. For example,
     * 1920x1080 with i=800 gives 800x450, while 640x360 stays 640x360; -2 keeps the aspect and
     * rounds the height to an even number.
     */
    private static BufferedImage grabScaledFrame(String str, long j, int i) {
        if (j <= 0) {
            j = 0;
        }
        String escapeMac = str;
        if (escapeMac.length() > 250 && OperatingSystem.isWindows()) {
            escapeMac = "\\\\?\\".concat(String.valueOf(escapeMac));
        }
        String formatTime = Timecodes.formatTime(j, 500, 0.0f);
        try {
            ProcessBuilder processBuilder;
            (processBuilder = new ProcessBuilder(new String[]{SubtitleExporter.getFfmpegPath(), "-ss", formatTime, "-i", escapeMac, "-vf", "yadif=deint=1,scale='min(iw," + i + "):-2',setsar=1/1", "-vframes", "1", "-vcodec", "bmp", "-f", "image2pipe", "-"})).redirectErrorStream(false);
            Process start = processBuilder.start();
            new StreamPump(start.getErrorStream()).start();
            BufferedImage read = ImageIO.read(start.getInputStream());
            start.getOutputStream().close();
            if (start.waitFor() != 0) {
                return null;
            }
            System.out.println("[Snapshot] success @".concat(String.valueOf(formatTime)));
            return read;
        } catch (Exception e) {
            System.out.println(new StringBuilder("[Snapshot] failed err=").append(e.getMessage()).toString());
            return null;
        }
    }

    /**
     * Writes a full-size frame straight to file through ffmpeg, which picks the image format from
     * the file's extension. -y overwrites an existing file, and both paths get the Windows
     * long-path prefix past 250 characters. Returns true only on exit code 0.
     */
    public static boolean saveFrame(String str, long j, File file) {
        if (j <= 0) {
            j = 0;
        }
        String escapeMac = str;
        if (escapeMac.length() > 250 && OperatingSystem.isWindows()) {
            escapeMac = "\\\\?\\".concat(String.valueOf(escapeMac));
        }
        String absolutePath = file.getAbsolutePath();
        if (absolutePath.length() > 250 && OperatingSystem.isWindows()) {
            absolutePath = "\\\\?\\".concat(String.valueOf(absolutePath));
        }
        String formatTime = Timecodes.formatTime(j, 500, 0.0f);
        try {
            ProcessBuilder processBuilder;
            (processBuilder = new ProcessBuilder(new String[]{SubtitleExporter.getFfmpegPath(), "-ss", formatTime, "-i", escapeMac, "-vf", "yadif=deint=1,scale='trunc(ih*dar):ih',setsar=1/1", "-vframes", "1", "-y", absolutePath})).redirectErrorStream(false);
            Process start = processBuilder.start();
            new StreamPump(start.getErrorStream()).start();
            if (start.waitFor() != 0) {
                return false;
            }
            System.out.println("[Snapshot] success @".concat(String.valueOf(formatTime)));
            return true;
        } catch (Exception e) {
            System.out.println(new StringBuilder("[Snapshot] failed err=").append(e.getMessage()).toString());
            return false;
        }
    }

    /**
     * Works like saveFrame but scales to exactly i pixels wide, enlarging smaller sources too; for
     * example, i=320 on 1920x1080 writes 320x180. Unlike the other helpers it logs nothing.
     */
    public static boolean saveScaledFrame(String str, long j, int i, File file) {
        if (j <= 0) {
            j = 0;
        }
        String escapeMac = str;
        if (escapeMac.length() > 250 && OperatingSystem.isWindows()) {
            escapeMac = "\\\\?\\".concat(String.valueOf(escapeMac));
        }
        String absolutePath = file.getAbsolutePath();
        if (absolutePath.length() > 250 && OperatingSystem.isWindows()) {
            absolutePath = "\\\\?\\".concat(String.valueOf(absolutePath));
        }
        String formatTime = Timecodes.formatTime(j, 500, 0.0f);
        try {
            ProcessBuilder processBuilder;
            (processBuilder = new ProcessBuilder(new String[]{SubtitleExporter.getFfmpegPath(), "-ss", formatTime, "-i", escapeMac, "-vf", "yadif=deint=1,scale=" + i + ":-2,setsar=1/1", "-vframes", "1", "-y", absolutePath})).redirectErrorStream(false);
            Process start = processBuilder.start();
            new StreamPump(start.getErrorStream()).start();
            if (start.waitFor() != 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
