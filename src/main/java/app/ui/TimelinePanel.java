/*
 * Shows timed text blocks as components on a scrollable, layered timeline and handles selecting
 * and editing them. It is a single layered pane: the waveform panel sits on a low layer and the
 * TimelineBlock components sit on the default layer. Each block is placed from its start time, end
 * time and one-based track. The selection methods work on the shared block list from BlockTimeline
 * and keep each block's focused flag in step with selectedItems. Painting puts range and boundary
 * shading under the blocks, then draws overlap marks, the playhead, the marquee and drag lines
 * over them. Settings notifications are run on the Swing event thread, and processKey turns key
 * presses on the selection into edits recorded through CommandHistory.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import app.animation.FadeAnimator;
import app.audio.WaveformModel;
import app.process.ProcessTask;
import app.subtitle.AppUtils;
import app.license.FeatureGate;
import app.icons.AppIcons;
import app.listeners.ContextMenu;
import app.playback.SeekThread;
import app.player.Player;
import app.settings2.AppSettings;
import app.settings2.SettingsStore;
import lang.DialogStrings;
import lang.EditStrings;
import lang.MessageStrings;
import lang.Strings2;
import app.transcode.GifExporter;
import app.timecode.BlockTimeline;
import app.timecode.CaptionList;
import app.timecode.GroupStore;
import app.ui2.MarkerLabel;
import app.tracks.CommandHistory;
import app.tracks.CompositeCommand;
import app.tracks.GroupCommand;
import app.tracks.NameCommand;
import app.tracks.TextCommand;
import font.FontRegistry;
import org.daltanix.main.DaltaNix;
import org.daltanix.main.PreferenceHolder;
import org.daltanix.main.ProjectState;
import util.SubtitleExporter;

public final class TimelinePanel extends JLayeredPane implements Observer {

    /**
     * Playhead x position in pixels. It is recomputed from the current time in refreshLayout and
     * on every paintChildren, and insertItem compares it with the panel width to decide whether to
     * grow the timeline.
     */
    int cursorX = 1;
    /**
     * One-based track that takes blocks whose layer is still 0. Shift+A and selectCurrentTrack
     * select the blocks on it, and the mark shading in paintChildren is drawn on its row.
     */
    public int currentTrack = 1;
    private boolean isFirstPaint = true;
    /**
     * suspendOffsets decides whether setPreferredSize also revalidates and moves the scroll
     * position; cursorRaised starts the playhead line five pixels higher.
     */
    boolean locked = false, cursorRaised = false, markerVisible = false, modified = false, suspendOffsets = false;
    /**
     * Time in ms where a mark began, or -1 for none; paintChildren shades from here to the current
     * time once the current time has moved past it.
     */
    long markStart = -1;
    /**
     * Endpoints x1, y1, x2, y2 of a white line drawn over the blocks; a first value of -1 turns it
     * off.
     */
    public int[] dragLine = {-1, -1, -1, -1};
    /**
     * Start and end in ms of a range shaded under the blocks; -1 in the first slot means no range.
     */
    public long[] selectionRange = new long[]{-1, -1};
    int savedBounds[] = {-1, -1, -1, -1};
    /**
     * An x of -99 marks the marquee as unused. An empty rectangle at that spot intersects no
     * block, which is how selectInRect is made to clear the selection.
     */
    Rectangle marquee = new Rectangle(-99, -99, 0, 0);
    ArrayList<TimelineBlock> selectedItems = new ArrayList<>();
    /**
     * Refilled from scratch on every paint, so it carries nothing from one frame to the next.
     */
    private ArrayList<TimelineBlock> onScreenBlocks = new ArrayList<>(); // visible blocks, used for overlap marks
    ContextMenu menu;
    /**
     * Used only for the drag line; paintChildren puts back the previous stroke right after drawing
     * it.
     */
    private Stroke thinStroke = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    public Stroke thickStroke = new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    /**
     * Created eagerly, so the constructor reads BlockTimeline and SettingsStore as soon as this
     * class is first used.
     */
    private static final TimelinePanel instance = new TimelinePanel();

    private TimelinePanel() {
        // With a null layout, children keep exactly the bounds that layoutItem and refreshLayout
        // set.
        setLayout(null);
        setDoubleBuffered(false);
        setOpaque(false);
        enableInputMethods(false);
        setFocusTraversalKeysEnabled(false);
        addMouseListener(new TimelineMouseListener(this));
        addMouseMotionListener(new TimelineMouseMotionListener(this));
        addKeyListener(new TimelineKeyListener(this));
        addFocusListener(new TimelineFocusListener(this));
        menu = new ContextMenu("MENU");
        // FRAME_CONTENT_LAYER lies below DEFAULT_LAYER in a JLayeredPane, so blocks added later
        // paint over the waveform.
        add(WaveformPanel.getInstance(), FRAME_CONTENT_LAYER);
        // Width is the total time in seconds, times 1000 to get ms, turned into pixels; height is
        // the top offset plus one row per track. Because setPreferredSize is overridden, this call
        // also sizes the waveform panel to match.
        setPreferredSize(new Dimension(SubtitleExporter.msToFrame((long) (BlockTimeline.getInstance().timeTotal * 1000)), SettingsStore.getInstance().getOffset() + BlockTimeline.getInstance().getMaxTracks() * SettingsStore.getInstance().getRowCount()));
    }

    public static TimelinePanel getInstance() {
        return instance;
    }

    public final ArrayList<TimelineBlock> getSelectedItems() {
        return selectedItems;
    }

    // add a block to the panel
    public final void addItem(TimelineBlock dummyBlock) {
        // A layer of 0 means unassigned, and such a block goes on the current track. No bounds are
        // set here, unlike insertItem, so the caller must lay the block out.
        if (dummyBlock.layer == 0) dummyBlock.layer = currentTrack;
        add(dummyBlock, DEFAULT_LAYER);
    }

    // add a block to the panel, lay it out and possibly select it
    public final void insertItem(TimelineBlock subtitleBlock) {
        add(subtitleBlock, DEFAULT_LAYER);
        // The layer has to be settled before layoutItem runs, because the block's y comes from it.
        if (subtitleBlock.layer == 0) subtitleBlock.layer = currentTrack;
        layoutItem(subtitleBlock);
        // New blocks are selected only while playback is stopped and the setting asks for it.
        if (!Player.getInstance().isPlaying() && AppSettings.getInstance().getSelectNewBlock()) {
            selectOnly(subtitleBlock);
        }
        // In this mode, when the block's right edge comes within 100 px of the visible right edge,
        // the view scrolls forward by 85% of the pane width, e.g. 850 px for a 1000 px pane.
        if (PreferenceHolder.getInstance().getMode() == 2000) if (subtitleBlock.getX() + subtitleBlock.getWidth() > getScrollPane().getHorizontalScrollBar().getValue() + getScrollPane().getWidth() - 100)
            scrollBy(true, true, .85f);
        // Once the playhead has reached the panel's right edge, total time becomes the block's end
        // in whole seconds plus 15 (an end of 125400 ms gives 140 s) and the panel is resized to
        // match.
        if (cursorX >= getWidth()) {
            BlockTimeline.getInstance().timeTotal = (int) (subtitleBlock.endTime / 1000) + 15;
            setPreferredSize(new Dimension(SubtitleExporter.msToFrame((long) (BlockTimeline.getInstance().timeTotal * 1000)), SettingsStore.getInstance().getOffset() + BlockTimeline.getInstance().getMaxTracks() * SettingsStore.getInstance().getRowCount()));
        }
        repaintPanel(false);
    }

    /**
     * Removes the block at once with no fade, and also drops it from the selection and clears its
     * focus.
     */
    public final void removeItem(TimelineBlock dummyBlock) {
        remove(dummyBlock);
        selectedItems.remove(dummyBlock);
        dummyBlock.setFocused(false);
    }

    // discard block: fade it out when visible, otherwise queue it for removal
    public final void discardItem(TimelineBlock cueBlock) {
        selectedItems.remove(cueBlock);
        cueBlock.setFocused(false);
        // Only blocks in the visible area fade out. An alpha just under 1 also keeps the block out
        // of overlap marking, which skips any block with alpha below 1.
        if (getVisibleRect().intersects(cueBlock.getBounds())) {
            cueBlock.setAlpha(.99f);
            FadeAnimator.fadeOut(cueBlock);
        } else {
            BlockRemovalQueue.queueBlock(cueBlock);
        }
    }

    /**
     * Converts a block to pixels: x from its start time, width from end minus start, and y from
     * its one-based layer. With offset 20 and row count 30, layer 3 gives y = 1 + 20 + 60 = 81 and
     * height 29, so rows keep a one-pixel gap. A null block is ignored.
     */
    public static void layoutItem(TimelineBlock subtitleBlock) {
        if (subtitleBlock != null) {
            int x = SubtitleExporter.msToFrame(subtitleBlock.startTime);
            subtitleBlock.setBounds(x, 1 + SettingsStore.getInstance().getOffset() + (subtitleBlock.layer - 1) * SettingsStore.getInstance().getRowCount(), SubtitleExporter.msToFrame(subtitleBlock.endTime) - x, SettingsStore.getInstance().getRowCount() - 1);
        }
    }

    // relayout all blocks and markers and resize the panel
    public final void refreshLayout() {
        // The shared block list is cast to a Vector of blocks, so every element in it must be a
        // TimelineBlock.
        for (TimelineBlock block : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
            layoutItem(block);
        }
        for (int i = 0; i < CaptionList.getInstance().getItems().size(); i++) {
            MarkerLabel ic = (MarkerLabel) CaptionList.getInstance().getItems().get(i);
            // Each marker sits 4 px left of its time and 14 px above the top of the track area.
            ic.setLocation(SubtitleExporter.msToFrame(ic.getTime()) - 4, SettingsStore.getInstance().getOffset() - 14);
        }
        // The playhead is recomputed with the same msToFrame conversion as the blocks, so it stays
        // lined up with them after a relayout.
        cursorX = SubtitleExporter.msToFrame(BlockTimeline.getInstance().getCurrentTime());
        setPreferredSize(new Dimension(SubtitleExporter.msToFrame((long) (BlockTimeline.getInstance().timeTotal * 1000)), SettingsStore.getInstance().getOffset() + BlockTimeline.getInstance().getMaxTracks() * SettingsStore.getInstance().getRowCount()));
        repaintPanel(true);
    }

    /**
     * Replaces the selection with every block whose bounds meet the rectangle and unfocuses all
     * the others. The rectangle is also kept so that it can be painted.
     */
    final void selectInRect(int x, int y, int w, int h) {
        marquee.setBounds(x, y, w, h);
        selectedItems.clear();
        for (TimelineBlock block : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
            if (marquee.intersects(block.getBounds())) {
                selectedItems.add(block);
                block.setFocused(true);
            } else {
                block.setFocused(false);
            }
        }
    }

    /**
     * With select true, the selection is cleared through an empty off-screen marquee. With false,
     * only the rectangle moves and the selection stays as it is.
     */
    private void resetMarquee(boolean select) {
        if (select) selectInRect(-99, -99, 0, 0);
        else marquee.setBounds(-99, 99, 0, 0);
    }

    /**
     * Static entry point so that other classes in this package can reset the private marquee.
     */
    static void resetMarqueeOf(TimelinePanel panel, boolean select) {
        panel.resetMarquee(select);
    }

    // select single blocks
    public final void selectOnly(TimelineBlock subtitleBlock) {
        // Unfocuses every block in the list, not just the old selection, then focuses the given
        // one; null leaves nothing selected. Requesting focus lets this panel receive the next key
        // presses.
        selectedItems.clear();
        for (TimelineBlock block : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
            block.setFocused(false);
        }
        if (subtitleBlock != null) {
            selectedItems.add(subtitleBlock);
            subtitleBlock.setFocused(true);
        }
        requestFocusInWindow();
    }

    // toggle selection
    public final boolean toggleSelect(TimelineBlock subtitleBlock) {
        // Returns the new state: true if the block was added to the selection, false if it was
        // removed.
        if (selectedItems.contains(subtitleBlock)) {
            selectedItems.remove(subtitleBlock);
            subtitleBlock.setFocused(false);
            return false;
        } else {
            selectedItems.add(subtitleBlock);
            subtitleBlock.setFocused(true);
            return true;
        }
    }

    // select all
    public final void selectAll() {
        selectedItems.clear();
        for (TimelineBlock block : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
            selectedItems.add(block);
            block.setFocused(true);
        }
    }

    // select blank
    public final int selectBlank() {
        // Clears the selection first, then adds the blocks whose plain text is empty, and returns
        // the new count.
        resetMarquee(true);
        for (TimelineBlock block : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
            if (block.getText(false, null).equals("")) {
                selectedItems.add(block);
                block.setFocused(true);
            }
        }
        return selectedItems.size();
    }

    // select untyped
    public final int selectUntyped() {
        resetMarquee(true);
        for (TimelineBlock block : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
            // Selects the blocks whose getFadeIn returns 0, after clearing the selection.
            if (block.getFadeIn() == 0) {
                selectedItems.add(block);
                block.setFocused(true);
            }
        }
        return selectedItems.size();
    }

    // select cue at current time
    public final boolean selectAtCursor() {
        // Takes the first block in list order that is on a visible layer and has start <= current
        // time < end. At 2000 ms, a block from 1500 to 2000 is skipped and one from 2000 to 2500
        // is taken. When none match, it returns false and leaves the selection unchanged.
        for (TimelineBlock block : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
            if (BlockTimeline.getInstance().layerVisible[block.layer] && block.endTime > BlockTimeline.getInstance().getCurrentTime() && block.startTime <= BlockTimeline.getInstance().getCurrentTime()) {
                selectOnly(block);
                return true;
            }
        }
        return false;
    }

    // select blocks of a group
    public final int selectByTrack(int col) {
        // Only groups 1 to 7 are accepted; any other value returns 0 and does not touch the
        // selection.
        if (col > 0) {
            if (col <= 7) {
                resetMarquee(true);
                for (TimelineBlock cb : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
                    if (cb.group == col) {
                        selectedItems.add(cb);
                        cb.setFocused(true);
                    }
                }
                return selectedItems.size();
            }
        }
        return 0;
    }

    // select indexed editing track
    public final int selectCurrentTrack(int row) {
        // Clears the selection, then selects every block whose layer equals the current track.
        final int i = currentTrack;
        resetMarquee(true);
        for (TimelineBlock cb : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
            if (cb.layer == i) {
                selectedItems.add(cb);
                cb.setFocused(true);
            }
        }
        return selectedItems.size();
    }

    /**
     * With before true, it selects blocks that start strictly after the time; with false, blocks
     * that end strictly before it. With time 5000, a block from 5000 to 6000 is taken by neither.
     */
    public final int selectByTime(long time, boolean before) {
        resetMarquee(true);
        Vector<TimelineBlock> blocks = (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks();
        for (TimelineBlock block : blocks) {
            if (before ? block.startTime > time : block.endTime < time) {
                selectedItems.add(block);
                block.setFocused(true);
            }
        }
        return selectedItems.size();
    }

    // select inside loop
    public final int selectInLoopRange() {
        resetMarquee(true);
        // Runs only when at least one loop bound is set; otherwise the selection is just cleared
        // and 0 is returned.
        if (ProjectState.getInstance().getStartTime() != -1 || ProjectState.getInstance().getEndTime() != -1) {
            // A missing bound is replaced by -1 or Long.MAX_VALUE, so only the bound that is set
            // limits the match. Both tests are strict, so a block that starts exactly at the loop
            // start is left out.
            long loopStart = -1, loopEnd = Long.MAX_VALUE;
            if (ProjectState.getInstance().getStartTime() != -1) loopStart = ProjectState.getInstance().getStartTime();
            if (ProjectState.getInstance().getEndTime() != -1) loopEnd = ProjectState.getInstance().getEndTime();
            Vector<TimelineBlock> blocks = (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks();
            for (TimelineBlock block : blocks) {
                if (block.startTime > loopStart && block.endTime < loopEnd) {
                    selectedItems.add(block);
                    block.setFocused(true);
                }
            }
        }
        return selectedItems.size();
    }

    /**
     * Draws what lies under the blocks: the selection range, a shade past the source's duration,
     * and the start and end bars with their glyphs.
     */
    @Override
    protected final void paintComponent(Graphics g) {
        // repaint everything once on the first paint
        if (isFirstPaint) {
            // The waveform is a separate child, so this first pass repaints it too.
            repaintPanel(true);
            isFirstPaint = false;
        }
        if (selectionRange[0] != -1) {
            g.setColor(ThemeColors.frostWhite30);
            // Starts just below the top offset and is one pixel narrower than the range length in
            // pixels.
            g.fillRect(SubtitleExporter.msToFrame(selectionRange[0]), 1 + SettingsStore.getInstance().getOffset(), SubtitleExporter.msToFrame(selectionRange[1] - selectionRange[0]) - 1, getHeight());
        }
        g.setFont(FontRegistry.iconFont14);
        // Shared baseline for the glyphs: half the panel height plus the offset, raised by 8 px.
        int varIntTest = getHeight() / 2 + SettingsStore.getInstance().getOffset() - 8;
        if (ProjectState.getInstance().getSource() != null) {
            g.setColor(ThemeColors.shadowBlack50);
            // Everything to the right of the source's duration is darkened.
            int sourceXPos = SubtitleExporter.msToFrame(ProjectState.getInstance().getSource().getDuration());
            g.fillRect(sourceXPos, 1 + SettingsStore.getInstance().getOffset(), getWidth() - sourceXPos, getHeight());
            g.setColor(ThemeColors.vbrownDark);
            g.drawString("\uf04c", sourceXPos + 5, varIntTest);
        }
        g.setColor(ThemeColors.accent);
        if (ProjectState.getInstance().getStartTime() != -1) {
            int xPos = SubtitleExporter.msToFrame(ProjectState.getInstance().getStartTime());
            // Start and end bars are 2 px wide and run the full height below the offset.
            g.fillRect(xPos, 1 + SettingsStore.getInstance().getOffset(), 2, getHeight());
            g.drawString("\uf104", xPos - 6, varIntTest);
        }
        if (ProjectState.getInstance().getEndTime() != -1) {
            int xPos = SubtitleExporter.msToFrame(ProjectState.getInstance().getEndTime());
            g.fillRect(xPos, 1 + SettingsStore.getInstance().getOffset(), 2, getHeight());
            g.drawString("\uf105", xPos + 3, varIntTest);
        }
    }

    @Override
    protected final void paintChildren(Graphics g) {
        // Timing starts before the children paint, so the figure drawn at the bottom includes the
        // blocks and the overlays.
        long start = System.currentTimeMillis();
        // Children paint first, so everything after this line is drawn over the blocks.
        super.paintChildren(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        // Kept so the stroke change for the drag line can be undone.
        final Stroke currentStroke = g2.getStroke();
        // hints over hidden tracks
        if (AppSettings.getInstance().getGuide()) {
            g2.setFont(FontRegistry.font14);
            // Puts each hint's baseline half a row minus 5 px above the bottom of its hidden row.
            int withOffset = SettingsStore.getInstance().getRowCount() / 2 - 5;
            for (int i = 1; i <= BlockTimeline.getInstance().getMaxTracks(); i++) {
                // layerVisible is indexed by one-based track number, so it needs at least
                // getMaxTracks() + 1 entries.
                if (!BlockTimeline.getInstance().layerVisible[i]) {
                    g2.setColor(ThemeColors.editorBackground);
                    // The line image is drawn 600 px wide from the current scroll position, so the
                    // hint stays at the left edge of the view.
                    g2.drawImage(SubtitleExporter.getLineImage(), getScrollPane().getHorizontalScrollBar().getValue(), SettingsStore.getInstance().getOffset() + (i - 1) * SettingsStore.getInstance().getRowCount() + 1, 600, SettingsStore.getInstance().getRowCount(), null);
                    g2.setColor(ThemeColors.amber);
                    g2.drawString("\u2190 ".concat(Strings2.hiddenTrackHint), getScrollPane().getHorizontalScrollBar().getValue() + 10, SettingsStore.getInstance().getOffset() + i * SettingsStore.getInstance().getRowCount() - withOffset);
                }
            }
        }
        g2.setColor(ThemeColors.amber);
        g2.setFont(FontRegistry.robotoFont12);
        // mark overlapping blocks on the same track
        onScreenBlocks.clear();
        // Collects blocks that overlap the viewport horizontally and are fully opaque; blocks that
        // are fading are left out.
        for (Component cc : getComponents())
            if (cc instanceof TimelineBlock && cc.getX() < getScrollPane().getHorizontalScrollBar().getValue() + getScrollPane().getWidth() && cc.getX() + cc.getWidth() > getScrollPane().getHorizontalScrollBar().getValue() && !(((TimelineBlock) cc).getAlpha() < 1)) {
                onScreenBlocks.add((TimelineBlock) cc);
            }
        // Each visible block is checked against every other one, so the work grows with the square
        // of their count.
        if (onScreenBlocks.size() >= 2) {
            for (var block : onScreenBlocks) {
                for (int i = 0; i < onScreenBlocks.size(); i++) {
                    // A block is marked when another block on the same layer starts at or before
                    // it and ends after it starts. For A from 1000 to 4000 and B from 3000 to
                    // 5000, B starts inside A, so B gets a line from the top down to its y, a bar
                    // to A's right edge and a "!" at the top.
                    if (!block.equals(onScreenBlocks.get(i)) && (block.layer == onScreenBlocks.get(i).layer) && block.startTime >= onScreenBlocks.get(i).startTime && block.startTime < onScreenBlocks.get(i).endTime) {
                        g2.fillRect(block.getX(), 0, 1, block.getY());
                        g2.fillRect(block.getX(), block.getY() - 2, onScreenBlocks.get(i).getX() + onScreenBlocks.get(i).getWidth() - block.getX(), 2);
                        g2.drawString("!", block.getX() + 2, 10);
                    }
                }
            }
        }

        // indicator when the single selected block is off screen
        if (selectedItems.size() == 1) {
            g2.setColor(ThemeColors.errorRed);
            // A red square at the left or right edge of the view shows which side the single
            // selected block lies on. Nothing is drawn when its x is inside the view.
            if (selectedItems.get(0).getX() < getScrollPane().getHorizontalScrollBar().getValue()) {
                g2.fillRect(getScrollPane().getHorizontalScrollBar().getValue() + 2, 2, 12, 12);
            } else if (selectedItems.get(0).getX() > getScrollPane().getHorizontalScrollBar().getValue() + getScrollPane().getWidth()) {
                g2.fillRect(getScrollPane().getHorizontalScrollBar().getValue() + getScrollPane().getWidth() - 16, 2, 12, 12);
            }
        }
        // cover areas beyond boundary with dark trans
        g2.setColor(ThemeColors.shadowBlack100);
        // A loop bound of -1 draws no shade. A set start darkens from 0 up to it, and a set end
        // darkens from it to the right edge.
        if (ProjectState.getInstance().getLoopStart() != -1) g2.fillRect(0, 0, SubtitleExporter.msToFrame(ProjectState.getInstance().getLoopStart()), getHeight());
        if (ProjectState.getInstance().getLoopEnd() != -1)
            g2.fillRect(SubtitleExporter.msToFrame(ProjectState.getInstance().getLoopEnd()), 0, getWidth() - SubtitleExporter.msToFrame(ProjectState.getInstance().getLoopEnd()), getHeight());
        // Recomputed on every paint, so the playhead follows the current time without needing any
        // other update.
        cursorX = SubtitleExporter.msToFrame(BlockTimeline.getInstance().getCurrentTime());
        // The head image is 7 px wide, so x - 3 centres it on the line.
        g2.drawImage(AppIcons.playheadImage, cursorX - 3, SettingsStore.getInstance().getOffset() - 26, 7, 26, null);
        g2.setColor(ThemeColors.brightRed);
        if (cursorRaised) g2.fillRect(cursorX, SettingsStore.getInstance().getOffset() - 5, 1, getHeight());
        else {
            g2.fillRect(cursorX, SettingsStore.getInstance().getOffset(), 1, getHeight());
        }
        // While playing, two fainter lines trail one and two pixels to the left of the playhead.
        if (Player.getInstance().isPlaying()) {
            g2.setColor(ThemeColors.redTranslucent);
            g2.fillRect(cursorX - 1, SettingsStore.getInstance().getOffset(), 1, getHeight());
            g2.setColor(ThemeColors.redFaint);
            g2.fillRect(cursorX - 2, SettingsStore.getInstance().getOffset(), 1, getHeight());
        }
        // marquee selection
        g2.setFont(FontRegistry.robotoFont12);
        // A marquee is drawn only when its x is not the -99 sentinel and its width is not 0.
        if (marquee.x != -99 && marquee.width != 0) {
            g2.setColor(ThemeColors.blueFaint);
            // In this mode, the marquee is drawn as a full-height column with edge lines, and its
            // y and height are ignored.
            if (PreferenceHolder.getInstance().getMode() == 2000) {
                g2.fillRect(marquee.x, SettingsStore.getInstance().getOffset() + 1, marquee.width, getHeight());
                g2.fillRect(marquee.x, SettingsStore.getInstance().getOffset(), 1, getHeight());
                g2.fillRect(marquee.x + marquee.width - 1, SettingsStore.getInstance().getOffset(), 1, getHeight());
            } else {
                g2.fill(marquee);
                g2.drawRect(marquee.x, marquee.y, marquee.width - 1, marquee.height - 1);
            }
            g2.setColor(ThemeColors.charcoal);
            // The label gives the marquee width in ms and is placed just to the right of the
            // marquee, at its top.
            g2.drawString(SubtitleExporter.frameToMs(marquee.width) + "ms", marquee.x + marquee.width + 3, marquee.y);
        }
        // The shade width comes from current time minus markStart, so it is drawn only once the
        // time has moved past the mark.
        if (markStart != -1 && (BlockTimeline.getInstance().getCurrentTime() > markStart)) {
            g2.setColor(ThemeColors.frostWhite50);
            g2.fillRect(SubtitleExporter.msToFrame(markStart), 1 + SettingsStore.getInstance().getOffset() + SettingsStore.getInstance().getRowCount() * (currentTrack - 1), SubtitleExporter.msToFrame(BlockTimeline.getInstance().getCurrentTime() - markStart) - 1, SettingsStore.getInstance().getRowCount() - 1);
        }
        // A first coordinate of -1 means there is no drag line.
        if (dragLine[0] != -1) {
            g2.setColor(Color.WHITE);
            g2.setStroke(thinStroke);
            g2.drawLine(dragLine[0], dragLine[1], dragLine[2], dragLine[3]);
            g2.setStroke(currentStroke);
        }
        long end = System.currentTimeMillis();
        g2.setColor(ThemeColors.whiteFaint);
        // Shows the ms spent in this method at the lower left of the view.
        g2.drawString("T:" + (end - start), getScrollPane().getHorizontalScrollBar().getValue() + 4, getHeight() - 22);
        g2.dispose();
    }

    /**
     * The waveform is a separate child and is repainted only when asked for.
     */
    public final void repaintPanel(boolean includeWaveform) {
        if (includeWaveform) WaveformPanel.getInstance().repaint();
        repaint();
    }

    // revalidate to reflect the host scrollPanel
    @Override
    public final void setPreferredSize(Dimension rc) {
        // The waveform panel is always given the same size as this panel, so the two line up.
        super.setPreferredSize(rc);
        WaveformPanel.getInstance().setBounds(0, 0, rc.width, rc.height);
        // Only when suspendOffsets is set does a resize also revalidate and move the scroll
        // position.
        if (suspendOffsets) {
            revalidate();
            getScrollPane().revalidate();
            // During playback, the view is centred on the playhead: a cursor at 3000 px in a 1000
            // px pane gives a scroll value of 2500.
            if (Player.getInstance().isPlaying())
                getScrollPane().getHorizontalScrollBar().setValue(cursorX - getScrollPane().getWidth() / 2);
            else {
                // Otherwise, the position BlockTimeline's viewport reports is kept under the
                // mouse. At 5000 px with the pointer 300 px into the pane, the scroll value
                // becomes 4700.
                Point p1 = MouseInfo.getPointerInfo().getLocation();
                SwingUtilities.convertPointFromScreen(p1, getScrollPane());
                int xPos = SubtitleExporter.msToFrame(BlockTimeline.getInstance().getViewport().getPosition());
                getScrollPane().getHorizontalScrollBar().setValue(xPos - p1.x);
            }
        }
    }

    /**
     * With getWidth false, ratio is truncated and used as a pixel count, so 40.7f moves 40 px.
     * With true, it is a fraction of the pane width. Backward negates the amount, and the scroll
     * bar's model clamps the result to its range.
     */
    public final void scrollBy(boolean forward, boolean getWidth, float ratio) {
        int measure = (int) ratio;
        if (getWidth) measure = (int) (getScrollPane().getWidth() * ratio);
        if (!forward) measure = -measure;
        getScrollPane().getHorizontalScrollBar().setValue(getScrollPane().getHorizontalScrollBar().getValue() + measure);
    }

    /**
     * Requires this panel to be the view of a viewport inside a JScrollPane; until it is placed
     * there, getParent is null or the cast fails.
     */
    public final JScrollPane getScrollPane() {
        return (JScrollPane) getParent().getParent();
    }

    /**
     * Both tasks are created once and reused for every notification.
     */
    private Runnable trackMaxRunner = new RepaintTask2(this);

    private Runnable tvRunner = new UpdateTask2(this);

    @Override
    public final void update(Observable o, Object arg) {
        // Only SettingsStore notifications with one of three keys do anything. Each task runs at
        // once on the Swing event thread, or is queued there when the call comes from another
        // thread.
        if (o instanceof SettingsStore) {
            if ("TRACK-MAX".equals(arg)) {
                if (SwingUtilities.isEventDispatchThread()) {
                    trackMaxRunner.run();
                } else SwingUtilities.invokeLater(trackMaxRunner);
            } else if ("TV-HR".equals(arg)) {
                // The waveform model is told about the gain change before the shared task runs;
                // this is the only difference from TV-TH.
                WaveformModel.instance().onGainChanged();
                if (SwingUtilities.isEventDispatchThread()) {
                    tvRunner.run();
                } else SwingUtilities.invokeLater(tvRunner);
            } else if ("TV-TH".equals(arg)) {
                if (SwingUtilities.isEventDispatchThread()) {
                    tvRunner.run();
                } else SwingUtilities.invokeLater(tvRunner);
            }
        }
    }

    // keyboard shortcuts acting on the selected blocks
    static KeyEvent processKey(TimelinePanel panel, KeyEvent event) {
        // Nothing happens with an empty selection or while a block is being dragged. Branches that
        // return early leave the event unconsumed so other listeners still see it. Branches that
        // fall through are consumed at the end.
        if (panel.selectedItems.size() != 0) {
            if (!TimelineBlock.isDragging()) {
                int keyCode = event.getKeyCode();
                // Backspace and Delete go through the same path.
                if (keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE) {
                    if (event.isAltDown()) {
                        // clear the text of the selected blocks
                        CompositeCommand group = new CompositeCommand(null);
                        for (TimelineBlock block : panel.selectedItems) {
                            // Each command is created while its block still holds the old text and
                            // is refreshed after the change. All of them are grouped under one
                            // label, so one undo covers the whole group.
                            NameCommand edit = new NameCommand(block);
                            block.setText("");
                            edit.refresh();
                            group.add(edit);
                        }
                        group.setLabel(MessageStrings.clearTextLabel);
                        CommandHistory.execute(group);
                    } else {
                        GroupCommand deleteEdit = new GroupCommand(null, panel.selectedItems.size());
                        deleteEdit.addElements(panel.selectedItems);
                        // The deletion is applied through redo first, and then the command is
                        // handed to the history.
                        deleteEdit.redo();
                        CommandHistory.execute(deleteEdit);
                    }
                    event.consume();
                    return event;
                }
                if (keyCode == KeyEvent.VK_TAB) {
                    if (panel.selectedItems.size() == 1) {
                        // move the selection to the next block in time order
                        Collections.sort(BlockTimeline.getInstance().getBlocks());
                        boolean found = false;
                        for (TimelineBlock block : (Vector<TimelineBlock>) BlockTimeline.getInstance().getBlocks()) {
                            if (found) {
                                panel.selectOnly(block);
                                break;
                            }
                            if (block.equals(panel.selectedItems.get(0))) {
                                found = true;
                            }
                        }
                    } else {
                        // With several blocks selected, Tab narrows the selection to the first of
                        // them.
                        panel.selectOnly(panel.selectedItems.get(0));
                    }
                    if (!panel.selectedItems.isEmpty()) {
                        panel.scrollRectToVisible(panel.selectedItems.get(0).getBounds());
                    }
                    event.consume();
                    return event;
                }
                if (keyCode == KeyEvent.VK_ENTER) {
                    // Enter is consumed even when no editor opens, for example with Shift held or
                    // with several blocks selected.
                    if (!event.isShiftDown() && panel.selectedItems.size() == 1) {
                        panel.selectedItems.get(0).showEditor();
                    }
                    event.consume();
                    return event;
                }
                if (keyCode == KeyEvent.VK_MINUS || keyCode == KeyEvent.VK_0 || keyCode == KeyEvent.VK_8 || keyCode == KeyEvent.VK_9
                        || keyCode == KeyEvent.VK_EQUALS || keyCode == KeyEvent.VK_F8) {
                    // consumed without action
                } else if (keyCode == KeyEvent.VK_ESCAPE) {
                    panel.resetMarquee(true);
                } else if (keyCode == KeyEvent.VK_LEFT) {
                    // The step is the ms covered by 2 pixels, times 10 with Shift; moving left
                    // makes it negative.
                    long delta = SubtitleExporter.frameToMs(2) * (event.isShiftDown() ? -10 : -1);
                    BlockTimeline.alignBlocksToTime(panel.selectedItems, delta);
                } else if (keyCode == KeyEvent.VK_UP) {
                    // Goes on only with Shift plus Ctrl or Meta; any other mix passes the event
                    // through unconsumed.
                    if (!event.isShiftDown() || !event.isControlDown() && !event.isMetaDown()) {
                        return event;
                    }
                    BlockTimeline.getInstance().shiftBlocksByTrack(panel.selectedItems, true);
                } else if (keyCode == KeyEvent.VK_RIGHT) {
                    long delta = SubtitleExporter.frameToMs(2) * (event.isShiftDown() ? 10 : 1);
                    BlockTimeline.alignBlocksToTime(panel.selectedItems, delta);
                } else if (keyCode == KeyEvent.VK_DOWN) {
                    if (event.isShiftDown() && (event.isControlDown() || event.isMetaDown())) {
                        BlockTimeline.getInstance().shiftBlocksByTrack(panel.selectedItems, false);
                    } else {
                        // Text is filled only with Alt and without Shift; other modifier mixes
                        // pass the event through.
                        if (!event.isAltDown() || event.isShiftDown()) {
                            return event;
                        }
                        // fill the selected blocks with the following script lines
                        Collections.sort(panel.selectedItems);
                        CompositeCommand group = new CompositeCommand(null);
                        // The whole script text is saved before lines are taken, so the
                        // TextCommand can restore the script together with the blocks.
                        String before = MainTabPanel.getInstance().panelHome.getText();
                        for (TimelineBlock block : panel.selectedItems) {
                            NameCommand edit = new NameCommand(block);
                            // Each selected block, in sorted order, takes the next line pulled
                            // from the script panel.
                            block.setText(MainTabPanel.getInstance().panelHome.extractFirstLine(true));
                            edit.refresh();
                            group.add(edit);
                        }
                        group.add(new TextCommand(before, MainTabPanel.getInstance().panelHome.getText()));
                        group.setLabel(EditStrings.editTextLabel);
                        CommandHistory.execute(group);
                    }
                } else if (keyCode >= KeyEvent.VK_1 && keyCode <= KeyEvent.VK_7) {
                    if (event.isAltDown()) {
                        // Digit key codes are consecutive, so keyCode - VK_0 gives a group from 1
                        // to 7.
                        BlockTimeline.setBlocksGroup(panel.selectedItems, keyCode - KeyEvent.VK_0);
                    }
                } else if (keyCode == KeyEvent.VK_A) {
                    if (!event.isShiftDown()) {
                        return event;
                    }
                    // narrow the selection to the current track
                    int track = panel.currentTrack;
                    int count;
                    if (panel.selectedItems.size() != 0) {
                        // A copy is needed because resetMarquee clears selectedItems before the
                        // filter runs.
                        ArrayList<TimelineBlock> previous = new ArrayList<>(panel.selectedItems.size());
                        previous.addAll(panel.selectedItems);
                        panel.resetMarquee(true);
                        for (TimelineBlock block : previous) {
                            if (block.layer == track) {
                                panel.selectedItems.add(block);
                                block.setFocused(true);
                            }
                        }
                        count = panel.selectedItems.size();
                    } else {
                        count = 0;
                    }
                    // Reports how many blocks are left selected on the current track.
                    NoticeDialog.showCentered(String.format(DialogStrings.selectedCountFormat, Integer.valueOf(count)));
                } else if (keyCode == KeyEvent.VK_C) {
                    if (!event.isControlDown() && !event.isMetaDown()) {
                        return event;
                    }
                    StringBuilder builder = new StringBuilder();
                    // The selection is sorted in place, so its order stays changed after the copy.
                    Collections.sort(panel.selectedItems);
                    for (TimelineBlock block : panel.selectedItems) {
                        builder.append(block.getText(false, "")).append("\n");
                    }
                    AppUtils.copyToClipboard(builder.toString());
                } else if (keyCode == KeyEvent.VK_H) {
                    if (panel.selectedItems.size() > 0) {
                        // If every selected block is hidden, all are shown; if they are mixed or
                        // all shown, all are hidden.
                        boolean first = panel.selectedItems.get(0).isHidden();
                        boolean mixed = false;
                        for (int i = 1; i < panel.selectedItems.size(); i++) {
                            if (panel.selectedItems.get(i).isHidden() != first) {
                                mixed = true;
                                break;
                            }
                        }
                        BlockTimeline.getInstance().setBlocksHidden(panel.selectedItems, mixed || !first);
                    }
                } else if (keyCode == KeyEvent.VK_I || keyCode == KeyEvent.VK_J || keyCode == KeyEvent.VK_K) {
                    return event;
                } else if (keyCode == KeyEvent.VK_L && (event.isControlDown() || event.isMetaDown())) {
                    int answer = JOptionPane.OK_OPTION;
                    // Asks for confirmation only when the guide setting is on; otherwise it goes
                    // ahead.
                    if (AppSettings.getInstance().getGuide()) {
                        answer = JOptionPane.showConfirmDialog(DaltaNix.mainFrame, MessageStrings.confirmMessage, DialogStrings.confirmTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                    }
                    if (answer != JOptionPane.OK_OPTION) {
                        return event;
                    }
                    BlockTimeline.getInstance().packBlocksByTrack(panel.selectedItems);
                } else if (keyCode == KeyEvent.VK_U) {
                    if (!event.isControlDown() && !event.isMetaDown()) {
                        return event;
                    }
                    BlockTimeline.mergeBlocks(panel.selectedItems);
                } else if (keyCode == KeyEvent.VK_V && (event.isControlDown() || event.isMetaDown())) {
                    // paste clipboard lines into the selected blocks in order
                    if (!"".equals(AppUtils.getClipboardText())) {
                        // Lines are paired with blocks in sorted order, and any extra on either
                        // side is ignored: 3 blocks and 2 lines leave the third block unchanged.
                        // An empty clipboard changes nothing, but the key is still consumed.
                        Collections.sort(panel.selectedItems);
                        String[] lines = AppUtils.getClipboardText().split("\n");
                        CompositeCommand group = new CompositeCommand(null);
                        for (int i = 0; i < panel.selectedItems.size() && i < lines.length; i++) {
                            NameCommand edit = new NameCommand(panel.selectedItems.get(i));
                            panel.selectedItems.get(i).setText(lines[i]);
                            edit.refresh();
                            group.add(edit);
                        }
                        group.setLabel(EditStrings.editTextLabel);
                        CommandHistory.execute(group);
                    }
                } else if (keyCode == KeyEvent.VK_W || keyCode == KeyEvent.VK_X) {
                    return event;
                } else if (keyCode == KeyEvent.VK_Y) {
                    if (event.isControlDown() || event.isMetaDown()) {
                        return event;
                    }
                    // Shift opens one dialog and Alt opens the other; with Ctrl or Meta, or with
                    // no modifier, the key is passed on.
                    if (event.isShiftDown()) {
                        new TimeAxisDialog().setVisible(true);
                    } else {
                        if (!event.isAltDown()) {
                            return event;
                        }
                        new TimeAxisSyncDialog().setVisible(true);
                    }
                } else if (keyCode == KeyEvent.VK_OPEN_BRACKET) {
                    // The amount passed is 1 plain, 2 with Alt, 4 with Ctrl or Meta, and 3 with
                    // Ctrl or Meta plus Shift; the closing bracket below uses the same values.
                    if (!event.isControlDown() && !event.isMetaDown()) {
                        BlockTimeline.getInstance().nudgeBlocks(panel.selectedItems, true, event.isAltDown() ? 2 : 1);
                    } else {
                        BlockTimeline.getInstance().nudgeBlocks(panel.selectedItems, true, event.isShiftDown() ? 3 : 4);
                    }
                } else if (keyCode == KeyEvent.VK_CLOSE_BRACKET) {
                    if (!event.isControlDown() && !event.isMetaDown()) {
                        BlockTimeline.getInstance().nudgeBlocks(panel.selectedItems, false, event.isAltDown() ? 2 : 1);
                    } else {
                        BlockTimeline.getInstance().nudgeBlocks(panel.selectedItems, false, event.isShiftDown() ? 3 : 4);
                    }
                } else if (keyCode == KeyEvent.VK_F1) {
                    // Alt+Shift+F1 is passed on. Otherwise, a single block opens the single-block
                    // dialog and several blocks open the multi-block one.
                    if (event.isAltDown() && event.isShiftDown()) {
                        return event;
                    }
                    if (panel.selectedItems.size() == 1) {
                        BlockPropertiesDialog dialog = new BlockPropertiesDialog();
                        dialog.setBlock(panel.selectedItems.get(0));
                        dialog.setVisible(true);
                    } else {
                        new MultiBlockPropertiesDialog(panel.selectedItems).setVisible(true);
                    }
                } else if (keyCode == KeyEvent.VK_F2) {
                    // Only the first selected block is used.
                    DaltaNix.getHelper().showEntry(panel.selectedItems.get(0));
                } else if (keyCode == KeyEvent.VK_F3) {
                    BlockListDialog dialog = new BlockListDialog();
                    dialog.setBlocks(panel.selectedItems);
                    dialog.setVisible(true);
                } else if (keyCode == KeyEvent.VK_F4) {
                    new BatchEditDialog(panel.selectedItems).setVisible(true);
                } else if (keyCode == KeyEvent.VK_F5) {
                    // For several blocks, the minimum start and the maximum end are widened over
                    // the selection. Blocks from 1000 to 3000 and from 2000 to 5000 give a
                    // duration of 5000, with seeking starting at 1000. A single block jumps to
                    // itself.
                    if (panel.selectedItems.size() != 1) {
                        // play the range covered by the selection
                        long rangeStart = 360000000L;
                        long rangeEnd = 0L;
                        for (TimelineBlock block : panel.selectedItems) {
                            if (block.startTime < rangeStart) {
                                rangeStart = block.startTime;
                            }
                            if (block.endTime > rangeEnd) {
                                rangeEnd = block.endTime;
                            }
                        }
                        if (rangeEnd > rangeStart) {
                            Player.getInstance().setDuration(rangeEnd);
                            new SeekThread(rangeStart, 0).start();
                        }
                    } else {
                        panel.selectedItems.get(0).jumpToBlock();
                    }
                } else if (keyCode == KeyEvent.VK_F6) {
                    TrackSelectDialog dialog = new TrackSelectDialog();
                    // Only the first selected block is passed, inside a new list.
                    dialog.setSelectedBlocks(new ArrayList<>(panel.selectedItems.subList(0, 1)));
                    dialog.setVisible(true);
                } else if (keyCode == KeyEvent.VK_F7) {
                    TimeAdjustDialog dialog = new TimeAdjustDialog();
                    dialog.setSegment(panel.selectedItems.get(0));
                    dialog.setVisible(true);
                } else if (keyCode == KeyEvent.VK_F9) {
                    if (panel.selectedItems.size() == 1) {
                        new GifExporter(panel.selectedItems.get(0), null).start();
                    } else {
                        NoticeDialog.showCentered(Strings2.singleBlockRequired);
                    }
                } else if (keyCode == KeyEvent.VK_F10) {
                    // The task starts only when the feature gate allows it.
                    if (FeatureGate.isAvailable(true)) {
                        new ProcessTask(panel.selectedItems).start();
                    }
                } else {
                    // Keys with no branch are passed on unconsumed.
                    return event;
                }
            }
            // Reached by every branch that did not return early.
            event.consume();
        }
        return event;
    }
}
