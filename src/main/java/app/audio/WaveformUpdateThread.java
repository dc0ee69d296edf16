/*
 * Redraws the WaveformModel images after changes stop. It waits until no change has arrived for
 * 200 ms. It then either moves one of the two spans so the pair keeps covering the visible range,
 * or redraws both from the current offset. The model stays marked as updating for the whole run,
 * so no second thread is started meanwhile, and TimelinePanel is repainted after each redraw.
 */
package app.audio;

import app.settings2.SettingsStore;
import app.ui.TimelinePanel;
import util.SubtitleExporter;

/**
 * 波形更新スレッド。最後の変更から 200ms 待ってから、表示範囲に合わせて
 * WaveformModel.renderWaveforms() で必要な区間の画像を描き直す。
 */
final class WaveformUpdateThread extends Thread {
    private WaveformModel owner;

    WaveformUpdateThread(WaveformModel m) {
        super();
        this.owner = m;
    }

    public void run() {
        boolean m_dirty = false;
        this.owner.updating = true;
        // Polls every 60 ms. A change during the wait moves lastChangeTime forward and extends the
        // wait. Interruptions are ignored.
        while ((java.lang.System.currentTimeMillis() - this.owner.lastChangeTime) < 200) {
            try {
                sleep(60);
            } catch (java.lang.InterruptedException e) {

            }
        }
        // Moving one span is tried only when the two spans together are wider than the visible
        // width; otherwise both are redrawn.
        if (SubtitleExporter.msToFrame(this.owner.leftLength + this.owner.rightLength) > this.owner.scale) {
            // This branch handles the left span being the earlier one; the else branch mirrors it
            // with the roles swapped.
            if (this.owner.leftStart < this.owner.rightStart) {
                // When the view starts inside the earlier span, nothing is redrawn here.
                if (SubtitleExporter.frameToMs(this.owner.offset) < this.owner.leftStart ||
                        SubtitleExporter.frameToMs(this.owner.offset) >= this.owner.leftStart + this.owner.leftLength) {
                    // If the view starts inside the later span, the earlier span is moved to
                    // follow it. For example, with left 0..8000 ms, right 8000..16000 ms, a view
                    // starting at 9000 ms and frameToMs(scale) = 8000, the new left covers
                    // 16000..24000 ms.
                    if (SubtitleExporter.frameToMs(this.owner.offset) >= this.owner.rightStart &&
                            SubtitleExporter.frameToMs(this.owner.offset) < this.owner.rightStart + this.owner.rightLength) {
                        this.owner.leftStart = this.owner.rightStart + this.owner.rightLength;
                        this.owner.leftLength = SubtitleExporter.frameToMs(this.owner.scale);
                        WaveformModel.renderWaveforms(this.owner, true, false);
                        TimelinePanel.getInstance().repaintPanel(false);
                    } else if (SubtitleExporter.frameToMs(this.owner.offset + this.owner.scale) >= this.owner.leftStart &&
                            SubtitleExporter.frameToMs(this.owner.offset + this.owner.scale) < this.owner.leftStart + this.owner.leftLength) {
                        // The view ends inside the earlier span, so it lies before that span. The
                        // other span is moved to precede it and clamped so it never starts below 0
                        // ms.
                        this.owner.rightLength = SubtitleExporter.frameToMs(this.owner.scale);
                        this.owner.rightStart = this.owner.leftStart - this.owner.rightLength;
                        if (this.owner.rightStart < 0) {
                            this.owner.rightStart = 0;
                            this.owner.rightLength = this.owner.leftStart;
                        }
                        WaveformModel.renderWaveforms(this.owner, false, true);
                        TimelinePanel.getInstance().repaintPanel(false);
                    } else {
                        // The view overlaps neither span, so both are redrawn.
                        m_dirty = true;
                    }
                }
            } else {
                if (SubtitleExporter.frameToMs(this.owner.offset) < this.owner.rightStart ||
                        SubtitleExporter.frameToMs(this.owner.offset) >= this.owner.rightStart + this.owner.rightLength) {
                    if (SubtitleExporter.frameToMs(this.owner.offset) >= this.owner.leftStart &&
                            SubtitleExporter.frameToMs(this.owner.offset) < this.owner.leftStart + this.owner.leftLength) {
                        this.owner.rightStart = this.owner.leftStart + this.owner.leftLength;
                        this.owner.rightLength = SubtitleExporter.frameToMs(this.owner.scale);
                        WaveformModel.renderWaveforms(this.owner, false, true);
                        TimelinePanel.getInstance().repaintPanel(false);
                    } else if (SubtitleExporter.frameToMs(this.owner.offset + this.owner.scale) >= this.owner.rightStart &&
                            SubtitleExporter.frameToMs(this.owner.offset + this.owner.scale) < this.owner.rightStart + this.owner.rightLength) {
                        this.owner.leftLength = SubtitleExporter.frameToMs(this.owner.scale);
                        this.owner.leftStart = this.owner.rightStart - this.owner.leftLength;
                        if (this.owner.leftStart < 0) {
                            this.owner.leftStart = 0;
                            this.owner.leftLength = this.owner.rightStart;
                        }
                        WaveformModel.renderWaveforms(this.owner, true, false);
                        TimelinePanel.getInstance().repaintPanel(false);
                    } else {
                        m_dirty = true;
                    }
                }
            }
        } else {
            m_dirty = true;
        }
        // A gain change since the last drawing forces a full redraw, whatever the branches above
        // did.
        if (SettingsStore.getInstance().getRatio() != this.owner.lastGain) {
            this.owner.lastGain = SettingsStore.getInstance().getRatio();
            m_dirty = true;
        }
        if (m_dirty) {
            // In a full redraw, the left span starts at the view offset and is one view wide, and
            // the right span follows it with the same length.
            this.owner.leftStart = SubtitleExporter.frameToMs(this.owner.offset);
            this.owner.leftLength = SubtitleExporter.frameToMs(this.owner.scale);
            this.owner.rightStart = this.owner.leftStart + this.owner.leftLength;
            this.owner.rightLength = this.owner.leftLength;
            WaveformModel.renderWaveforms(this.owner, true, true);
            TimelinePanel.getInstance().repaintPanel(false);
        }
        // Cleared last, so a later change can start a new update thread.
        this.owner.updating = false;
    }
}
