/*
 * Turns clicks, presses and releases on the TimelinePanel into track selection, cursor placement
 * and block creation by writing straight into the panel's shared fields. A press either records a
 * marquee start in savedBounds[0..1] or stops the player, places the cursor and sets locked so
 * TimelineMouseMotionListener can scrub. A release clears locked, may create a block from the
 * panel's marquee, and then resets all four savedBounds to -1 so the next drag starts fresh.
 */
package app.ui;


import lang.Strings2;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import app.playback.SeekThread;
import app.player.Player;
import app.settings2.AppSettings;
import app.settings2.SettingsStore;
import app.timecode.BlockTimeline;
import org.daltanix.main.PreferenceHolder;
import util.SubtitleExporter;

/**
 * Handles mouse clicks and presses on the timeline panel.
 */
final class TimelineMouseListener implements MouseListener {
    private TimelinePanel timeline;

    TimelineMouseListener(TimelinePanel timeline) {
        this.timeline = timeline;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // Every click clears the selection range to -1 before any track hit-testing.
        timeline.selectionRange[0] = -1;
        timeline.selectionRange[1] = -1;
        if (e.getY() > SettingsStore.getInstance().getOffset()) {
            timeline.suspendOffsets = true;
            timeline.requestFocus();
            // When the track double-click setting is on, only a second or later click changes the
            // current track.
            if (!AppSettings.getInstance().getTrackDoubleClick() || e.getClickCount() >= 2) {
                if (e.getY() < (SettingsStore.getInstance().getOffset() + BlockTimeline.getInstance().getMaxTracks() * SettingsStore.getInstance().getRowCount()) + 3) {
                    // The 3-pixel margin below the offset is skipped before dividing by the row
                    // height; for example offset 40, row count 30 and y 100 give (100 − 40 − 3) /
                    // 30 + 1 = track 2.
                    timeline.currentTrack = ((e.getY() - SettingsStore.getInstance().getOffset()) - 3) / SettingsStore.getInstance().getRowCount() + 1;
                    timeline.repaintPanel(true);
                }
            }
        }
        // Button 3 is MouseEvent.BUTTON3; the popup menu opens at the click point wherever the
        // click lands, after the track logic above.
        if (e.getButton() == 3) {
            timeline.menu.show(timeline, e.getX(), e.getY());
        }
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // A press below the offset starts a marquee unless the extended modifier mask is exactly
        // 1088; any other press moves the cursor instead.
        if (e.getY() > SettingsStore.getInstance().getOffset() && e.getModifiersEx() != 1088) {
            timeline.savedBounds[0] = e.getX();
            timeline.savedBounds[1] = e.getY();
        } else {
            Player.getInstance().setPlaying(false);
            timeline.cursorX = e.getX();
            BlockTimeline.getInstance().setCurrentTime(SubtitleExporter.frameToMs(timeline.cursorX));
            timeline.locked = true;
        }
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        timeline.locked = false;
        // A block is built only from a marquee whose x is not -99 and whose width is non-zero, and
        // only with Alt held or in mode 2000.
        if (timeline.marquee.x != -99 && timeline.marquee.width != 0 && (e.isAltDown() || PreferenceHolder.getInstance().getMode() == 2000)) {
            long dragStart = SubtitleExporter.frameToMs(timeline.marquee.x);
            long dragEnd = SubtitleExporter.frameToMs(timeline.marquee.x + timeline.marquee.width);

            // Clipping walks the blocks on the current track in list order, and each step uses the
            // already clipped bounds: with a block at 1000 to 2000, a drag of 1500 to 3000 starts
            // at 2000, and a drag of 500 to 2500 ends at 1000.
            if (AppSettings.getInstance().getDragNoCross()) {
                for (int index = 0; index < BlockTimeline.getInstance().getBlocks().size(); index++) {
                    TimelineBlock matchedBlock = BlockTimeline.getInstance().getBlocks().get(index);
                    if (matchedBlock.layer == timeline.currentTrack) {
                        if (dragStart >= matchedBlock.startTime && dragStart < matchedBlock.endTime && matchedBlock.endTime > dragStart) {
                            dragStart = matchedBlock.endTime;
                        }
                        if (dragEnd >= matchedBlock.startTime && dragEnd < matchedBlock.endTime && matchedBlock.startTime < dragEnd) {
                            dragEnd = matchedBlock.startTime;
                        }
                        if (dragStart < matchedBlock.startTime && dragEnd >= matchedBlock.endTime) {
                            dragEnd = matchedBlock.startTime;
                        }
                    }
                }
            }
            // Spans shorter than 200 after clipping, including spans clipped to zero or below,
            // show a notice instead of creating a block.
            if (dragEnd - dragStart >= 200) {
                BlockTimeline.getInstance().createBlock(dragStart, dragEnd, -1, e.isShiftDown() || PreferenceHolder.getInstance().getMode() == 2000);
                if (AppSettings.getInstance().getBlockAfterDrag()) {
                    new SeekThread(dragStart, 0).start();
                }
                if (AppSettings.getInstance().getScrollAfterDrag()) {
                    TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().setValue(TimelinePanel.getInstance().getScrollPane().getHorizontalScrollBar().getValue() + timeline.marquee.width);
                }
            } else {
                NoticeDialog.showCentered(Strings2.dragRangeTooShortMessage);
            }
        }
        timeline.savedBounds[0] = -1;
        timeline.savedBounds[1] = -1;
        timeline.savedBounds[2] = -1;
        timeline.savedBounds[3] = -1;
        timeline.suspendOffsets = false;
        timeline.repaintPanel(false);
    }
}
