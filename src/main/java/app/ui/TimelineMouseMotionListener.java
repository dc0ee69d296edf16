/*
 * Tracks the pointer over the TimelinePanel and keeps the block timeline's viewport position at
 * the pointer's time. While dragging, it extends the marquee begun by
 * TimelineMouseListener.mousePressed in savedBounds. If that press set locked and nothing is
 * playing, it scrubs the cursor, optionally snapping to block edges and caption markers.
 */
package app.ui;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import app.player.Player;
import app.settings2.SettingsStore;
import app.timecode.BlockTimeline;
import app.timecode.CaptionList;
import app.ui2.MarkerLabel;
import org.daltanix.main.PreferenceHolder;
import util.SubtitleExporter;

/**
 * Handles mouse motion events on the timeline panel for cursor snapping and marquee selection.
 */
final class TimelineMouseMotionListener implements MouseMotionListener {
    private TimelinePanel timeline;

    TimelineMouseMotionListener(TimelinePanel timeline) {
        this.timeline = timeline;
    }

    @Override
    public final void mouseMoved(MouseEvent e) {
        BlockTimeline.getInstance().getViewport().setPosition(SubtitleExporter.frameToMs(e.getX()));
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        BlockTimeline.getInstance().getViewport().setPosition(SubtitleExporter.frameToMs(e.getX()));
        timeline.scrollRectToVisible(new Rectangle(e.getPoint()));
        // At or above the offset the drag's y is pinned to offset + 1, so the marquee cannot reach
        // into that strip.
        if (e.getY() > SettingsStore.getInstance().getOffset()) {
            timeline.savedBounds[2] = e.getX();
            timeline.savedBounds[3] = e.getY();
        } else {
            timeline.savedBounds[2] = e.getX();
            timeline.savedBounds[3] = SettingsStore.getInstance().getOffset() + 1;
        }
        // savedBounds[0] stays -1 unless a marquee press happened, so cursor drags draw no
        // rectangle; the corner is the smaller of each coordinate, which lets a drag go in any
        // direction.
        if (timeline.savedBounds[0] != -1 && timeline.savedBounds[2] != -1) {
            int rectX = timeline.savedBounds[0] > timeline.savedBounds[2] ? timeline.savedBounds[2] : timeline.savedBounds[0];
            int rectY = timeline.savedBounds[1] > timeline.savedBounds[3] ? timeline.savedBounds[3] : timeline.savedBounds[1];
            // In mode 2000 the selection rectangle has zero height, so only its horizontal span
            // counts.
            if (PreferenceHolder.getInstance().getMode() == 2000) {
                timeline.selectInRect(rectX, rectY, Math.abs(timeline.savedBounds[2] - timeline.savedBounds[0]), 0);
            } else {
                timeline.selectInRect(rectX, rectY, Math.abs(timeline.savedBounds[2] - timeline.savedBounds[0]), Math.abs(timeline.savedBounds[3] - timeline.savedBounds[1]));
            }
        }
        if (timeline.locked && !Player.getInstance().isPlaying()) {
            if (e.getX() > 0) {
                timeline.cursorRaised = false;
                if (PreferenceHolder.getInstance().isSnapEnabled()) {
                    for (int index = 0; index < BlockTimeline.getInstance().getBlocks().size(); index++) {
                        TimelineBlock block = BlockTimeline.getInstance().getBlocks().get(index);
                        int blockEnd = block.getX() + block.getWidth();
                        // Each block's start is tested before its end, and the first block within
                        // getSampleCount() pixels wins.
                        if (Math.abs(e.getX() - block.getX()) < SettingsStore.getInstance().getSampleCount()) {
                            timeline.cursorX = block.getX();
                            BlockTimeline.getInstance().setCurrentTime(block.startTime);
                            timeline.cursorRaised = true;
                            break;
                        } else if (Math.abs(e.getX() - blockEnd) < SettingsStore.getInstance().getSampleCount()) {
                            timeline.cursorX = blockEnd;
                            BlockTimeline.getInstance().setCurrentTime(block.endTime);
                            timeline.cursorRaised = true;
                            break;
                        }
                    }
                    // This loop runs even after a block snap, so a marker within range overrides
                    // the block edge chosen above.
                    for (int index = 0; index < CaptionList.getInstance().getItems().size(); index++) {
                        int markerX = SubtitleExporter.msToFrame(((MarkerLabel) CaptionList.getInstance().getItems().get(index)).getTime());
                        if (Math.abs(e.getX() - markerX) < SettingsStore.getInstance().getSampleCount()) {
                            timeline.cursorX = markerX;
                            BlockTimeline.getInstance().setCurrentTime(((MarkerLabel) CaptionList.getInstance().getItems().get(index)).getTime());
                            timeline.cursorRaised = true;
                            break;
                        }
                    }
                }
                if (!timeline.cursorRaised) {
                    timeline.cursorX = e.getX();
                    // Unsnapped time is (x − 1) × (limit / ratio); for example limit 1000 and
                    // ratio 10 map x 51 to 50 × 100 = 5000, and x 1 to 0.
                    BlockTimeline.getInstance().setCurrentTime((long) ((timeline.cursorX - 1) * (SettingsStore.getInstance().getLimit() / SettingsStore.getInstance().getRatio())));
                }
            } else {
                // At x 0 or less the cursor pins to x 1 and time 0, the same time the formula
                // gives for x 1.
                timeline.cursorX = 1;
                BlockTimeline.getInstance().setCurrentTime(0);
            }
        }
        timeline.repaintPanel(false);
    }
}
