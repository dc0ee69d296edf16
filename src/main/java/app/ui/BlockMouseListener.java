/*
 * Turns mouse events on timeline blocks into hover feedback, text splitting, edge trimming, body
 * moves across time and tracks, and block-onto-block actions. The numeric mode from
 * PreferenceHolder chooses the action: 100 splits, 10 and 11 draw a line to a target block, and 0
 * and 2000 trim or move. All handlers share static state on TimelineBlock and the TimelinePanel
 * singleton's selectionRange and dragLine arrays. A press records the anchor block, the press
 * point and the drag kind; each drag event recomputes snapOffset and resizeEdge from that point;
 * the release commits them and clears the drag state.
 */
package app.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.daltanix.main.DaltaNix;
import org.daltanix.main.MoveMode;
import org.daltanix.main.MessageSink;
import org.daltanix.main.PreferenceHolder;
import app.animation.PendingSlideThread;
import app.icons.AppIcons;
import app.listeners.TimingPopupMenu;
import app.player.Player;
import app.settings.DebugFlags;
import app.settings2.AppSettings;
import app.settings2.SettingsStore;
import app.timecode.BlockTimeline;
import app.tracks.ClipMover;
import app.tracks.IndexSorter;
import util.SubtitleExporter;

/**
 * Handles mouse interactions on {@link TimelineBlock} components:
 * hover, splitting, edge and body dragging, and moving a block onto another.
 */
final class BlockMouseListener extends MouseAdapter {

    @Override
    public void mouseEntered(MouseEvent me) {
        // snapEnabled is set on press and cleared on release, so this branch runs only while a
        // button is held. Entering another block in mode 10 or 11 marks it as the target that
        // mouseReleased tests, and queues it on PendingSlideThread.
        if (TimelineBlock.snapEnabled) {
            if (PreferenceHolder.getInstance().getMode() == 10 ||
                    PreferenceHolder.getInstance().getMode() == 11) {
                // The anchor is excluded so the block the drag started from can never become its
                // own target.
                if (me.getComponent() != TimelineBlock.anchorBlock && me.getComponent() instanceof TimelineBlock) {
                    TimelineBlock.secondaryBlock = (TimelineBlock) me.getComponent();
                    PendingSlideThread.enqueue(TimelineBlock.secondaryBlock);
                }
            }
        } else {
            // Hover with no button held: this block becomes the anchor and is highlighted. Its
            // HTML text goes to the message sink only while the player is stopped.
            if (me.getComponent() instanceof TimelineBlock) {
                TimelineBlock.anchorBlock = (TimelineBlock) me.getComponent();
                TimelineBlock.anchorBlock.highlighted = true;
                if (!Player.getInstance().isPlaying()) {
                    MessageSink.getInstance().send(TimelineBlock.anchorBlock.getText(true, "HTML"));
                }
                TimelineBlock.anchorBlock.repaint();
                DaltaNix.mainFrame.showPopup(TimelineBlock.anchorBlock);

                // Set selection area
                TimelinePanel.getInstance().selectionRange[0] = TimelineBlock.anchorBlock.startTime;
                TimelinePanel.getInstance().selectionRange[1] = TimelineBlock.anchorBlock.endTime;
                // repaintPanel(false) redraws the panel so the block's time span shows as the
                // selection range.
                TimelinePanel.getInstance().repaintPanel(false);
            }
        }
    }

    @Override
    public void mouseExited(MouseEvent me) {
        // Hover teardown is skipped while a button is held, so dragging out of a block keeps the
        // anchor, highlight and selection range in place.
        if (!TimelineBlock.snapEnabled) {
            if (TimelineBlock.anchorBlock != null) {
                TimelineBlock.anchorBlock.highlighted = false;
                if (!Player.getInstance().isPlaying()) {
                    MessageSink.getInstance().send("");
                }
                TimelineBlock.anchorBlock.repaint();
                DaltaNix.mainFrame.showPopup(null);
                // -1 in both selectionRange slots is the value this listener uses for no hover
                // range.
                TimelinePanel.getInstance().selectionRange[0] = -1;
                TimelinePanel.getInstance().selectionRange[1] = -1;
                TimelinePanel.getInstance().repaintPanel(false);
            }
            // The cursor is reset on the parent, the same component mouseMoved sets trim cursors
            // on. Leaving a block this way restores the default even if the pointer left from a
            // trim handle.
            me.getComponent().getParent().setCursor(Cursor.getDefaultCursor());
        }
    }

    @Override
    public void mousePressed(MouseEvent me) {
        // Set before anything else so every hover handler ignores events until mouseReleased
        // clears it. The split path below may clear it early.
        TimelineBlock.snapEnabled = true;
        if (me.getComponent() instanceof TimelineBlock) {
            TimelineBlock.anchorBlock = (TimelineBlock) me.getComponent();

            // lastMouse is kept in the parent's coordinates because the block itself moves during
            // a drag. Later drag events convert the pointer the same way and subtract this point
            // to get a stable pixel delta.
            TimelineBlock.lastMouse.setLocation(SwingUtilities.convertPoint(
                    TimelineBlock.anchorBlock, me.getX(), me.getY(), TimelineBlock.anchorBlock.getParent()));

            if (PreferenceHolder.getInstance().getMode() == 100) {
                // autoInserted chooses between splitting at once and opening TimelineDialog. A
                // block with no children and no parent always splits directly. A linked block
                // splits directly only with simple split on and Alt up, or whenever the move mode
                // is not NORMAL.
                boolean autoInserted = true;
                if (TimelineBlock.anchorBlock.hasChildren() || TimelineBlock.anchorBlock.hasParent()) {
                    autoInserted = AppSettings.getInstance().getSimpleSplit() && !me.isAltDown();
                    if (PreferenceHolder.getInstance().getMoveMode() != MoveMode.NORMAL) {
                        autoInserted = true;
                    }
                }
                // The press position as a fraction of the width sets caretIndex in the block's
                // plain text, and that index is the split point. For example, x 30 on a 120-pixel
                // block gives 0.25.
                TimelineBlock.setCaretFromRatio((float) me.getX() / (float) TimelineBlock.anchorBlock.getWidth(),
                        TimelineBlock.anchorBlock.getText(false, null));

                // The split time comes from the pointer's x in parent coordinates, converted
                // through SubtitleExporter.frameToMs.
                long splitTime = SubtitleExporter.frameToMs(TimelineBlock.lastMouse.x);
                if (autoInserted) {
                    IndexSorter.splitBlockText(TimelineBlock.anchorBlock, splitTime, TimelineBlock.caretIndex);
                } else {
                    // The held flag is cleared before the dialog is shown, so the hover handlers
                    // treat the pointer as released from here on.
                    TimelineBlock.snapEnabled = false;
                    MessageSink.getInstance().send("");

                    TimelineDialog dialog = new TimelineDialog();
                    dialog.addMarker(TimelineBlock.anchorBlock, splitTime);
                    dialog.setVisible(true);
                }
            } else if (PreferenceHolder.getInstance().getMode() == 10 ||
                    PreferenceHolder.getInstance().getMode() == 11) {
                // The anchor loses its hover highlight. Both ends of dragLine start at the press
                // point, with the end pushed 5 pixels right and down, which gives a short line
                // before the first drag event.
                TimelineBlock.anchorBlock.highlighted = false;
                TimelinePanel.getInstance().dragLine[0] = TimelineBlock.lastMouse.x;
                TimelinePanel.getInstance().dragLine[1] = TimelineBlock.lastMouse.y;
                TimelinePanel.getInstance().dragLine[2] = TimelineBlock.lastMouse.x + 5;
                TimelinePanel.getInstance().dragLine[3] = TimelineBlock.lastMouse.y + 5;
            } else if (PreferenceHolder.getInstance().getMode() == 0 ||
                    PreferenceHolder.getInstance().getMode() == 2000) {
                // Called on press, so whatever it prepares is in place before the first
                // mouseDragged reads TimelineBlock's drag fields.
                TimelineBlock.prepareEdgeDrag();

                // pendingCount picks the drag kind: 1 is the left handle, 2 the right handle and 3
                // the body. With handleWidth 6 and width 100, x 4 gives 1 and x 96 gives 2. Both x
                // 6 and x 94 give 3, because both tests are strict.
                if (me.getX() < TimelineBlock.handleWidth) {
                    TimelineBlock.pendingCount = 1;
                } else if (me.getX() > TimelineBlock.anchorBlock.getWidth() - TimelineBlock.handleWidth) {
                    TimelineBlock.pendingCount = 2;
                } else {
                    TimelineBlock.pendingCount = 3;
                }
            }
        }
        // Repaints the whole panel on every press, whatever the mode or component.
        TimelinePanel.getInstance().repaint();
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        // Clearing the held flag first re-enables hover handling for the events that follow.
        TimelineBlock.snapEnabled = false;

        // commitDrag runs only when the drag left a non-zero time offset in snapOffset or a
        // non-zero track shift in resizeEdge.
        if (TimelineBlock.snapOffset != 0 || TimelineBlock.resizeEdge != 0) {
            TimelineBlock.commitDrag();
        }

        // Target bounding box contains elastic timeline line.
        if (TimelineBlock.secondaryBlock != null && TimelineBlock.secondaryBlock.getBounds().contains(
                TimelinePanel.getInstance().dragLine[2], TimelinePanel.getInstance().dragLine[3])) {
            // Both the block bounds and the dragLine end are in parent coordinates. The action
            // runs only if the line's end lies inside the last entered block when the button comes
            // up.
            ClipMover.applyClipAction(TimelineBlock.anchorBlock, TimelineBlock.secondaryBlock);
        }

        // -1 in all four slots is the idle value, the same reset this listener uses for
        // selectionRange.
        TimelinePanel.getInstance().dragLine[0] = -1;
        TimelinePanel.getInstance().dragLine[1] = -1;
        TimelinePanel.getInstance().dragLine[2] = -1;
        TimelinePanel.getInstance().dragLine[3] = -1;
        // clearDragState comes last, after commitDrag and applyClipAction have read the shared
        // drag fields.
        TimelineBlock.clearDragState();
        TimelinePanel.getInstance().repaint();
    }

    @Override
    public void mouseMoved(MouseEvent me) {
        // While a button is held, nothing here changes the anchor or cursor; mouseDragged handles
        // pointer motion instead.
        if (TimelineBlock.snapEnabled) return;

        if (me.getComponent() instanceof TimelineBlock) {
            TimelineBlock.anchorBlock = (TimelineBlock) me.getComponent();
            TimelineBlock.anchorBlock.highlighted = true;
            if (PreferenceHolder.getInstance().getMode() == 100) {
                TimelineBlock.setCaretFromRatio((float) me.getX() / (float) TimelineBlock.anchorBlock.getWidth(),
                        TimelineBlock.anchorBlock.getText(false, null));
                // before defaults to the whole text and after to empty, which is what shows when
                // caretIndex is at or past the end. For "Hello world" with caretIndex 5, the sink
                // gets "Hello" in cyan and " world" in orange, separated by a slash.
                String before = TimelineBlock.anchorBlock.getText(false, null);
                String after = "";
                if (TimelineBlock.caretIndex < TimelineBlock.anchorBlock.getText(false, null).length()) {
                    before = TimelineBlock.anchorBlock.getText(false, null).substring(0, TimelineBlock.caretIndex);
                    after = TimelineBlock.anchorBlock.getText(false, null).substring(TimelineBlock.caretIndex);
                }
                MessageSink.getInstance().send(String.format(
                        "<font color=\"#00FFFF\">%s</font>/<font color=\"#FFBA00\">%s</font>", before, after));
            } else if (PreferenceHolder.getInstance().getMode() == 0 ||
                    PreferenceHolder.getInstance().getMode() == 2000) {
                // Trim cursors appear only on blocks without a parent. On a child block the cursor
                // is left as it was.
                if (!TimelineBlock.anchorBlock.hasParent()) {
                    if (me.getX() < TimelineBlock.handleWidth) {
                        // The zone tests match mousePressed, so the cursor shows the drag kind a
                        // press there would start. With ripple on, both edges use the ripple
                        // cursor.
                        if (PreferenceHolder.getInstance().isRippleEnabled()) {
                            TimelineBlock.anchorBlock.getParent().setCursor(AppIcons.rippleCursor);
                        } else {
                            TimelineBlock.anchorBlock.getParent().setCursor(AppIcons.trimInCursor);
                        }
                    } else if (me.getX() > TimelineBlock.anchorBlock.getWidth() - TimelineBlock.handleWidth) {
                        if (PreferenceHolder.getInstance().isRippleEnabled()) {
                            TimelineBlock.anchorBlock.getParent().setCursor(AppIcons.rippleCursor);
                        } else {
                            TimelineBlock.anchorBlock.getParent().setCursor(AppIcons.trimOutCursor);
                        }
                    } else {
                        TimelineBlock.anchorBlock.getParent().setCursor(Cursor.getDefaultCursor());
                    }
                }
            }
        }
    }

    @Override
    public void mouseDragged(MouseEvent me) {

        // In modes 10 and 11 the line end follows the pointer in parent coordinates. mouseReleased
        // tests this end point against the target block's bounds.
        if (PreferenceHolder.getInstance().getMode() == 10 ||
                PreferenceHolder.getInstance().getMode() == 11) {
            // Move the end of the drag line, in parent coordinates.
            Point p = SwingUtilities.convertPoint(me.getComponent(), me.getX(), me.getY(), me.getComponent().getParent());
            TimelinePanel.getInstance().dragLine[2] = p.x;
            TimelinePanel.getInstance().dragLine[3] = p.y;
            TimelinePanel.getInstance().repaint();
        }

        // Right-edge drag. snapOffset is recomputed from scratch on each event as the pixel
        // distance from the press point, converted with pixelToMs, so snaps and clamps never pile
        // up across events.
        if (TimelineBlock.pendingCount == 2) {
            if (TimelineBlock.anchorBlock != null) {
                TimelineBlock.dragStart.setLocation(SwingUtilities.convertPoint(
                        TimelineBlock.anchorBlock, me.getX(), me.getY(), TimelineBlock.anchorBlock.getParent()));
                TimelineBlock.snapOffset = SubtitleExporter.pixelToMs(TimelineBlock.dragStart.x - TimelineBlock.lastMouse.x);

                // Snapping
                if (PreferenceHolder.getInstance().isSnapEnabled() && ((me.getModifiersEx() & InputEvent.ALT_DOWN_MASK) == 0)) {
                    // Holding Alt skips snapping. Candidates are tried in order, and the first
                    // whose end or start lies within snapThreshold of the moved maxEnd replaces
                    // the offset so maxEnd lands on it exactly. For example, maxEnd 10000, raw
                    // offset 480, neighbour end 10500 and threshold 50 give a gap of 20, so the
                    // offset becomes 500.
                    TimelineBlock.hasSnapTarget = false;

                    for (TimelineBlock neighbor : TimelineBlock.snapCandidates) {
                        if (Math.abs(TimelineBlock.maxEnd + TimelineBlock.snapOffset - neighbor.endTime) <= TimelineBlock.snapThreshold) {
                            // Snap to End
                            TimelineBlock.snapOffset = neighbor.endTime - TimelineBlock.maxEnd;
                            TimelineBlock.hasSnapTarget = true;
                            break;
                        } else if (Math.abs(TimelineBlock.maxEnd + TimelineBlock.snapOffset - neighbor.startTime) <= TimelineBlock.snapThreshold) {
                            // Snap to Start
                            TimelineBlock.snapOffset = neighbor.startTime - TimelineBlock.maxEnd;
                            TimelineBlock.hasSnapTarget = true;
                            break;
                        }
                    }

                    // Magnetic Playhead Snap
                    if (!TimelineBlock.hasSnapTarget && !Player.getInstance().isPlaying()) {
                        // Magnetic Playhead for End edge
                        if (Math.abs(TimelineBlock.maxEnd + TimelineBlock.snapOffset - BlockTimeline.getInstance().getCurrentTime()) <= TimelineBlock.snapThreshold) {
                            // The playhead is tried only when no neighbour matched and playback is
                            // stopped.
                            TimelineBlock.snapOffset = BlockTimeline.getInstance().getCurrentTime() - TimelineBlock.maxEnd;
                        }
                    }
                }

                // Apply Change (Minimum Duration)
                if (TimelineBlock.selectedBlocks.size() != 1) {
                    // With a selection size other than one, Alt moves each block's end by the
                    // offset but never to less than snapWindow after its own start. For example,
                    // start 1000, end 1600, window 500 and offset -200 leave 400, so the end is
                    // set to 1500.
                    if (me.isAltDown()) {
                        for (BlockSnapshot block : TimelineBlock.selectedBlocks) {
                            if (block.getEnd() + TimelineBlock.snapOffset - block.getStart() < TimelineBlock.snapWindow) {
                                block.getBlock().applyRange(-1L, block.getStart() + TimelineBlock.snapWindow, -1);
                            } else {
                                block.getBlock().applyRange(-1L, block.getEnd() + TimelineBlock.snapOffset, -1);
                            }
                        }
                    } else {
                        // Keep the start time from going negative.
                        if (TimelineBlock.minStart + TimelineBlock.snapOffset < 0) {
                            // Without Alt the whole selection shifts by the offset. The offset is
                            // first clamped so the earliest start, minStart, stays at 0 or above;
                            // minStart 300 with offset -500 becomes -300.
                            TimelineBlock.snapOffset = 0 - TimelineBlock.minStart;
                        }

                        for (BlockSnapshot block : TimelineBlock.selectedBlocks) {
                            block.getBlock().applyRange(block.getStart() + TimelineBlock.snapOffset,
                                    block.getEnd() + TimelineBlock.snapOffset, -1);
                        }
                    }
                } else {
                    // A single block is trimmed: the offset is raised until the duration is at
                    // least snapWindow. For example, start 1000, end 3000, window 500 and offset
                    // -1800 leave 200, so the offset becomes -1500 and the end 1500.
                    if (TimelineBlock.selectedBlocks.get(0).getEnd() + TimelineBlock.snapOffset -
                            TimelineBlock.selectedBlocks.get(0).getStart() < TimelineBlock.snapWindow) {
                        TimelineBlock.snapOffset = TimelineBlock.snapWindow + TimelineBlock.selectedBlocks.get(0).getStart() -
                                TimelineBlock.selectedBlocks.get(0).getEnd();
                    }

                    // With ripple on, the following block snapEndBlock has its start moved to the
                    // new end. The offset is first lowered so that block keeps at least
                    // snapWindow, and this later clamp can undo the one above. For example, next
                    // block 3000 to 3600 with offset 300 leaves 300, so the offset becomes 100.
                    if (PreferenceHolder.getInstance().isRippleEnabled() && TimelineBlock.snapEndBlock != null) {
                        if (TimelineBlock.snapEndBlock.getEnd() - (TimelineBlock.snapEndBlock.getStart() + TimelineBlock.snapOffset) < TimelineBlock.snapWindow) {
                            TimelineBlock.snapOffset = TimelineBlock.snapEndBlock.getEnd() - TimelineBlock.snapEndBlock.getStart() - TimelineBlock.snapWindow;
                        }

                        // The following block starts where this one now ends.
                        TimelineBlock.snapEndBlock.getBlock().applyRange(TimelineBlock.selectedBlocks.get(0).getEnd() + TimelineBlock.snapOffset, -1L, -1);
                    }
                    // The selected block's end is applied after its neighbour's, using the same
                    // final offset.
                    TimelineBlock.selectedBlocks.get(0).getBlock().applyRange(-1L,
                            TimelineBlock.selectedBlocks.get(0).getEnd() + TimelineBlock.snapOffset, -1);
                }
            }
        } else if (TimelineBlock.pendingCount == 1) {
            // Left-edge drag mirrors the right edge but uses minStart, so snaps move the earliest
            // start onto a neighbour edge or the playhead.
            if (TimelineBlock.anchorBlock != null) {
                TimelineBlock.dragStart.setLocation(SwingUtilities.convertPoint(
                        TimelineBlock.anchorBlock, me.getX(), me.getY(), TimelineBlock.anchorBlock.getParent()));
                TimelineBlock.snapOffset = SubtitleExporter.pixelToMs(TimelineBlock.dragStart.x - TimelineBlock.lastMouse.x);

                // Snapping
                if (PreferenceHolder.getInstance().isSnapEnabled() && ((me.getModifiersEx() & InputEvent.ALT_DOWN_MASK) == 0)) {
                    TimelineBlock.hasSnapTarget = false;

                    for (TimelineBlock neighbor : TimelineBlock.snapCandidates) {
                        if (Math.abs(TimelineBlock.minStart + TimelineBlock.snapOffset - neighbor.endTime) <= TimelineBlock.snapThreshold) {
                            // Snap to End
                            TimelineBlock.snapOffset = neighbor.endTime - TimelineBlock.minStart;
                            TimelineBlock.hasSnapTarget = true;
                            break;
                        } else if (Math.abs(TimelineBlock.minStart + TimelineBlock.snapOffset - neighbor.startTime) <= TimelineBlock.snapThreshold) {
                            // Snap to Start
                            TimelineBlock.snapOffset = neighbor.startTime - TimelineBlock.minStart;
                            TimelineBlock.hasSnapTarget = true;
                            break;
                        }
                    }

                    // Magnetic Playhead Snap
                    if (!TimelineBlock.hasSnapTarget && !Player.getInstance().isPlaying()) {
                        // Magnetic Playhead for Start edge
                        if (Math.abs(TimelineBlock.minStart + TimelineBlock.snapOffset - BlockTimeline.getInstance().getCurrentTime()) <= TimelineBlock.snapThreshold) {
                            TimelineBlock.snapOffset = BlockTimeline.getInstance().getCurrentTime() - TimelineBlock.minStart;
                        }
                    }
                }

                // Apply Change (Minimum Duration)
                // Keep the start time from going negative.
                if (TimelineBlock.minStart + TimelineBlock.snapOffset < 0) {
                    // Unlike the right edge, the clamp that keeps the start non-negative applies
                    // to every selection size, because the start is what moves.
                    TimelineBlock.snapOffset = 0 - TimelineBlock.minStart;
                }

                // With a selection size other than one, every block is shifted whole by the
                // offset, not trimmed.
                if (TimelineBlock.selectedBlocks.size() != 1) {
                    for (BlockSnapshot block : TimelineBlock.selectedBlocks) {
                        block.getBlock().applyRange(block.getStart() + TimelineBlock.snapOffset,
                                block.getEnd() + TimelineBlock.snapOffset, -1);
                    }
                } else {
                    // Keep the minimum duration.
                    if (TimelineBlock.selectedBlocks.get(0).getEnd() - (TimelineBlock.selectedBlocks.get(0).getStart() + TimelineBlock.snapOffset) < TimelineBlock.snapWindow) {
                        // The offset is capped so the block keeps snapWindow. For example, start
                        // 1000, end 3000, window 500 and offset 1800 leave 200, so the offset
                        // becomes 1500 and the start 2500.
                        TimelineBlock.snapOffset = TimelineBlock.selectedBlocks.get(0).getEnd() - TimelineBlock.selectedBlocks.get(0).getStart() - TimelineBlock.snapWindow;
                    }
                    // With ripple on, the previous block snapStartBlock has its end moved to the
                    // new start. The offset is raised so that block keeps snapWindow, and this
                    // clamp runs last, so it wins over the one above.
                    if (PreferenceHolder.getInstance().isRippleEnabled() && TimelineBlock.snapStartBlock != null) {
                        if (TimelineBlock.snapStartBlock.getEnd() + TimelineBlock.snapOffset - TimelineBlock.snapStartBlock.getStart() < TimelineBlock.snapWindow) {
                            TimelineBlock.snapOffset = TimelineBlock.snapWindow + TimelineBlock.snapStartBlock.getStart() - TimelineBlock.snapStartBlock.getEnd();
                        }
                        TimelineBlock.snapStartBlock.getBlock().applyRange(-1L,
                                TimelineBlock.selectedBlocks.get(0).getStart() + TimelineBlock.snapOffset, -1);
                    }
                    TimelineBlock.selectedBlocks.get(0).getBlock().applyRange(
                            TimelineBlock.selectedBlocks.get(0).getStart() + TimelineBlock.snapOffset,
                            -1L, -1);
                }
            }
        } else if (TimelineBlock.pendingCount == 3) {
            // Body drag: time and track both change, each taken from the distance to the press
            // point.
            if (TimelineBlock.anchorBlock != null) {
                TimelineBlock.dragStart.setLocation(SwingUtilities.convertPoint(
                        TimelineBlock.anchorBlock, me.getX(), me.getY(), TimelineBlock.anchorBlock.getParent()));

                // Shift held: only the track changes, not the time.
                if ((me.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) == 0) {
                    // When Shift is held this block is skipped. snapOffset then keeps whatever
                    // value it already held, and only the track changes below.
                    TimelineBlock.snapOffset = SubtitleExporter.pixelToMs(TimelineBlock.dragStart.x - TimelineBlock.lastMouse.x);

                    // Snapping
                    if (PreferenceHolder.getInstance().isSnapEnabled() && ((me.getModifiersEx() & InputEvent.ALT_DOWN_MASK) == 0)) {
                        // Each candidate gets four tests in a fixed order: start to neighbour end,
                        // start to neighbour start, end to neighbour end, then end to neighbour
                        // start. The first hit decides. The playhead is then tried against the end
                        // before the start.
                        TimelineBlock.hasSnapTarget = false;

                        for (TimelineBlock neighbor : TimelineBlock.snapCandidates) {
                            // Snap left (start) edge to neighbor end
                            if (Math.abs(TimelineBlock.minStart + TimelineBlock.snapOffset - neighbor.endTime) <= TimelineBlock.snapThreshold) {
                                TimelineBlock.snapOffset = neighbor.endTime - TimelineBlock.minStart;
                                TimelineBlock.hasSnapTarget = true;
                                break;
                            } else if (Math.abs(TimelineBlock.minStart + TimelineBlock.snapOffset - neighbor.startTime) <= TimelineBlock.snapThreshold) {
                                // Snap left (start) edge to neighbor start
                                TimelineBlock.snapOffset = neighbor.startTime - TimelineBlock.minStart;
                                TimelineBlock.hasSnapTarget = true;
                                break;
                            } else if (Math.abs(TimelineBlock.maxEnd + TimelineBlock.snapOffset - neighbor.endTime) <= TimelineBlock.snapThreshold) {
                                // Snap right (end) edge to neighbor end
                                TimelineBlock.snapOffset = neighbor.endTime - TimelineBlock.maxEnd;
                                TimelineBlock.hasSnapTarget = true;
                                break;
                            } else if (Math.abs(TimelineBlock.maxEnd + TimelineBlock.snapOffset - neighbor.startTime) <= TimelineBlock.snapThreshold) {
                                // Snap right (end) edge to neighbor start
                                TimelineBlock.snapOffset = neighbor.startTime - TimelineBlock.maxEnd;
                                TimelineBlock.hasSnapTarget = true;
                                break;
                            }
                        }

                        // Magnetic Playhead Snap
                        if (!TimelineBlock.hasSnapTarget && !Player.getInstance().isPlaying()) {
                            // Magnetic Playhead for End edge
                            if (Math.abs(TimelineBlock.maxEnd + TimelineBlock.snapOffset - BlockTimeline.getInstance().getCurrentTime()) <= TimelineBlock.snapThreshold) {
                                TimelineBlock.snapOffset = BlockTimeline.getInstance().getCurrentTime() - TimelineBlock.maxEnd;
                            } else if (Math.abs(TimelineBlock.minStart + TimelineBlock.snapOffset - BlockTimeline.getInstance().getCurrentTime()) <= TimelineBlock.snapThreshold) {
                                // Magnetic Playhead for Start edge
                                TimelineBlock.snapOffset = BlockTimeline.getInstance().getCurrentTime() - TimelineBlock.minStart;
                            }
                        }
                    }

                    // Apply Change (Minimum Duration)
                    // Keep the start time from going negative.
                    if (TimelineBlock.minStart + TimelineBlock.snapOffset < 0) {
                        TimelineBlock.snapOffset = 0 - TimelineBlock.minStart;
                    }

                    // Keep the minimum duration of the neighbouring blocks.
                    if (TimelineBlock.selectedBlocks.size() == 1 && PreferenceHolder.getInstance().isRippleEnabled()) {
                        // With ripple on and one selected block, both neighbours follow. The
                        // previous block's end and the following block's start move by the same
                        // offset, after clamps that keep each at least snapWindow long. The second
                        // clamp is applied last.
                        if (TimelineBlock.snapStartBlock != null && TimelineBlock.snapStartBlock.getEnd() + TimelineBlock.snapOffset - TimelineBlock.snapStartBlock.getStart() < TimelineBlock.snapWindow) {
                            TimelineBlock.snapOffset = TimelineBlock.snapWindow + TimelineBlock.snapStartBlock.getStart() - TimelineBlock.snapStartBlock.getEnd();
                        }
                        if (TimelineBlock.snapEndBlock != null && TimelineBlock.snapEndBlock.getEnd() - (TimelineBlock.snapEndBlock.getStart() + TimelineBlock.snapOffset) < TimelineBlock.snapWindow) {
                            TimelineBlock.snapOffset = TimelineBlock.snapEndBlock.getEnd() - TimelineBlock.snapEndBlock.getStart() - TimelineBlock.snapWindow;
                        }
                        if (TimelineBlock.snapStartBlock != null) {
                            TimelineBlock.snapStartBlock.getBlock().applyRange(-1L, TimelineBlock.selectedBlocks.get(0).getStart() + TimelineBlock.snapOffset, -1);
                        }
                        if (TimelineBlock.snapEndBlock != null) {
                            TimelineBlock.snapEndBlock.getBlock().applyRange(TimelineBlock.selectedBlocks.get(0).getEnd() + TimelineBlock.snapOffset, -1L, -1);
                        }
                    }

                    // Shift all selected blocks
                    for (BlockSnapshot item : TimelineBlock.selectedBlocks) {
                        // Unlike the edge branches, the new times are written straight into
                        // startTime and endTime from the snapshots, not through applyRange.
                        item.getBlock().startTime = item.getStart() + TimelineBlock.snapOffset;
                        item.getBlock().endTime = item.getEnd() + TimelineBlock.snapOffset;
                    }
                }

                // Track change from the vertical movement
                TimelineBlock.resizeEdge = (TimelineBlock.dragStart.y - TimelineBlock.lastMouse.y) / SettingsStore.getInstance().getRowCount();
                // resizeEdge holds the track shift: the vertical pixel distance from the press
                // divided by the SettingsStore row count, truncated toward zero. For example, 45
                // pixels with a count of 20 gives 2. It is clamped so the lowest track stays at
                // least 1; minLayer 2 with shift -3 becomes -1.
                if (TimelineBlock.minLayer + TimelineBlock.resizeEdge <= 0) {
                    TimelineBlock.resizeEdge = 1 - TimelineBlock.minLayer;
                }
                // The upper clamp keeps the highest selected track at or below getMaxTracks.
                if (TimelineBlock.maxLayer + TimelineBlock.resizeEdge > BlockTimeline.getInstance().getMaxTracks()) {
                    TimelineBlock.resizeEdge = BlockTimeline.getInstance().getMaxTracks() - TimelineBlock.maxLayer;
                }
                // Each block's track is set from its snapshot track plus the shift, so the
                // selected blocks keep their relative tracks.
                for (BlockSnapshot item : TimelineBlock.selectedBlocks) {
                    item.getBlock().applyRange(-1L, -1L, item.getTrack() + TimelineBlock.resizeEdge);
                }
            }
        }

        // Repaints on every drag event in every mode.
        TimelinePanel.getInstance().repaint();
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        if (me.getComponent() instanceof TimelineBlock) {
            TimelineBlock item = (TimelineBlock) me.getComponent();

            // Logs the clicked block to standard error when detailed logging is on.
            if (DebugFlags.isLogDetail()) {
                System.err.println("click_block is " + item);
            }
            // Left-click selection is off in mode 100, where a press already splits the block.
            if (me.getButton() == MouseEvent.BUTTON1 && PreferenceHolder.getInstance().getMode() != 100) {
                // A plain click selects only this block; with a modifier it is toggled.
                if (me.isShiftDown() || me.isControlDown() || me.isMetaDown()) {
                    TimelinePanel.getInstance().toggleSelect(item);
                } else {
                    TimelinePanel.getInstance().selectOnly(item);
                }

                // The clicked block's layer becomes the panel's current track.
                if (TimelinePanel.getInstance().currentTrack != item.layer) {
                    TimelinePanel.getInstance().currentTrack = item.layer;
                }
            }
            // A right-click on a block already in the selection leaves the selection as it is.
            // Otherwise the block becomes the only selection.
            if (me.getButton() == MouseEvent.BUTTON3) {
                if (!TimelinePanel.getInstance().getSelectedItems().contains(item))
                    TimelinePanel.getInstance().selectOnly(item);
                // One TimingPopupMenu is created lazily, kept on TimelineBlock.dataModel and
                // shared by every block.
                if (TimelineBlock.dataModel == null) {
                    TimelineBlock.dataModel = new TimingPopupMenu();
                }
                TimelineBlock.dataModel.show(me.getComponent(), me.getX(), me.getY());
            }
            // A double click of any button opens the block's editor, after the single-click
            // handling above has run for the same event.
            if (me.getClickCount() == 2) {
                item.showEditor();
            }
        }
    }
}
