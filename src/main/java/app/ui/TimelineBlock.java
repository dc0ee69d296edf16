package app.ui;

import java.awt.AlphaComposite;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.daltanix.main.PreferenceHolder;

import app.animation.FadeAnimator;
import app.icons.AppIcons;
import app.listeners.TimingPopupMenu;
import app.playback.SeekThread;
import app.player.Player;
import app.settings.DebugFlags;
import app.settings2.AppSettings;
import app.settings2.SettingsStore;
import app.subtitle.AppUtils;
import app.timecode.BlockTimeline;
import app.timecode.DialogueLine;
import app.timecode.Playhead;
import app.timecode.Timecodes;
import app.tracks.CommandHistory;
import app.tracks.MoveCommand;
import font.FontRegistry;
import util.SubtitleExporter;

/**
 * A single timed-text block drawn on the timeline panel.
 * Represents one subtitle line with start/end time, a track layer, style, waveform, and color code.
 */
final public class TimelineBlock extends JPanel implements Comparable, Observer {

    @Override
    protected final void paintComponent(Graphics g)
    {
        // Antialiasing smooths the rounded box and the waveform; the composite below then draws
        // the whole block at the block's alpha.
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        // Exactly 1 uses plain SrcOver. Any lower value, kept within 0..1 by setAlpha, draws every
        // layer of the block at that opacity.
        if(alpha == 1)
            g2d.setComposite(AlphaComposite.SrcOver);
        else
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        // Kept so the thick focus stroke can be undone before the outline is drawn.
        Stroke oldStroke = g2d.getStroke();
        // block border/box
        g2d.setColor(ThemeColors.getAccentTranslucentColor(group));
        g2d.fillRoundRect(0, 0, getWidth()-1, getHeight()-1, 5, 6);

        // waveform
        if (waveform != null && getWidth() > 10)
        {
            g2d.setColor(ThemeColors.getAccentTranslucentColor(group));
            // the first byte holds the number of points per second
            Polygon p = new Polygon();
            // The polygon starts and ends on the bottom edge, so the filled area closes along the
            // baseline.
            p.addPoint(0, getHeight()-1);
            for(int i=1; i<waveform.length; i++)
            {
                // Sample values are scaled against 180: a value of 90 on a 40 px tall block rises
                // 20 px.
                int param = (int)(waveform[i]/180.0F*getHeight());
                // Point i sits 1000 / waveform[0] * i ms into the block, using integer division.
                // With 10 points per second, point 3 is at 300 ms, and msToFrame turns that into
                // pixels.
                p.addPoint(SubtitleExporter.msToFrame((long)(1000/waveform[0]*i)), getHeight()-param-1);
            }
            p.addPoint(getWidth(), getHeight()-1);
            g2d.fillPolygon(p);
        }
        // fade visual
        if(fadeOut > 0)
        {
            g2d.setColor(ThemeColors.getAccentTranslucentColor(group));
            g2d.fillRect(1, getHeight()-6, SubtitleExporter.msToFrame((long)fadeIn), 2);
        }

        // text
        if(getWidth() > 16)
        {
            if(playing || AppSettings.getInstance().getBlockColorText())
                g2d.setColor(ThemeColors.getAccentColor(group));
            else
                g2d.setColor(ThemeColors.overlayWhite);
            // Without a waveform the text is clipped to the width and placed by row count; with
            // one, a smaller font is drawn near the top.
            if(waveform == null) {
                g2d.setFont(FontRegistry.font14);
                FontMetrics fontMetrics = g2d.getFontMetrics();
                // layoutCompoundLabel returns the text cut to fit the block. blankRect is passed
                // as both output rectangle, and the call overwrites it.
                String clippedText = SwingUtilities.layoutCompoundLabel(fontMetrics, getText(false, null), null, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.CENTER, getHeight(), new Rectangle(getWidth(), getHeight()), blankRect, blankRect, 0);
                g2d.drawString(clippedText, 10, SettingsStore.getInstance().getRowCount()/2+5);
            }else {
                g2d.setFont(FontRegistry.font12);
                g2d.drawString(getText(false, null), 5, 15);
            }
        }

        // highlight
        if(this.highlighted && !this.hasParent())
        {
            g2d.setColor(ThemeColors.getAccentColor(group));
            g2d.fillRect(1, 1, handleWidth, getHeight()-2);
            g2d.fillRect(getWidth()-handleWidth-1, 1, handleWidth, getHeight()-2);
        }

        // group
        if(getWidth() > handleWidth)
        {
            g2d.setFont(FontRegistry.iconFont14);
            g2d.setColor(ThemeColors.frostWhite200);
            // A block with children and a block with a parent get different glyphs, at the bottom
            // and the top of the right edge.
            if(this.hasChildren())
                g2d.drawString("\uf175", getWidth()-8, getHeight()-4);
            else if(this.hasParent())
                g2d.drawString("\uf176", getWidth()-8, 14);
        }

        // marker dot
        if(lineInfo !=null && lineInfo.isMarked())
        {
            g2d.setColor(ThemeColors.getAccentColor(group));
            g2d.fillOval(3, 3, 4, 4);
        }

        // note indicator
        if(lineInfo !=null && lineInfo.getNote()!=null)
        {
            g2d.setColor(ThemeColors.getAccentColor(group));
            g2d.fillRect(4, getHeight()-9, 3, 1);
            g2d.fillRect(4, getHeight()-7, 3, 1);
            g2d.fillRect(4, getHeight()-5, 3, 1);
        }

        // The hidden overlay comes after the markers so it dims them too, but before the focus
        // ring and the outline.
        if(hidden)
        {
            g2d.setColor(ThemeColors.dimGray);
            g2d.fillRect(0, 0, getWidth(), getHeight());
        }

        if(focused)
        {
            g2d.setColor(ThemeColors.warningOrange);
            g2d.setStroke(TimelinePanel.getInstance().thickStroke);
            g2d.drawRoundRect(1, 1, getWidth()-3, getHeight()-3, 5, 6);
            g2d.setStroke(oldStroke);
        }

        // The color set in both branches is the one the outline below is drawn with: accent while
        // playing, nearBlack otherwise.
        if(playing)
        {
            g2d.setColor(ThemeColors.getAccentColor(group));
            if(getWidth() > 16)
                g2d.fillRect(getWidth()/2, 0, 1, 3);
        }
        else
        {
            g2d.setColor(ThemeColors.nearBlack);
        }
        g2d.drawRoundRect(0, 0, getWidth()-1, getHeight()-1, 5, 6);

        // painting colorCode, should be at last!
        if(colorCode!=-999)
        {
            if(colorCode<-1000)
            {
                switch(colorCode+10000)
                {
                    case -4:
                    case 4:
                        g2d.setColor(ThemeColors.shadeLevel4);
                        break;
                    case -3:
                    case 3:
                        g2d.setColor(ThemeColors.shadeLevel3);
                        break;
                    case -2:
                    case 2:
                        g2d.setColor(ThemeColors.shadeLevel2);
                        break;
                    case -1:
                    case 1:
                        g2d.setColor(ThemeColors.shadeLevel1);
                        break;
                    case 0:
                        g2d.setColor(ThemeColors.frostWhite200);
                        break;
                    default:
                        g2d.setColor(ThemeColors.clear);
                        break;
                }
                g2d.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 5, 6);
            }
            else {
                g2d.drawImage(AppIcons.blockLightImage, colorCode, 0, 40, getHeight(), null);
            }
        }
        g2d.dispose();
    }

    /**
     * Layer index, 1 to the maximum track count when set through setLayer; the ASS export writes
     * it as max tracks minus layer.
     */
    int layer=0;
    /**
     * Selects the accent colors and is exported as the "atg" name field.
     */
    public int group = 1;
    public long startTime=0;
    public long endTime=0;
    private String text;
    private String style;
    private DialogueLine lineInfo = new DialogueLine(this);
    private boolean hidden= false;
    boolean playing= false;
    boolean highlighted = false;
    private boolean focused= false;
    /** Size of each drag-handle strip on the left and right edges of a block, in pixels. */
    static int handleWidth=8;

    private TimelineBlock parent = null;
    /**
     * Raw list of TimelineBlock children; null until the first addChild and again after
     * clearChildren.
     */
    private ArrayList children = null;

    private boolean leftHandle = true;
    private boolean rightHandle = true;
    private int fadeIn = 0;
    private int fadeOut = 0;

    private Clip clip = null;
    /**
     * 16 kHz, 16-bit, mono, signed, little-endian. The WAV data is handed to the clip as-is in
     * this format, and playFrom's 16 frames per ms depends on the 16000 rate.
     */
    private static AudioFormat audioFormat = new AudioFormat(16000.0F, 16, 1,
            true, false);
    private byte[] waveform = null;
    private static Rectangle blankRect = new Rectangle(0,0);

    /**
     * -999 means no color code; paintComponent skips it.
     */
    private int colorCode=-999;
    private float alpha = 1f;

    static TimingPopupMenu dataModel;
    /**
     * One listener instance is shared by every block; release removes it from this block.
     */
    private static MouseAdapter mouseHandler = new BlockMouseListener();

    static int pendingCount = 0;
    static TimelineBlock anchorBlock;
    static TimelineBlock secondaryBlock;
    static boolean snapEnabled = false;
    static Point lastMouse = new Point(-1, -1);
    static Point dragStart = new Point(-1, -1);
    // blocks moved together in the current drag
    static ArrayList<BlockSnapshot> selectedBlocks = new ArrayList<>();
    /**
     * These bounds start at their extremes so the first dragged block replaces them.
     * prepareEdgeDrag only widens them, so clearDragState must reset them between drags.
     */
    static long minStart = Long.MAX_VALUE;
    static long maxEnd = -1L;
    static int minLayer = 999;
    static int maxLayer = -1;
    static long snapOffset = 0L;
    static long snapThreshold = 0L;
    static boolean hasSnapTarget = false;
    // blocks that the dragged blocks may snap to
    static ArrayList<TimelineBlock> snapCandidates = new ArrayList<>();
    /**
     * Recomputed from pixels in prepareEdgeDrag; 200 holds only until the first drag.
     */
    static long snapWindow = 200L;
    static int resizeEdge = 0;
    static int caretIndex = 1;
    // same-layer blocks that touch the single dragged block
    static BlockSnapshot snapStartBlock;
    static BlockSnapshot snapEndBlock;
    private static CharPalettePopup popupWindow = null;

    /**
     * Creates a timeline block with the given text.
     */
    public TimelineBlock(String t)
    {
        setFocusable(false);
        setDoubleBuffered(false);
        setBackground(ThemeColors.clear);
        // The random UUID name keys the block's WAV file names, its hash code and the child names
        // written by getChildNames.
        setName(UUID.randomUUID().toString());

        text = t;
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);

        CommandHistory.addPending(this);
    }

    /**
     * Creates a timeline block with the given text and optional fade-in effect.
     * When fadeIn is true, the block starts transparent and is faded in.
     */
    public TimelineBlock(String t, boolean fadeIn)
    {
        this(t);
        if(fadeIn)
        {
            // The block starts fully transparent, and FadeAnimator brings it to visible.
            this.setAlpha(0f);
            FadeAnimator.fadeIn(this);
        }
        else
            this.setAlpha(1f);
    }

    /** Returns the block duration in milliseconds (end time minus start time). */
    public final long getDuration(){
        return endTime - startTime;
    }

    /**
     * Sets the absolute time range of this block, then propagates
     * the range to all child blocks.
     *
     * @param start  start time in ms (-1 to leave unchanged)
     * @param end    end time in ms (-1 to leave unchanged)
     * @param layer  not used
     */
    final public void setRange(long start, long end, int layer) {
        // A negative start or end leaves that bound as it is. A range that ends at or before its
        // start is stretched to 50 ms: start 1000 and end 1000 become 1000 to 1050.
        if(start >= 0)
        this.startTime = start;
        if(end >= 0)
        this.endTime = end;
        if(endTime <= startTime)
        this.endTime = startTime+50;
        //reposition the child if it is one mother.
        if (children != null) {
            for (TimelineBlock child : (ArrayList<TimelineBlock>) children) {
                // Children always take the parent's exact times; the layer argument is ignored
                // here.
                child.setRange(startTime, endTime, -1);
            }
        }
    }
    /**
     * Sets the start/end time and layer of this block, propagates the new position
     * to all child blocks, updates the timeline layout, and refreshes the selection
     * range display if this block is highlighted.
     *
     * @param start  start time in ms
     * @param end    end time in ms
     * @param layer  target layer index
     */
    final public void applyRange(long start, long end, int layer) {
        if(start >= 0)
        this.startTime = start;
        if(end >= 0)
        this.endTime = end;
        // The layer change is passed on so children keep their offset: moving the parent from 2 to
        // 4 moves a child on 3 to 5. A layer of 0 or less keeps every layer.
        int ld = 0;
        if(layer > 0)
        {
            ld = layer - this.layer;
            this.layer = layer;
        }
        if(endTime <= startTime)
        this.endTime = startTime+50;

        TimelinePanel.getInstance().layoutItem(this);

        //reposition the child if it is one mother.
        if (children != null) {
            for (TimelineBlock child : (ArrayList<TimelineBlock>) children) {
                child.applyRange(startTime, endTime, child.layer + ld);
            }
        }

        // A highlighted block mirrors its range into the panel's selection range.
        if(this.highlighted)
        {
            TimelinePanel.getInstance().selectionRange[0] = this.startTime;
            TimelinePanel.getInstance().selectionRange[1] = this.endTime;
            TimelinePanel.getInstance().repaintPanel(false);
        }
    }

    /** Checks whether the given range would change this block; a negative value leaves that bound unchanged. */
    public final boolean isValidRange(long newStart, long newEnd){
        boolean isValid=true;
        // Only an end given: invalid if it falls at or before the current start or equals the
        // current end. Only a start given: invalid if it is at or after the current end or equals
        // the current start. Both given: invalid if not increasing or unchanged. Any other
        // combination returns true.
        if(newStart < 0 && newEnd > 1){
            if( newEnd <= startTime ||  newEnd == endTime)
                isValid=false;
        }else if(newEnd < 0 && newStart >= 0){
            if( newStart >= endTime || newStart == startTime)
                isValid=false;
        }
        else if(newStart >= 0 && newEnd > 0){
            if(newStart >= newEnd )
                isValid=false;
            else if(newStart == startTime && newEnd == endTime)
                isValid=false;
        }
        return isValid;
    }

    /**
     * Sets the vertical layer occupied by this block.
     * @param layer Layer index, ranging from 1 to the maximum track count
     * @return boolean true: set succeed, false fail
     */
    public final boolean setLayer(int layer)
    {
        // Accepts 1 through the maximum track count inclusive. Anything else returns false and
        // leaves the layer unchanged.
        if(layer > 0 && layer <= (BlockTimeline.getInstance().getMaxTracks()))
        {
            this.layer = layer;
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the vertical layer index occupied by this block.
     * @return int
     */
    public final int getLayer()
    {
        return this.layer;
    }

    /**
     * Sets the subtitle text of this block and repaints it on the Event Dispatch Thread.
     *
     * @return true if the text was changed, false if it was identical to the current value
     */
    public final boolean setText(String t)
    {
        // Equal text returns false with no repaint. When the current text is null, any value, null
        // included, is stored.
        if(text!=null && text.equals(t))
        {
            return false;
        }
        text=t;
        // The repaint is queued on the Event Dispatch Thread rather than done in this call.
        SwingUtilities.invokeLater(new BlockRepaintTask(this));
        return true;
    }

    /** Returns whether this block is hidden: drawn greyed, not played and not exported. */
    public final boolean isHidden()
    {
        return hidden;
    }

    /** Hides or shows this block. */
    public final void setHidden(boolean state)
    {
        this.hidden=state;
    }

    /** Returns the style name assigned to this block, or null if none is set. */
    public final String getStyle()
    {
        return this.style;
    }

    /** Sets the style name for this block. */
    public final void setStyle(String s)
    {
        this.style = s;
    }

    /** Returns the fade-in duration in ms. */
    public final int getFadeIn()
    {
        return this.fadeIn;
    }

    /** Sets the fade-in duration in ms. */
    public final void setFadeIn(int s)
    {
        this.fadeIn = s;
    }

    /** Returns the fade-out value. */
    public final int getFadeOut()
    {
        return this.fadeOut;
    }

    /** Sets the fade-out value. */
    public final void setFadeOut(int s)
    {
        this.fadeOut = s;
    }

    /** Returns the left-handle flag, which selects the WAV file to load. */
    public final boolean getLeftHandle()
    {
        return this.leftHandle;
    }

    /** Sets the left-handle flag. */
    public final void setLeftHandle(boolean t)
    {
        this.leftHandle = t;
    }

    /** Returns the right-handle flag, which selects the secondary WAV file to load. */
    public final boolean getRightHandle()
    {
        return this.rightHandle;
    }

    public final void setRightHandle(boolean t)
    {
        this.rightHandle = t;
    }

    /** Returns the temporary WAV file for this block's audio.
     *  @param left true for the "-tp" variant */
    public final File getWavFile(boolean left)
    {
        // The file is named after the block's UUID in the temp audio directory: "<name>-tp.wav"
        // for true, "<name>.wav" otherwise.
        return new File(AppUtils.getTempAudioDirectory((String) null), getName()+
                (left?"-tp.wav":".wav"));
    }

    /** Returns the secondary temporary WAV file for this block's audio. */
    public final File getWavFileBy(boolean right)
    {
        // The suffix follows the primary name, giving "<name>-tp.wavby.wav" or "<name>.wavby.wav".
        return new File(AppUtils.getTempAudioDirectory((String) null), getName()+
                (right?"-tp.wav":".wav")+"by.wav");
    }

    /** Loads the temporary WAV audio data for clip-based playback and the waveform of this block. */
    public final boolean loadAudio(boolean withoutClip)
    {
        // return or purge!
        if(fadeIn==0)
            return false;

        RandomAccessFile raf = null;
        try {
            // While fadeIn is 0 nothing is read. A missing primary file sets fadeIn to 0, so later
            // calls return at the first check.
            File f = this.getWavFile(leftHandle);
            // if file missing, force to unload and return false;
            if(!f.exists()){
                fadeIn = 0;
                return false;
            }
            // When fadeOut is positive, the secondary file replaces the primary one as the source,
            // and it too must exist.
            if(fadeOut > 0)
            {
                f = this.getWavFileBy(rightHandle);
                if(!f.exists()){
                    fadeOut=0;
                    return false;
                }
            }
            raf = new RandomAccessFile(f, "r");
            // Size of the PCM data after the 44-byte header; zero or less gives up.
            int sampleSize = SubtitleExporter.readWavDataSize(raf);
            if(sampleSize <=0) {
                raf.close();
                return false;
            }
            // open clip
            if(!withoutClip) {
                clip = AudioSystem.getClip();
                byte[] data = new byte[sampleSize];
                raf.seek(44); // wav file has fixed header length (44 in bytes)
                raf.read(data);
                clip.open(audioFormat, data, 0, data.length);
                if(DebugFlags.isLogDetail())
                    System.out.println("[BLOCK] Audio clip loaded");
            }
            // load waveform if aps is null
            if (waveform==null && (raf.length()-(44+sampleSize))>8) {
                int p=0;
                raf.seek(44+sampleSize);
                byte[] data = new byte[(int)(raf.length()-44-sampleSize)];
                raf.read(data);
                // read the trailing chunk header: marker and size
                int chunkS = (data[p] & 0xFF) << 24 | ((data[p+1] & 0xFF) << 24 >>> 8) +
                        ((data[p+2] & 0xFF) << 24 >>> 16) + (data[p+3] & 0xFF);
                // Only a chunk with this exact marker is taken as waveform data. Anything else is
                // ignored, and the load still returns true.
                if(chunkS == 1666666661) {
                    // Read big-endian like the marker: bytes 00 00 01 00 give 256, so payload
                    // bytes 8 to 263 are copied.
                    int chunksize = (data[p+4] & 0xFF) << 24 | ((data[p+5] & 0xFF) << 24 >>> 8) +
                            ((data[p+6] & 0xFF) << 24 >>> 16) + (data[p+7] & 0xFF);
                    this.setWaveform(Arrays.copyOfRange(data, p+8, chunksize+8));
                    if(DebugFlags.isLogDetail())
                        System.out.println("[BLOCK] Audio aps readed");
                }
            }
            raf.close();
            return true;

        } catch (Exception e) {
            // Any failure prints the trace, closes the file if it was opened and returns false. A
            // clip opened before the failure is kept.
            e.printStackTrace();
            if(raf != null) {
                try { raf.close(); } catch (Exception ignored) { }
            }
           return false;
        }
    }

    /** Plays the audio clip starting from the given offset, if a clip is loaded. */
    public final boolean playFrom(long ms){
        // A missing clip is loaded on demand, with the waveform if it has not been read yet.
        if(clip==null)
            loadAudio(false);
        if(clip!=null && !clip.isActive())
        {
            // 16000 frames per second is 16 per ms, so the shift by 4 turns 250 ms into frame
            // 4000.
            int milli= (int) (ms << 4);
            // Returns false without starting when the clip is already running, or when the offset
            // is 0 or less or at or past the clip end.
            if(milli<=0||milli>=clip.getFrameLength())
                return false;
            else
                clip.setFramePosition(milli);
        }
        else
            return false;
        clip.start();
        return true;
    }

    /** Stops any currently playing audio clip. */
    public final void stopAudio(){
        // Stopping keeps the clip open for the next playFrom; closeAudio releases it.
        if(clip!=null){
            clip.stop();
        }
    }

    /** Closes the audio clip and releases its resources. */
    public final void closeAudio(){
        if(clip!=null){
            clip.close();
        }
        clip = null;
    }
    /** Sets the downsampled wavform data */
    public final void setWaveform(byte[] data){
        this.waveform = data;
    }

    /**
     * Sets the tooltip text; null or empty text clears it.
     */
    @Override
    public final void setToolTipText(String tip)
    {
        // Empty text is passed on as null, so no empty tooltip is registered.
        if(tip == null || "".equals(tip)){
            super.setToolTipText(null);
        }
        else{
            super.setToolTipText(tip);
        }
    }
    /** Returns the DialogueLine info for this block. */
    public final DialogueLine getLineInfo()
    {
        return this.lineInfo;
    }

    /**
     * Returns the subtitle text, optionally converted by the line info for the given format.
     *
     * @param disableDrawing true to convert the text through the line info
     * @param format         target format name, passed to the line info
     */
    public final String getText(boolean disableDrawing, String format)
    {
        // Null text reads as an empty string, also after release.
        if(text == null)
        return "";
        if(disableDrawing && lineInfo !=null)
        return lineInfo.convertText(text, format);
        else
        return text;
    }

    /**
     * Returns this block's text followed by the sorted children's texts, joined by the separator.
     */
    private String buildChildText(String separator, boolean wrapSigns) {
        // Without children, this returns only this block's own converted text.
        if (children == null) return getText(true, "ASS");
        StringBuilder sb = new StringBuilder();
        sb.append(getText(true, "ASS"));
        // Sorts the live children list in place by start, layer and end, which also sets the order
        // getChildNames writes.
        Collections.sort(children);
        for (int j = 0; j < children.size(); j++) {
            sb.append(separator).append(((TimelineBlock) children.get(j)).getText(true, "ASS"));
        }
        return sb.toString();
    }

    /**
     * Returns the ASS Dialogue lines for export, expanding the typewriter and fly effects.
     */
    final public String toAssDialogue(boolean multiLine)
    {
        StringBuilder line = new StringBuilder();
        // Effects starting with "@" other than typewriter and fly produce an empty string.
        if(!lineInfo.getEffect().startsWith("@")){
            // The ASS layer is the track count minus the block layer: with 5 tracks, layer 1
            // exports as 4.
            line.append("Dialogue: ").append(BlockTimeline.getInstance().getMaxTracks()-layer).append(",");
            line.append(Timecodes.formatTime(startTime, 200, 0)).append(",");
            line.append(Timecodes.formatTime(endTime, 200, 0)).append(",");
            line.append(lineInfo.getStyleName()).append(",");

            line.append("atg").append(group).append(",");
            line.append("0,0,0,");
            // An effect starting with a backslash is left out, and the effect field is written
            // empty.
            if(lineInfo.getEffect().startsWith("\\"))
                line.append(",");
            else
                line.append(lineInfo.getEffect()).append(",");

            if (multiLine) {
                line.append(buildChildText("\\N", true));
            } else {
                line.append(this.getText(true, "ASS"));
            }

            // fill backline when in single mode
            if(SettingsStore.getInstance().getMode().equals("B"))
            {
                for(int i=layer; i<BlockTimeline.getInstance().getMaxTracks(); i++)
                    line.append("\\N ");
            }
        }
        // typewriter effect
        else if(lineInfo.getEffect().startsWith("@typewriter")){
            String t;
            if (multiLine) {
                // Line breaks become \f so each counts as one character and is never split while
                // revealing; they turn back into \N at the end.
                t = buildChildText("\f", true).replaceAll("\\\\[Nn]","\f");
            } else {
                t = this.getText(true, "ASS").replaceAll("\\\\[Nn]","\f");
            }

            // get text
            String tagInfo = t.substring(0, t.lastIndexOf("}")+1);
            // Everything up to the last "}" is the tag prefix, and the rest is the visible text.
            // With no "}", the prefix is empty.
            String txt = t.substring(t.lastIndexOf("}")+1);
            // With no visible text nothing is exported, not even the Comment line.
            if(txt.length() == 0) return "";

            // The reveal takes pro percent of the block, 25 by default. An "@typewriter@N" effect
            // sets it, capped at 99.
            int pro = 25;
            if(lineInfo.getEffect().matches("@typewriter@\\d+"))
            {
                pro = Integer.parseInt(lineInfo.getEffect().substring(lineInfo.getEffect().lastIndexOf("@")+1));
                if(pro > 99)
                    pro = 99;
            }
            // Time per character: a 2000 ms block at 25% with 10 characters gives 50 ms.
            int milli = (int)((endTime-startTime)*(pro/100f)/txt.length());
            // one line per revealed character
            for(int i=1; i < txt.length(); i++){
                // begin line
                line.append("Dialogue: ").append(BlockTimeline.getInstance().getMaxTracks()-layer).append(",");
                // Step i shows the first i characters and hides the rest with \alphaff, from start
                // + milli*i to start + milli*(i+1).
                line.append(Timecodes.formatTime(startTime+ milli*i, 200, 0)).append(",");
                line.append(Timecodes.formatTime(startTime+ milli*(i+1), 200, 0)).append(",");
                line.append(lineInfo.getStyleName()).append(",");

                line.append(",0,0,0,");
                // "@--" in the effect field marks the generated lines.
                line.append("@--,");

                // Any \fad tag is dropped from the steps; the final line gets \fad(0,200) instead.
                line.append(tagInfo.replaceAll("\\\\fad\\(\\d+,\\d+\\)",""));
                line.append(txt.substring(0, i));
                line.append("{\\alphaff}");
                line.append(txt.substring(i));
                // fill backline when in single mode
                if(SettingsStore.getInstance().getMode().equals("B"))
                {
                    for(int j=layer; j<BlockTimeline.getInstance().getMaxTracks(); j++)
                        line.append("\\N ");
                }
                line.append("\r\n");
            }
            // end block
            line.append("Dialogue: ").append(BlockTimeline.getInstance().getMaxTracks()-layer).append(",");
            // The full-text line runs from the end of the reveal to the block end: 500 ms after
            // start in the example above.
            line.append(Timecodes.formatTime(startTime+ milli*txt.length(), 200, 0)).append(",");
            line.append(Timecodes.formatTime(endTime, 200, 0)).append(",");
            line.append(lineInfo.getStyleName()).append(",");

            line.append(",0,0,0,");
            line.append("@--,");

            line.append(tagInfo.replaceAll("\\\\fad\\(\\d+,\\d+\\)","\\\\fad(0,200)"));
            line.append(txt);
            // fill backline when in single mode
            if(SettingsStore.getInstance().getMode().equals("B"))
            {
                for(int j=layer; j<BlockTimeline.getInstance().getMaxTracks(); j++)
                    line.append("\\N ");
            }
            line.append("\r\n");
            // comment
            line.append("Comment: ").append(BlockTimeline.getInstance().getMaxTracks()-layer).append(",");
            line.append(Timecodes.formatTime(startTime, 200, 0)).append(",");

            line.append(Timecodes.formatTime(endTime, 200, 0)).append(",");
            line.append(lineInfo.getStyleName()).append(",");

            line.append("atg").append(group).append(",");
            line.append("0,0,0,");

            line.append(lineInfo.getEffect()).append(",");
            line.append(t);
        }
        else if(lineInfo.getEffect().startsWith("@fly")){
            String t;
            if (multiLine) {
                t = buildChildText("\f", true).replaceAll("\\\\[Nn]","\f");
            } else {
                t = this.getText(true, "ASS").replaceAll("\\\\[Nn]","\f");
            }

            // get text
            String tagInfo = t.substring(0, t.lastIndexOf("}")+1);
            String txt = t.substring(t.lastIndexOf("}")+1);
            if(txt.length() == 0) return "";

            // Same timing rule as the typewriter: "@fly@N" sets the percentage, capped at 99.
            int pro = 25;
            if(lineInfo.getEffect().matches("@fly@\\d+"))
            {
                pro = Integer.parseInt(lineInfo.getEffect().substring(lineInfo.getEffect().lastIndexOf("@")+1));
                if(pro > 99)
                    pro = 99;
            }
            Point effectPos = lineInfo.getEffectPosition();
            int milli = (int)((endTime-startTime)*(pro/100f)/txt.length());
            // one line per flying character
            for(int i=1; i < txt.length(); i++){
                // begin line
                line.append("Dialogue: ").append(BlockTimeline.getInstance().getMaxTracks()-layer).append(",");
                // Each step starts milli*i after the block start and lasts to the block end, with
                // only character i-1 opaque.
                line.append(Timecodes.formatTime(startTime+ milli*i, 200, 0)).append(",");
                line.append(Timecodes.formatTime(endTime, 200, 0)).append(",");
                line.append(lineInfo.getStyleName()).append(",");

                line.append(",0,0,0,");
                line.append("@--,");
                // \fad is replaced by a \move from 200,400 to the effect position over the first
                // 400 ms. A prefix without \fad gets no movement.
                String moveTx = String.format("\\\\move(200,400,%d,%d,0,400)",  effectPos.x, effectPos.y);
                line.append(tagInfo.replaceAll("\\\\fad\\(\\d+,\\d+\\)",moveTx));
                line.append("{\\alphaff}");
                line.append(txt.substring(0, i-1));
                line.append("{\\alpha00}");
                line.append(txt.substring(i-1,i));
                line.append("{\\alphaff}");
                line.append(txt.substring(i));
                // fill backline when in single mode
                if(SettingsStore.getInstance().getMode().equals("B"))
                {
                    for(int j=layer; j<BlockTimeline.getInstance().getMaxTracks(); j++)
                        line.append("\\N ");
                }
                line.append("\r\n");
            }
            // end block
            line.append("Dialogue: ").append(BlockTimeline.getInstance().getMaxTracks()-layer).append(",");
            // The last character flies in at start + milli*length with the same movement.
            line.append(Timecodes.formatTime(startTime+ milli*txt.length(), 200, 0)).append(",");
            line.append(Timecodes.formatTime(endTime, 200, 0)).append(",");
            line.append(lineInfo.getStyleName()).append(",");

            line.append(",0,0,0,");
            line.append("@--,");

            String moveTx = String.format("\\\\move(200,400,%d,%d,0,400)",  effectPos.x, effectPos.y);
            line.append(tagInfo.replaceAll("\\\\fad\\(\\d+,\\d+\\)",moveTx));
            line.append("{\\alphaff}");
            line.append(txt.substring(0, txt.length()-1));
            line.append("{\\alpha00}");
            line.append(txt.substring(txt.length()-1));
            // fill backline when in single mode
            if(SettingsStore.getInstance().getMode().equals("B"))
            {
                for(int j=layer; j<BlockTimeline.getInstance().getMaxTracks(); j++)
                    line.append("\\N ");
            }
            line.append("\r\n");
            // comment
            line.append("Comment: ").append(BlockTimeline.getInstance().getMaxTracks()-layer).append(",");
            line.append(Timecodes.formatTime(startTime, 200, 0)).append(",");

            line.append(Timecodes.formatTime(endTime, 200, 0)).append(",");
            line.append(lineInfo.getStyleName()).append(",");

            line.append("atg").append(group).append(",");
            line.append("0,0,0,");

            line.append(lineInfo.getEffect()).append(",");
            line.append(t);
        }

        // Turns the \f placeholders back into ASS \N breaks.
        return line.toString().replace("\f","\\N");
    }

    /**
     * Sets the focused state of the block.
     */
    public final void setFocused(boolean s)
    {
        this.focused = s;
    }

    /**
     * Repaints the parent's area under the block, so the translucent block is redrawn over the
     * parent's background.
     */
    public final void setColorCode(int s)
    {
        this.colorCode = s;
        if(this.isVisible() && this.getParent()!=null)
            this.getParent().repaint(this.getX(), this.getY(), this.getWidth(), this.getHeight());
    }

    public final int getColorCode()
    {
        return colorCode;
    }

    /**
     * Values outside 0..1 are clamped: 1.5 becomes 1.
     */
    public final void setAlpha(float alpha)
    {
        if(alpha < 0.0f){
            alpha = 0f;
        }else if(alpha > 1.0f){
            alpha = 1f;
        }
        this.alpha = alpha;
        if(this.isVisible() && this.getParent()!=null)
            this.getParent().repaint(this.getX(), this.getY(), this.getWidth(), this.getHeight());
    }

    public final float getAlpha()
    {
        return alpha;
    }

    public final void addChild(TimelineBlock obj) {
        if (obj == null) return;
        // The parent link is set even when obj is already listed. Only a newly added child is
        // moved to this block's times, and it keeps its layer.
        obj.parent = this;
        if (children == null) {
            children = new ArrayList();
        }
        if (!children.contains(obj) ){
            children.add(obj);
            obj.applyRange(startTime, endTime, -1);
        }
    }

    public final void removeChild(TimelineBlock obj) {
        if (obj == null) return;
        if (children != null) {
            // The parent link is cleared even if obj was not in the list.
            children.remove(obj);
        }
        obj.parent = null;
    }

    /**
     * Get "@@@"-separated child names for store
     */
    public final String getChildNames() {
        if (children != null) {
            StringBuilder names = new StringBuilder();
            // Every name, the last included, is followed by "@@@", as in "a@@@b@@@". No list gives
            // "".
            String s="@@@";
            for (TimelineBlock block : (ArrayList<TimelineBlock>) children) {
                names.append(block.getName()).append(s);
            }
            return names.toString();
        }
        else
            return "";
    }


    public final ArrayList<TimelineBlock> getChildren(boolean clone) {
        // With clone false, or without children, the live list or null is returned.
        if (clone && children != null){
            ArrayList temp = new ArrayList(children.size());
            temp.addAll(children);
            return temp;
        }
        else{
            return children;
        }
    }

    public final boolean hasParent() {
        if (parent != null) {
            return true;
        }
        return false;
    }

    public final void clearChildren() {
        // Children are detached and the list is dropped; their times and layers stay as they were.
        if (children != null) {
            for (TimelineBlock block : (ArrayList<TimelineBlock>) children) {
                block.parent = null;
            }
            children.clear();
            this.children = null;
        }
    }

    public final boolean hasChildren() {
        // An empty list counts as no children.
        if (children != null && children.size() > 0) {
            return true;
        }
        return false;
    }

    /** Returns the parent TimelineBlock that owns this block, or null if not a child. */
    public final TimelineBlock getOwner() {
        return this.parent;
    }

    /** Sets the parent TimelineBlock for this block. */
    public final void setParent(TimelineBlock parent) {
        this.parent = parent;
    }

    /** Checks whether the given block is a child of this block. */
    final public boolean containsChild(TimelineBlock block)
    {
        return children !=null && block != null && children.contains(block);
    }

    public static boolean isDragging() {
        // snapEnabled stands for an active drag.
        return snapEnabled;
    }

    /** Finds the same-layer blocks that end where the single dragged block starts, or start where it ends. */
    static void findNeighbors() {
        // Neighbors are only searched when exactly one block is dragged. A top-level block on the
        // same layer must touch to the exact millisecond. The first match is kept until
        // clearDragState resets it.
        if (selectedBlocks.size() == 1) {
            TimelineBlock block = ((BlockSnapshot) selectedBlocks.get(0)).getBlock();
            for (int i = 0; i < BlockTimeline.getInstance().getBlocks().size(); i++) {
                TimelineBlock other = BlockTimeline.getInstance().getBlocks().get(i);
                if (block.layer == other.layer && !other.hasParent()) {
                    if (snapStartBlock == null && block.startTime == other.endTime) {
                        snapStartBlock = new BlockSnapshot(other);
                    }
                    if (snapEndBlock == null && block.endTime == other.startTime) {
                        snapEndBlock = new BlockSnapshot(other);
                    }
                }
            }
        }
    }

    public final void jumpToBlock() {
        Player.getInstance().setDuration(endTime);
        TimelinePanel.getInstance().scrollRectToVisible(this.getBounds());
        new SeekThread(startTime,0).start();
    }

    public final void release ()
    {
        // After this, getText returns "" and lineInfo is null.
        text = null;
        style = null;
        this.focused = false;
        if(parent!=null)
            parent.removeChild(this);
        parent = null;
        clearChildren();
        lineInfo.clear();
        lineInfo = null;
        waveform = null;
        if(clip!=null){
            clip.close();
            clip = null;
        }
        // The shared handler is removed, so the released block no longer reacts to the mouse.
        removeMouseListener(mouseHandler);
        removeMouseMotionListener(mouseHandler);
    }

    /**
     * Observer of the playhead: marks the block as playing while the playhead is inside it
     * and starts its audio when the player is running.
     */
    @Override
    final public void update(Observable observable, Object object){
        if (observable instanceof Playhead) {
            // Playing covers the half-open range start <= position < end. The layer indexes
            // layerVisible directly, so it must lie within that array.
            Playhead time = (Playhead) observable;
            // color the visual timeblock if the play cursor falls in within the interval
            if(time.getPosition() >= startTime && time.getPosition() < endTime && !playing) {
                // add flag only when the block's layer is visible
                if(!hidden && BlockTimeline.getInstance().layerVisible[layer]){
                    this.playing = true;
                    SwingUtilities.invokeLater(new BlockRefreshTask(this));
                }
            }
            // remove the playing flag once the playhead leaves the block
            if((time.getPosition() < startTime || time.getPosition() >= endTime) && playing) {
                this.playing = false;
                SwingUtilities.invokeLater(new BlockRemoveTask(this));
            }
            // play audio if player is playing
            if(!BlockTimeline.getInstance().isLoading() &&
                    Player.getInstance().isPlaying() &&
                    BlockTimeline.getInstance().getCurrentTime() >= startTime &&
                    BlockTimeline.getInstance().getCurrentTime() < endTime)
            {
                // The +1 keeps the offset positive: at the exact block start, playFrom would get 0
                // and refuse. playFrom also does nothing while the clip runs, so repeated updates
                // do not restart it.
                this.playFrom(BlockTimeline.getInstance().getCurrentTime()-startTime+1);
            }
        }
    }

    public final void showEditor()
    {
        // One popup is created on first use and shared by all blocks.
        if(popupWindow == null)
            popupWindow = new CharPalettePopup();
        Rectangle bounds = this.getBounds();
        // The area scrolled into view is the block's left edge with the popup's width, grown by 5
        // px on each side.
        bounds.setSize(popupWindow.getWidth(), bounds.height);
        bounds.grow(5,5);
        TimelinePanel.getInstance().scrollRectToVisible(bounds);
        Player.getInstance().suppressFocus(true);
        popupWindow.setTarget(this);
        popupWindow.setVisible(true);
    }

    @Override
    public final int hashCode(){
        // The hash depends only on the component name, the UUID set in the constructor.
        return new HashCodeBuilder().append(getName()).toHashCode();
    }

    @Override
    public final String toString(){
        return "[" + Timecodes.formatTime(startTime, 100, 0) +
                "-" + Timecodes.formatTime(endTime, 100, 0) + "]" +
                "@Layer" + layer + "@group=" + group + "|ismother=" + hasChildren() +
                "|ischild=" + hasParent()+ "|text=" + getText(false,"");
    }

    /**
     * For sorting in arraylist order by start time and layer
     */
    @Override
    public final int compareTo(Object object) {
        // Orders by start time, then layer, then end time. Equal ends give 1, so this never
        // returns 0.
        TimelineBlock marker = (TimelineBlock) object;
        if (startTime > marker.startTime) {
            return 1;
        } else if (startTime < marker.startTime) {
            return -1;
        } else if (startTime == marker.startTime) {
            if (layer > marker.layer) {
                return 1;
            } else if (layer < marker.layer) {
                return -1;
            } else if (layer == marker.layer) {
                if (endTime >= marker.endTime) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }
        return 0;
    }

    /** Sets the split index from the given ratio of the text length, kept between 1 and length - 1. */
    static void setCaretFromRatio(float ratio, String text) {
        // Text shorter than 2 characters leaves caretIndex as it was. For length 10, ratio 0.05
        // gives 1, 0.46 gives 4 and 1.0 gives 9.
        if (text.length() >= 2) {
            if ((caretIndex = (int) (text.length() * ratio)) <= 0) {
                caretIndex = 1;
                return;
            }
            if (caretIndex > text.length() - 1) {
                caretIndex = text.length() - 1;
            }
        }
    }

    /** Collects the dragged blocks, their time and layer bounds, and the blocks they may snap to. */
    static void prepareEdgeDrag() {
        selectedBlocks.clear();
        snapCandidates.clear();
        // If the pressed block is in the selection, every selected top-level block is dragged;
        // otherwise only the pressed block, and only if it has no parent. Children follow their
        // parents through applyRange.
        if (TimelinePanel.getInstance().getSelectedItems().contains(anchorBlock)) {
            for (TimelineBlock block : (ArrayList<TimelineBlock>) TimelinePanel.getInstance().getSelectedItems()) {
                if (!block.hasParent()) {
                    selectedBlocks.add(new BlockSnapshot(block));
                }
            }
        } else if (!anchorBlock.hasParent()) {
            selectedBlocks.add(new BlockSnapshot(anchorBlock));
        }
        for (BlockSnapshot entry : (ArrayList<BlockSnapshot>) selectedBlocks) {
            if (entry.getStart() < minStart) {
                minStart = entry.getStart();
            }
            if (entry.getEnd() > maxEnd) {
                maxEnd = entry.getEnd();
            }
            if (entry.getTrack() < minLayer) {
                minLayer = entry.getTrack();
            }
            if (entry.getTrack() > maxLayer) {
                maxLayer = entry.getTrack();
            }
            // Children widen the layer bounds but not the time bounds, as they share the parent's
            // times.
            if (entry.getBlock().hasChildren()) {
                for (TimelineBlock child : (ArrayList<TimelineBlock>) entry.getBlock().getChildren(false)) {
                    if (child.layer < minLayer) {
                        minLayer = child.layer;
                    }
                    if (child.layer > maxLayer) {
                        maxLayer = child.layer;
                    }
                }
            }
        }
        if (DebugFlags.isLogDetail()) {
            System.err.println("min[" + minStart + "~" + maxEnd + "]max");
        }
        // Every block except the dragged ones and their children may be snapped to.
        snapCandidates.addAll(BlockTimeline.getInstance().getBlocks());
        for (BlockSnapshot entry : (ArrayList<BlockSnapshot>) selectedBlocks) {
            snapCandidates.remove(entry.getBlock());
            if (entry.getBlock().hasChildren()) {
                snapCandidates.removeAll(entry.getBlock().getChildren(false));
            }
        }
        // Touching neighbors are removed from the candidates, since commitDrag records them with
        // the move.
        if (PreferenceHolder.getInstance().isSnapEnabled()) {
            findNeighbors();
            if (snapStartBlock != null) {
                snapCandidates.remove(snapStartBlock.getBlock());
            }
            if (snapEndBlock != null) {
                snapCandidates.remove(snapEndBlock.getBlock());
            }
        }
        if (DebugFlags.isLogDetail()) {
            System.out.println("snap_check_blocks=" + snapCandidates.size());
        }
        // The sample count setting is used as a pixel distance and converted to ms.
        snapThreshold = SubtitleExporter.pixelToMs(SettingsStore.getInstance().getSampleCount());
        if (DebugFlags.isLogDetail()) {
            System.out.println("snap_threshold=" + snapThreshold);
        }
        // Two handle widths plus 3 px, which is 19 px with the default handle width of 8,
        // converted to ms.
        snapWindow = SubtitleExporter.pixelToMs((handleWidth << 1) + 3);
    }

    /** Records the moved blocks, including touching neighbors, as one undoable command. */
    static void commitDrag() {
        if (selectedBlocks.size() > 0) {
            ArrayList list = new ArrayList(selectedBlocks.size());
            for (BlockSnapshot entry : (ArrayList<BlockSnapshot>) selectedBlocks) {
                // Each block's state is saved before the command is built. With no dragged block,
                // nothing is recorded.
                entry.saveState();
            }
            list.addAll(selectedBlocks);
            if (snapStartBlock != null) {
                snapStartBlock.saveState();
                list.add(snapStartBlock);
            }
            if (snapEndBlock != null) {
                snapEndBlock.saveState();
                list.add(snapEndBlock);
            }
            CommandHistory.execute(new MoveCommand(list));
        }
    }

    /** Clears all drag state and restores the default cursor. */
    static void clearDragState() {
        pendingCount = 0;
        Iterator iterator = selectedBlocks.iterator();
        while (iterator.hasNext()) {
            BlockSnapshot entry = (BlockSnapshot) iterator.next();
            entry.getBlock().highlighted = false;
            // getParent here is the Swing container, whose cursor is reset; the owning block comes
            // from getOwner.
            entry.getBlock().getParent().setCursor(Cursor.getDefaultCursor());
        }
        selectedBlocks.clear();
        // These match the field declarations. prepareEdgeDrag only widens the bounds, so they must
        // be reset here.
        minStart = Long.MAX_VALUE;
        maxEnd = -1L;
        minLayer = 999;
        maxLayer = -1;
        snapOffset = 0L;
        resizeEdge = 0;
        snapCandidates.clear();
        hasSnapTarget = false;
        caretIndex = 1;
        anchorBlock = null;
        secondaryBlock = null;
        snapStartBlock = null;
        snapEndBlock = null;
    }

}
