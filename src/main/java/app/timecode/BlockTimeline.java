/*
 * Keeps the single shared timeline model: a Vector of TimelineBlock items, an observable playhead
 * that each added block watches, the track count, per-layer visibility flags and a sorted list of
 * snap points. Editing methods follow one pattern. They build a snapshot or command before
 * changing blocks, change the blocks, and capture the after state with saveState, refresh or
 * captureState. They then hand the command to CommandHistory.execute so the change can be undone,
 * and dispose commands that end up empty. Block changes are mirrored into TimelinePanel through
 * insertItem, addItem, discardItem, removeItem and refreshLayout. The same state is written to and
 * read from a JSON project file by saveProject and loadProject, and the merge and import methods
 * read that format to fold parts of another project into this one.
 */
package app.timecode;

import app.tracks.ProjectSnapshot;

import app.transcode.DelogoRegion;
import app.transcode.FileChooser;

import app.player.Player;

import app.subtitle.AppUtils;
import app.subtitle.StringUtils2;

import app.ui.BlockSnapshot;
import app.ui.MainTabPanel;
import app.ui.NoticeDialog;
import app.ui.TimelinePanel;
import app.ui.TimelineBlock;

import app.ui2.MarkerLabel;

import app.tracks.BatchShowCommand;
import app.tracks.CommandHistory;
import app.tracks.CompositeCommand;
import app.tracks.GridCommand;
import app.tracks.GroupCommand;
import app.tracks.LinkCommand;
import app.tracks.MoveCommand;
import app.tracks.NameCommand;
import app.tracks.PropertyCommand;
import app.tracks.SelectionCommand;
import app.tracks.ShowCommand;
import app.tracks.TextCommand;
import app.tracks.VisibilityCommand;

import app.settings2.AppSettings;
import app.settings2.SettingsStore;

import app.ass.AssStyle;
import app.ass.AssStyleManager;

import app.settings.DebugFlags;

import app.log.LogBuffer;

import app.license.FeatureGate;

import app.media.ResolutionPresets;

import lang.ButtonStrings;
import lang.MessageKeys;
import lang.Messages;

import org.daltanix.main.MessageSink;
import org.daltanix.main.PreferenceHolder;
import org.daltanix.main.ProjectState;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

/**
 * Constructed once, as the static instance; many methods mix plain field access with
 * instance.field, and both name the same object.
 */
public final class BlockTimeline
{
  //时间轴: 播放头及时间块列表
  
  private static final BlockTimeline instance = new BlockTimeline();
  /**
   * Raw Vector of TimelineBlock. findNeighborBlock, seekToBlockEdge and buildUsageReport sort it
   * in place with Collections.sort, so after they run its order is no longer insertion order.
   */
  Vector blocks = new Vector();
  
  /**
   * Timeline length, compared with block ends divided by 1000; it starts at 90, is raised by
   * mergeBlocksFromFile and is replaced by loadProject.
   */
  public int timeTotal = 30 * 3;
  /**
   * Observable playhead; addBlock subscribes every block to it and removeBlock and clearBlocks
   * unsubscribe them, so position changes reach each registered block.
   */
  private Playhead playhead = new Playhead(0L);
  
  private Playhead viewport = new Playhead(0L);
  /**
   * Null until rebuildSnapPoints or findNearestSnap first runs, so getSnapPoints returns null
   * before that.
   */
  private LinkedList snapPoints;
  /**
   * Twenty-five flags indexed by layer number; with maxTracks capped at 24 by setMaxTracks, every
   * layer up to the cap has an entry. rebuildSnapPoints skips blocks whose flag is false, and
   * saveProject and loadProject store them as a string.
   */
  public boolean[] layerVisible = { true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, 
  
    true, true, true, true, true, true, true, true, true, true };
  /**
   * Highest usable layer number; setMaxTracks refuses any value above 24.
   */
  private int maxTracks = 3;
  

  /**
   * True only while loadProject runs, reported by isLoading.
   */
  private boolean loading = false;
  
  /**
   * Eagerly created instance, so every caller shares the same blocks, playhead and track state.
   */
  public static BlockTimeline getInstance()
  {
    return instance;
  }
  
  /**
   * Private so getInstance is the only way to reach the model.
   */
  private BlockTimeline() {}
  
  /**
   * Returns the live Vector, not a copy; adding or removing through it skips the playhead and
   * panel bookkeeping done by addBlock and removeBlock.
   */
  public final Vector<TimelineBlock> getBlocks()
  {
    return blocks;
  }
  
  /**
   * Linear scan comparing exact names; returns the first match or null. Names are the keys project
   * files use for matching blocks and for child links, so of two blocks with the same name only
   * the earlier one in list order can be found here.
   */
  public final TimelineBlock findBlockByName(String blockName)
  {
    for (int i = 0; i < blocks.size(); i++) {
      if (((TimelineBlock)blocks.get(i)).getName().equals(blockName))
        return (TimelineBlock)blocks.get(i);
    }
    return null;
  }
  

  /**
   * Registers a block: puts it on the layer, appends it, subscribes it to the playhead and shows
   * it on the panel. rebuild true uses insertItem and false uses addItem; the file loaders pass
   * false. Always returns true and records no command.
   */
  public final boolean addBlock(TimelineBlock block, int layer, boolean rebuild)
  {
    // A zero-length block gets the playhead as its start and the configured default length; for
    // example, playhead 5000 with block length 2000 gives 5000 to 7000.
    if (block.endTime == block.startTime) {
      block.startTime = playhead.getPosition();
      block.endTime = (playhead.getPosition() + AppSettings.getInstance().getBlockLength());
    }
    block.setLayer(layer);
    blocks.add(block);
    playhead.addObserver(block);
    
    if (rebuild) {
      TimelinePanel.getInstance().insertItem(block);
    } else {
      TimelinePanel.getInstance().addItem(block);
    }
    return true;
  }
  
  /**
   * Creates and registers a block on layer 0 and records it as one undoable step. The given times
   * are used only when startTime is non-negative and endTime is larger; otherwise addBlock fills
   * them from the playhead. A track above 0 becomes the block's group, otherwise the store's
   * default group is used.
   */
  public final TimelineBlock createBlock(long startTime, long endTime, int track, boolean pickstyle)
  {
    String blockName = "";
    TextCommand tc = null;
    // With pickstyle, the name comes from the first line of the home text panel. The panel text is
    // read before and after extractFirstLine so that, when the call changed it, a TextCommand can
    // undo that edit together with the block creation.
    if (pickstyle) {
      String backup = MainTabPanel.getInstance().panelHome.getText();
      blockName = MainTabPanel.getInstance().panelHome.extractFirstLine(true);
      String active = MainTabPanel.getInstance().panelHome.getText();
      if (!backup.equals(active)) {
        tc = new TextCommand(backup, active);
      }
    }
    TimelineBlock block = new TimelineBlock(blockName, true);
    // For example, (-1, -1) fails this test, which leaves start equal to end so addBlock places
    // the block at the playhead.
    if ((startTime >= 0L) && (endTime > startTime)) {
      block.setRange(startTime, endTime, -1);
    }
    block.group = (track > 0 ? track : GroupStore.getInstance().getDefaultGroup());
    addBlock(block, 0, true);
    // The playhead jumps to the new block's end only when that setting is on, nothing is playing
    // and the PreferenceHolder mode checks pass; the block-after-drag setting only matters when
    // the mode is 2000.
    if ((AppSettings.getInstance().getPlayheadToNewBlockEnd()) && (
      (!AppSettings.getInstance().getBlockAfterDrag()) || (PreferenceHolder.getInstance().getMode() != 2000)) && 
      (PreferenceHolder.getInstance().getMode() != 100) && (!Player.getInstance().isPlaying())) {
      setCurrentTime(block.endTime);
    }
    
    // The block is already registered when ShowCommand is built, so the command receives a live
    // block.
    ShowCommand createCommand = new ShowCommand(block);
    // Without a text change the ShowCommand runs alone. Otherwise both commands go into one
    // CompositeCommand that carries the ShowCommand's label, so a single undo reverts the text
    // edit and the new block.
    if (tc == null) {
      CommandHistory.execute(createCommand);
    } else {
      CompositeCommand cc = new CompositeCommand(null);
      cc.add(tc);
      cc.add(createCommand);
      cc.setLabel(createCommand.getLabel());
      CommandHistory.execute(cc);
    }
    return block;
  }
  
  /**
   * Creates a block from startTime to the current playhead; the value -1 means no start was
   * recorded and the call does nothing.
   */
  public final void addBlockFrom(long startTime)
  {
    if (startTime != -1L) {
      // Ignored unless the playhead is more than 200 past the start. Start 1000 with playhead 1150
      // is dropped, while start 1000 with playhead 1300 creates 1000 to 1300.
      if ((playhead.getPosition() <= startTime) || (playhead.getPosition() - startTime <= 200L))
        return;
      // Passes -1 as track so the default group is used, and takes the name from the home panel
      // only when the mode is 2000.
      createBlock(startTime, instance.playhead
      
        .getPosition(), -1, PreferenceHolder.getInstance().getMode() == 2000);
    }
  }
  

  /**
   * Places a copy of the source block's time range on the first layer above it that the scan found
   * free, optionally links it, and returns it. Returns null when that layer would exceed the track
   * limit. No command is recorded here, so callers record the addition themselves, as
   * splitBlocksByMarker does.
   */
  public final TimelineBlock addBlockOnFreeLayer(TimelineBlock sourcBlock, String name, boolean linked, boolean defaultGroup)
  {
    // The candidate layer starts one above the source and rises by one for each overlapping block
    // found on the candidate layer that has another name. The scan is a single pass in list order,
    // so a block on the raised layer that came earlier in the list is not checked again.
    int blockLayer = sourcBlock.getLayer() + 1;
    for (int i = 0; i < blocks.size(); i++) {
      // Overlap uses one-unit insets so touching edges don't count. With source 1000-2000 and
      // other 2000-3000, 1999 is not above 2000 and 2001 is not below 2000, so the layer is kept.
      // With other 1500-2500, 1999 falls inside it, so the layer rises.
      if ((!((TimelineBlock)blocks.get(i)).getName().equals(sourcBlock.getName())) && (
        

        (((TimelineBlock)blocks.get(i)).getLayer() == blockLayer) && (((sourcBlock.startTime + 1L > ((TimelineBlock)blocks.get(i)).startTime) && (sourcBlock.startTime + 1L < ((TimelineBlock)blocks.get(i)).endTime)) || ((sourcBlock.endTime - 1L > ((TimelineBlock)blocks.get(i)).startTime) && (sourcBlock.endTime - 1L < ((TimelineBlock)blocks.get(i)).endTime)) || ((((TimelineBlock)blocks.get(i)).startTime + 1L > sourcBlock.startTime) && (((TimelineBlock)blocks.get(i)).startTime + 1L < sourcBlock.endTime)) || ((((TimelineBlock)blocks.get(i)).endTime - 1L > sourcBlock.startTime) && (((TimelineBlock)blocks.get(i)).endTime - 1L < sourcBlock.endTime))))) {
        blockLayer++;
        
      }
    }
    
    boolean changed = true;
    // Growing maxTracks fails only above 24, and then no block is created and null is returned.
    if (blockLayer > instance.maxTracks)
      changed = setMaxTracks(blockLayer);
    if (changed) {
      TimelineBlock block = new TimelineBlock(name, true);
      // defaultGroup true copies the source's group; false takes the store's default group.
      if (defaultGroup) {
        block.group = sourcBlock.group;
      } else {
        block.group = GroupStore.getInstance().getDefaultGroup();
      }
      
      block.startTime = sourcBlock.startTime;
      block.endTime = sourcBlock.endTime;
      addBlock(block, blockLayer, true);
      
      // If the source is itself a child, the new block is attached to the source's owner instead
      // of to the source.
      if (linked) {
        if (sourcBlock.hasParent()) {
          sourcBlock.getOwner().addChild(block);
        } else {
          sourcBlock.addChild(block);
        }
      }
      return block;
    }
    return null;
  }
  

  /**
   * Sets all 25 layer flags to true; loadProject uses it when a file stores no layer flags.
   */
  public final void showAllLayers(boolean reset)
  {
    for (int i = 0; i < layerVisible.length; i++)
      layerVisible[i] = true;
  }
  
  public final int getMaxTracks() {
    return maxTracks;
  }
  

  /**
   * Returns false without changing anything when tracks is above 24; any other value is stored and
   * true is returned. addTrack and addBlockOnFreeLayer use the result as their limit check.
   */
  public final boolean setMaxTracks(int tracks)
  {
    if (tracks > 24) {
      return false;
    }
    if (maxTracks != tracks) {
      maxTracks = tracks;
    }
    
    return true;
  }
  

  /**
   * Does nothing for a block not in the list. Otherwise it unsubscribes the block from the
   * playhead and detaches it from its owner and from its own children, so no link still points at
   * it. It then drops the block from the list, the panel and the MessageSink listener. No command
   * is recorded.
   */
  public final void removeBlock(TimelineBlock block)
  {
    if (blocks.contains(block)) {
      playhead.deleteObserver(block);
      if (block.hasParent()) {
        block.getOwner().removeChild(block);
      }
      block.clearChildren();
      blocks.removeElement(block);
      TimelinePanel.getInstance().discardItem(block);
      MessageSink.getInstance().getListener().remove(block);
      // Console trace only when detailed logging is on.
      if (DebugFlags.isLogDetail()) {
        System.out.println(new StringBuilder().append("Block [").append(block
          .getName()).append("] removed!").toString());
      }
    }
  }
  
  /**
   * Unsubscribes and removes each block from the panel before the list is cleared, because the
   * loop still needs the list contents. No command is recorded, so this cannot be undone.
   */
  public final void clearBlocks()
  {
    for (int i = 0; i < blocks.size(); i++) {
      playhead.deleteObserver((Observer)blocks.get(i));
      TimelinePanel.getInstance().removeItem((TimelineBlock)blocks.get(i));
    }
    MessageSink.getInstance().getListener().clearAll("");
    blocks.clear();
  }
  


  public final long getCurrentTime()
  {
    return playhead.getPosition();
  }
  

  /**
   * Moves the playhead, clamping negative times to 0. When nothing is playing and a source is
   * loaded, it also seeks the player to the same position; during playback the seek is skipped.
   */
  public final void setCurrentTime(long currentTime)
  {
    if (currentTime >= 0L) {
      playhead.setPosition(currentTime);
    } else {
      playhead.setPosition(0L);
    }
    if ((!Player.getInstance().isPlaying()) && (ProjectState.getInstance().getSource() != null)) {
      Player.getInstance().seek(playhead.getPosition());
    }
  }
  
  /**
   * Same clamping as setCurrentTime, without the player seek.
   */
  public final void setTime(long currentTime)
  {
    if (currentTime >= 0L) {
      playhead.setPosition(currentTime);
    } else {
      playhead.setPosition(0L);
    }
  }
  
  /**
   * Subscribes other objects to playhead moves, the same way addBlock subscribes blocks.
   */
  public final void addTimeObserver(Observer ob) {
    playhead.addObserver(ob);
  }
  
  public final void removeTimeObserver(Observer ob) {
    playhead.deleteObserver(ob);
  }
  
  /**
   * Returns the viewport Playhead, a separate object from the playhead; this class never changes
   * it.
   */
  public final Playhead getViewport()
  {
    return viewport;
  }
  
  /**
   * Rebuilds from scratch the sorted, duplicate-free list of start and end times of blocks that
   * are not hidden and whose layer flag is on. A block's layer must be a valid index into
   * layerVisible.
   */
  public final void rebuildSnapPoints()
  {
    snapPoints = new LinkedList();
    for (TimelineBlock block : (Vector<TimelineBlock>) blocks)
    {
      if ((!block.isHidden()) && (instance.layerVisible[block.getLayer()])) {
        addSnapPoint(block.startTime);
        addSnapPoint(block.endTime);
      }
    }
    Collections.sort(snapPoints);
  }
  

  /**
   * Returns the live list from the last rebuild, which may still hold the time findNearestSnap
   * inserted.
   */
  public final LinkedList getSnapPoints()
  {
    return snapPoints;
  }
  
  /**
   * contains is a linear scan, so building the list grows quadratically with the number of blocks.
   */
  private void addSnapPoint(long point) {
    if (snapPoints.contains(Long.valueOf(point)))
      return;
    snapPoints.add(Long.valueOf(point));
  }
  

  /**
   * Returns the nearest snap point strictly before (dir below 0) or after (dir above 0)
   * currentTime, or -1 when there is none or dir is 0. currentTime is inserted so its index marks
   * the spot. With points 1000, 2000, 3000 and 4000 and currentTime 2500, the index is 2, so dir
   * -1 yields 2000 and dir 1 yields 3000. A currentTime that equals an existing point is not
   * duplicated, so the neighbor is still a different point.
   */
  public final long findNearestSnap(long currentTime, int dir)
  {
    rebuildSnapPoints();
    
    // currentTime stays in snapPoints after the call until the next rebuild.
    addSnapPoint(currentTime);
    Collections.sort(snapPoints);
    int idx = snapPoints.indexOf(Long.valueOf(currentTime));
    long returnValue = -1L;
    if (dir < 0) {
      if (idx > 0)
        returnValue = ((Long)snapPoints.get(idx - 1)).longValue();
    } else if ((dir > 0) && 
      (idx < snapPoints.size() - 1)) {
      returnValue = ((Long)snapPoints.get(idx + 1)).longValue();
    }
    return returnValue;
  }
  



  /**
   * Finds a neighbor on the same layer in sorted order. For direction below 0 it returns the last
   * block that starts before the given block; for direction above 0, the first that ends after it.
   * Returns null for direction 0, an empty list or no match. The sort reorders the shared Vector.
   */
  public final TimelineBlock findNeighborBlock(TimelineBlock block, int direction)
  {
    if (blocks.size() == 0)
      return null;
    Collections.sort(blocks);
    if (direction < 0) {
      for (int i = blocks.size() - 1; i >= 0; i--)
        if ((((TimelineBlock)blocks.get(i)).getLayer() == block.getLayer()) && 
        

          (((TimelineBlock)blocks.get(i)).startTime < block.startTime))
        {
          return (TimelineBlock)blocks.get(i);
        }
    } else {
      if (direction > 0) {
        for (int i = 0; i < blocks.size(); i++)
          if ((((TimelineBlock)blocks.get(i)).getLayer() == block.getLayer()) && 
          

            (((TimelineBlock)blocks.get(i)).endTime > block.endTime))
          {
            return (TimelineBlock)blocks.get(i);
          }
      }
      return null;
    }
    return null;
  }
  





  /**
   * Snaps block edges on the panel's current track to the playhead as one undoable step. direct 2
   * sets an end, 1 sets a start or creates a block, and 3 does both around the playhead; other
   * values only classify blocks. Blocks with a parent are never moved here.
   */
  public final void seekToBlockEdge(int direct)
  {
    long playheadPosition = instance.playhead.getPosition();
    Collections.sort(blocks);
    // 0: 播放头之前的块, 1: 覆盖播放头的块, 2: 播放头之后的块
    TimelineBlock[] nearBlocks = new TimelineBlock[3];
    // After sorting, nearBlocks[0] ends up holding the block with the latest start before the
    // playhead, and nearBlocks[2] the first block in list order starting at or after it.
    for (TimelineBlock item : (Vector<TimelineBlock>) blocks)
    {
      if (item.getLayer() == TimelinePanel.getInstance().currentTrack) {
        if (item.startTime < playheadPosition) {
          if (nearBlocks[0] == null)
          {
            nearBlocks[0] = item;
          } else {
            // Blocks starting no later than the one held are skipped, so on equal starts the first
            // block found is kept.
            if (item.startTime <= nearBlocks[0].startTime)
              continue;
            nearBlocks[0] = item;
          }
        }
        if ((nearBlocks[2] == null) && 
          (item.startTime >= playheadPosition)) {
          nearBlocks[2] = item;
        }
      }
    }
    
    // The previous block counts as covering only when its end lies past the playhead: block
    // 1000-3000 covers playhead 2000 but not playhead 3000.
    if ((nearBlocks[0] != null) && 
      (nearBlocks[0].endTime > playheadPosition)) {
      nearBlocks[1] = nearBlocks[0];
    }
    

    switch (direct)
    {
    // End edge: the covering block's end moves to the playhead, or, with no covering block, the
    // previous block's end does. A covering block whose new range fails isValidRange stops here
    // without trying another block.
    case 2: 
      if ((nearBlocks[1] != null) && (!nearBlocks[1].hasParent()))
      {
        if (nearBlocks[1].isValidRange(-1L, playheadPosition))
        {
          CommandHistory.execute(MoveCommand.create(nearBlocks[1], -1L, 
            instance.playhead.getPosition(), -1));
          return;
        }
        break;
      }
      
      if ((nearBlocks[0] != null) && (!nearBlocks[0].hasParent()))
      {
        if (nearBlocks[0].isValidRange(-1L, playheadPosition))
        {
          CommandHistory.execute(MoveCommand.create(nearBlocks[0], -1L, 
            instance.playhead.getPosition(), -1));
          return;
        }
      }
      break;
    
    // Start edge: the covering block's start moves to the playhead, otherwise the next block's
    // start does. If neither block exists, or each one has a parent, a new block is created at the
    // playhead with its name from the home panel.
    case 1: 
      if ((nearBlocks[1] != null) && (!nearBlocks[1].hasParent()))
      {
        if (nearBlocks[1].isValidRange(
          instance.playhead.getPosition(), -1L))
        {
          CommandHistory.execute(MoveCommand.create(nearBlocks[1], 
            instance.playhead.getPosition(), -1L, -1));
          return;
        }
        break;
      }
      
      if ((nearBlocks[2] != null) && (!nearBlocks[2].hasParent()))
      {
        if (nearBlocks[2].isValidRange(
          instance.playhead.getPosition(), -1L))
        {
          CommandHistory.execute(MoveCommand.create(nearBlocks[2], 
            instance.playhead.getPosition(), -1L, -1));
          return;
        }
        break;
      }
      

      createBlock(-1L, -1L, -1, true);
      break;
    
    // Split at the playhead: ends the block before it and starts the block after it at the
    // playhead, collecting every change into one MoveCommand. pivot, when set, replaces the
    // playhead as the next block's new start; direction 0 keeps the next block from moving.
    case 3: 
      long pivot = -1L;
      int direction = 1;
      ArrayList snapshots = new ArrayList(2);
      // A covering block with nothing after it only has its end pulled to the playhead; the new
      // block is created further below.
      if (nearBlocks[1] != null) {
        if (nearBlocks[2] == null)
        {
          if (nearBlocks[1].isValidRange(-1L, 
            instance.playhead.getPosition()))
          {
            BlockSnapshot ms = new BlockSnapshot(nearBlocks[1]);
            nearBlocks[1].applyRange(-1L, instance.playhead
              .getPosition(), -1);
            ms.saveState();
            snapshots.add(ms);
          }
        }
        else if (!nearBlocks[1].hasParent())
        {
          // Playhead in the first half of the covering block: block 1000-3000 has midpoint 2000,
          // so playhead 1500 moves this block's start to 1500 and the previous same-layer
          // neighbor's end to 1500, and leaves the next block alone. From the midpoint on, this
          // block's end moves to the playhead and the next block's start follows below.
          if (instance.playhead.getPosition() < (nearBlocks[1].endTime + nearBlocks[1].startTime) / 2L)
          {
            direction = 0;
            if (nearBlocks[1].isValidRange(
              instance.playhead.getPosition(), -1L))
            {
              BlockSnapshot ms = new BlockSnapshot(nearBlocks[1]);
              nearBlocks[1].applyRange(
                instance.playhead.getPosition(), -1L, -1);
              ms.saveState();
              snapshots.add(ms);
            }
            
            TimelineBlock previousBlock = findNeighborBlock(
              nearBlocks[1], -1);
            
            if ((previousBlock != null) && 
              (!previousBlock.hasParent()))
            {
              if (previousBlock.isValidRange(-1L, 
                instance.playhead.getPosition()))
              {
                BlockSnapshot ms = new BlockSnapshot(previousBlock);
                previousBlock.applyRange(-1L, instance.playhead
                  .getPosition(), -1);
                ms.saveState();
                snapshots.add(ms);
              }
            }
          }
          else
          {
            if (nearBlocks[1].isValidRange(-1L, 
              instance.playhead.getPosition()))
            {
              BlockSnapshot ms = new BlockSnapshot(nearBlocks[1]);
              nearBlocks[1].applyRange(-1L, instance.playhead
                .getPosition(), -1);
              ms.saveState();
              snapshots.add(ms);
            }
          }
        } else {
          // A covering block with a parent is not changed. The next block is moved to start at
          // that block's end instead, and only when the playhead is in its second half.
          pivot = nearBlocks[1].endTime;
          if (instance.playhead.getPosition() < (nearBlocks[1].endTime + nearBlocks[1].startTime) / 2L)
          {
            direction = 0;
          }
        }
      }
      else if ((nearBlocks[0] != null) && (!nearBlocks[0].hasParent()))
      {
        if (nearBlocks[0].isValidRange(-1L, 
          instance.playhead.getPosition()))
        {
          BlockSnapshot ms = new BlockSnapshot(nearBlocks[0]);
          nearBlocks[0].applyRange(-1L, instance.playhead
            .getPosition(), -1);
          ms.saveState();
          snapshots.add(ms);
        }
      }
      

      // The next block's start goes to pivot when set, otherwise to the playhead, unless direction
      // was set to 0.
      if ((nearBlocks[2] != null) && 
        (!nearBlocks[2].hasParent()) && (direction != 0))
      {
        if (nearBlocks[2].isValidRange(
          pivot == -1L ? instance.playhead.getPosition() : pivot, -1L))
        {
          BlockSnapshot ms = new BlockSnapshot(nearBlocks[2]);
          nearBlocks[2].applyRange(
            pivot == -1L ? instance.playhead.getPosition() : pivot, -1L, 
            -1);
          ms.saveState();
          snapshots.add(ms);
        }
      }
      

      // Each BlockSnapshot was made before and saved after its block's change, so the MoveCommand
      // can restore both states.
      if (snapshots.size() > 0) {
        CommandHistory.execute(new MoveCommand(snapshots));
      }
      // With nothing after the playhead, a new block is created there in the group of the previous
      // or covering block, which is the same block whenever both are set. createBlock falls back
      // to the default group when the value is not above 0.
      if (nearBlocks[2] == null) {
        int needles = -1;
        if (nearBlocks[1] != null)
          needles = nearBlocks[1].group;
        if (nearBlocks[0] != null)
          needles = nearBlocks[0].group;
        createBlock(-1L, -1L, needles, true);
      }
      break;
    }
  }
  






  /**
   * Moves a selection relative to the playhead as one undoable step. With direction true it works
   * on starts: 4 shifts the whole selection so its earliest start lands on the playhead, 1 moves
   * only the earliest block's start, 2 moves every start, and 3 moves every block to start there
   * keeping its length. With direction false, 1, 2 and 3 do the same for ends. Blocks with a
   * parent are skipped, and the blocks parameter hides the field of that name.
   */
  public final void nudgeBlocks(ArrayList blocks, boolean direction, int moveType)
  {
    if ((blocks == null) || (blocks.size() <= 0))
      return;
    TimelineBlock first;
    if (direction) {
      switch (moveType) {
      case 4: {
        // leftBound is taken over the whole selection, including blocks with a parent that are
        // then not moved. Starts 5000 and 7000 with the playhead at 2000 give delta -3000, so the
        // blocks start at 2000 and 4000.
        long leftBound = Long.MAX_VALUE;
        for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
        {
          if (block.startTime < leftBound) {
            leftBound = block.startTime;
          }
        }
        long delta = instance.playhead.getPosition() - leftBound;
        ArrayList<BlockSnapshot> moves = new ArrayList(blocks.size());
        for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
        {
          if (!block.hasParent()) {
            BlockSnapshot ms = new BlockSnapshot(block);
            block.applyRange(block.startTime + delta, block.endTime + 
              delta, -1);
            ms.saveState();
            // Snapshots whose block did not change are released instead of added, so an unchanged
            // selection records no command.
            if (ms.isChanged()) {
              moves.add(ms);
            } else {
              ms.release();
            }
          }
        }
        if (moves.size() > 0) {
          CommandHistory.execute(new MoveCommand(moves));
        }
        break;
      }
      case 1: 
        // Sorting the caller's list puts the earliest block, in TimelineBlock's ordering, first;
        // isValidRange checks the new start before the command is built.
        Collections.sort(blocks);
        first = (TimelineBlock)blocks.get(0);
        if (!first.hasParent()) {
          if (first.isValidRange(instance.playhead.getPosition(), -1L)) {
            CommandHistory.execute(MoveCommand.create(first, 
              instance.playhead.getPosition(), -1L, -1));
            return;
          }
        }
        break;
      case 2: {
        ArrayList<BlockSnapshot> moves = new ArrayList(blocks.size());
        for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
        {
          if (!block.hasParent()) {
            BlockSnapshot ms = new BlockSnapshot(block);
            block.applyRange(instance.playhead.getPosition(), -1L, -1);
            ms.saveState();
            if (ms.isChanged()) {
              moves.add(ms);
            } else {
              ms.release();
            }
          }
        }
        if (moves.size() > 0) {
          CommandHistory.execute(new MoveCommand(moves));
        }
        
        break;
      }
      case 3: {
        ArrayList<BlockSnapshot> moves = new ArrayList(blocks.size());
        for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
        {
          if (!block.hasParent()) {
            BlockSnapshot ms = new BlockSnapshot(block);
            // Length is kept: a 1500-long block with the playhead at 4000 becomes 4000 to 5500.
            block.applyRange(instance.playhead.getPosition(), instance.playhead
              .getPosition() + block.getDuration(), -1);
            ms.saveState();
            if (ms.isChanged()) {
              moves.add(ms);
            } else {
              ms.release();
            }
          }
        }
        if (moves.size() > 0) {
          CommandHistory.execute(new MoveCommand(moves));
        }
      }
      }
      
    }
    else
    {
      TimelineBlock last;
      switch (moveType) {
      case 1: 
        // After sorting, only the last block has its end moved to the playhead.
        Collections.sort(blocks);
        last = (TimelineBlock)blocks.get(blocks.size() - 1);
        if (!last.hasParent()) {
          if (last.isValidRange(-1L, instance.playhead.getPosition())) {
            CommandHistory.execute(MoveCommand.create(last, -1L, 
              instance.playhead.getPosition(), -1));
            return;
          }
        }
        break;
      case 2: {
        ArrayList<BlockSnapshot> moves = new ArrayList(blocks.size());
        for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
        {
          if (!block.hasParent()) {
            BlockSnapshot ms = new BlockSnapshot(block);
            block.applyRange(-1L, instance.playhead.getPosition(), -1);
            ms.saveState();
            if (ms.isChanged()) {
              moves.add(ms);
            } else {
              ms.release();
            }
          }
        }
        if (moves.size() > 0) {
          CommandHistory.execute(new MoveCommand(moves));
        }
        
        break;
      }
      case 3: {
        ArrayList<BlockSnapshot> moves = new ArrayList(blocks.size());
        for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
        {
          if (!block.hasParent()) {
            BlockSnapshot ms = new BlockSnapshot(block);
            // Length is kept: a 1500-long block with the playhead at 4000 becomes 2500 to 4000.
            block.applyRange(instance.playhead.getPosition() - 
              block.getDuration(), 
              instance.playhead.getPosition(), -1);
            ms.saveState();
            if (ms.isChanged()) {
              moves.add(ms);
            } else {
              ms.release();
            }
          }
        }
        if (moves.size() > 0) {
          CommandHistory.execute(new MoveCommand(moves));
        }
      }
      }
    }
  }
  

  /**
   * Shifts the selection by offset and returns how many blocks were recorded as moved, or 0 when
   * nothing was done. The method is static but still records a MoveCommand in CommandHistory, and
   * it skips blocks with a parent.
   */
  public static int alignBlocksToTime(ArrayList blocks, long offset)
  {
    if ((blocks == null) || (blocks.size() <= 0)) {
      return 0;
    }
    long left = Long.MAX_VALUE;
    for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
    {
      if (block.startTime < left)
        left = block.startTime;
    }
    // Nothing to do when the selection already starts at 0 and the shift is zero or earlier.
    if ((left == 0L) && (offset <= 0L)) {
      return 0;
    }
    // The offset is clamped so the earliest start lands no lower than 0: an earliest start of 500
    // with offset -800 gives offset -500.
    if (left + offset < 0L) {
      offset = 0L - left;
    }
    ArrayList<BlockSnapshot> moves = new ArrayList(blocks.size());
    for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
    {
      if (!block.hasParent()) {
        BlockSnapshot ms = new BlockSnapshot(block);
        // The new times come from the snapshot's start and end, which were read before this
        // change.
        block.applyRange(ms.getStart() + offset, ms.getEnd() + offset, -1);
        ms.saveState();
        moves.add(ms);
      }
    }
    if (moves.size() > 0) {
      CommandHistory.execute(new MoveCommand(moves));
    }
    return moves.size();
  }
  


  /**
   * Moves every given block one layer up (direction true, layer minus 1) or down (layer plus 1) as
   * one undoable step, linked blocks included. If any block would leave the range 1 to maxTracks,
   * nothing moves and 0 is returned.
   */
  public final int shiftBlocksByTrack(ArrayList blocks, boolean direction)
  {
    if ((blocks == null) || (blocks.size() <= 0)) {
      return 0;
    }
    // 999 and -1 are starting values that any real layer replaces.
    int minLayer = 999;
    int maxLayer = -1;
    for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
    {
      if (block.getLayer() < minLayer)
        minLayer = block.getLayer();
      if (block.getLayer() > maxLayer) {
        maxLayer = block.getLayer();
      }
    }
    
    int offset = direction ? -1 : 1;
    // Layers 1 and 2 moving up give minLayer 1 plus -1, which is 0, so nothing moves. With
    // maxTracks 3, layers 2 and 3 moving down fail because 4 is above 3.
    if (minLayer + offset <= 0)
      return 0;
    if (maxLayer + offset > instance.maxTracks) {
      return 0;
    }
    ArrayList<BlockSnapshot> moves = new ArrayList(blocks.size());
    for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
    {
      BlockSnapshot ms = new BlockSnapshot(block);
      if (direction) {
        block.applyRange(-1L, -1L, block.getLayer() - 1);
      } else {
        block.applyRange(-1L, -1L, block.getLayer() + 1);
      }
      ms.saveState();
      moves.add(ms);
    }
    if (moves.size() > 0) {
      CommandHistory.execute(new MoveCommand(moves));
    }
    return moves.size();
  }
  

  /**
   * Closes gaps on each layer from 1 to maxTracks: each block's end is set to the start of the
   * next block on the same layer in sorted order. Blocks 1000-1500 and 2000-2500 on layer 1 become
   * 1000-2000 and 2000-2500. An overlapping pair is trimmed the same way. Returns the number of
   * blocks changed.
   */
  public final int packBlocksByTrack(ArrayList blocks)
  {
    if ((blocks == null) || (blocks.size() <= 0)) {
      return 0;
    }
    ArrayList<BlockSnapshot> moves = new ArrayList(blocks.size());
    Collections.sort(blocks);
    for (int i = 1; i <= instance.maxTracks; i++) {
      TimelineBlock lastBlock = null;
      for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
      {
        if (block.getLayer() == i)
          if (lastBlock != null) {
            BlockSnapshot ms = new BlockSnapshot(lastBlock);
            lastBlock.applyRange(-1L, block.startTime, -1);
            ms.saveState();
            if (ms.isChanged()) {
              moves.add(ms);
            } else {
              ms.release();
            }
            lastBlock = block;
          }
          else {
            lastBlock = block;
          }
      }
    }
    if (moves.size() > 0) {
      CommandHistory.execute(new MoveCommand(moves));
    }
    

    return moves.size();
  }
  





  /**
   * Joins a selection of at least two unlinked blocks into its earliest block. That block's text
   * becomes all the texts in sorted order, joined with a space when that setting is on, and its
   * end becomes the latest end among them. The other blocks go into a GroupCommand that is run at
   * once, and everything forms one undoable step. On success the caller's list is reduced to the
   * kept block and 1 is returned; otherwise 0 is returned. A linked block in the selection shows a
   * notice and cancels the merge.
   */
  public static int mergeBlocks(ArrayList blocks)
  {
    boolean unQuantity = true;
    Collections.sort(blocks);
    for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
    {
      if ((block.hasParent()) || (block.hasChildren())) {
        NoticeDialog.showCentered(MessageKeys.linkedNotMergeable);
        unQuantity = false;
        break;
      }
    }
    if (blocks.size() < 2)
      unQuantity = false;
    if (unQuantity)
    {
      CompositeCommand cc = new CompositeCommand(null);
      cc.setLabel(MessageKeys.mergeBlocksLabel);
      

      StringBuilder buf = new StringBuilder();
      long maxEnd = 0L;
      TimelineBlock first = (TimelineBlock)blocks.get(0);
      // The GroupCommand is filled and redone before it is added to the composite; removeTrack and
      // buildUsageReport use the same fill-then-redo sequence.
      GroupCommand gc = new GroupCommand(null, blocks.size());
      for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
      {
        if (AppSettings.getInstance().getSpaceMerge() && buf.length() > 0)
          buf.append(" ");
        buf.append(block.getText(false, ""));
        if (block.endTime > maxEnd)
          maxEnd = block.endTime;
        // The equals test keeps the first block out of the group.
        if (!block.equals(first))
          gc.addElement(block);
      }
      gc.redo();
      cc.add(gc);
      
      // NameCommand is created before setText and refreshed after it, so it holds both the old and
      // the new text.
      NameCommand nc = new NameCommand(first);
      first.setText(buf.toString());
      nc.refresh();
      cc.add(nc);
      
      MoveCommand mc = MoveCommand.create(first, -1L, maxEnd, -1);
      cc.add(mc);
      
      CommandHistory.execute(cc);
      

      blocks.clear();
      blocks.add(first);
      return blocks.size();
    }
    return 0;
  }
  

  /**
   * Sets the hidden state of the given blocks as one undoable step, recording only blocks whose
   * state changes. The composite gets a DisableTask callback and is executed even when no block
   * changed.
   */
  public final void setBlocksHidden(ArrayList blocks, boolean hidden)
  {
    CompositeCommand cc = new CompositeCommand(null);
    for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
    {
      if (block.isHidden() != hidden) {
        VisibilityCommand vc = new VisibilityCommand(block);
        block.setHidden(hidden);
        vc.refresh();
        cc.add(vc);
      }
    }
    cc.setCallback(new DisableTask(this));
    cc.setLabel(MessageKeys.disableBlocksLabel);
    CommandHistory.execute(cc);
  }
  


  /**
   * Removes links that touch the selection. First, every selected parent drops all its children;
   * then every selected block that still has an owner is detached from it. Each change gets a
   * LinkCommand built on the owner before the change and refreshed after it. Nothing is recorded
   * when no link was found.
   */
  public final void unlinkBlocks(ArrayList blocks)
  {
    CompositeCommand cc = new CompositeCommand(null);
    int changeCount = 0;
    for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
    {
      if (block.hasChildren()) {
        LinkCommand lc = new LinkCommand(block);
        block.clearChildren();
        lc.refresh();
        cc.add(lc);
        changeCount++;
      }
    }
    for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
    {
      if (block.hasParent()) {
        LinkCommand lc = new LinkCommand(block.getOwner());
        block.getOwner().removeChild(block);
        lc.refresh();
        cc.add(lc);
        changeCount++;
      }
    }
    if (changeCount > 0) {
      cc.setLabel(MessageKeys.unlinkLabel);
      cc.setCallback(new UnlinkCallback(this));
      CommandHistory.execute(cc);
    } else {
      cc.dispose();
    }
  }
  



  /**
   * Moves every given block into group and returns early when all of them are already there; an
   * empty list also returns at that check, so blocks.get(0) is only read for a non-empty list.
   * SelectionCommand.track runs before the change so it can hold the old groups.
   */
  public static void setBlocksGroup(ArrayList blocks, int group)
  {
    boolean changed = false;
    for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
    {
      if (block.group != group) {
        changed = true;
        break;
      }
    }
    if (!changed) {
      return;
    }
    SelectionCommand sc = new SelectionCommand();
    sc.track(blocks);
    for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
    {
      block.group = group;
    }
    sc.setLevel((TimelineBlock)blocks.get(0));
    CommandHistory.execute(sc);
  }
  

  /**
   * For blocks in group trackType that carry their own style, clears that flag and sets the style
   * name to the group's name, as one PropertyCommand. The first loop only checks whether any such
   * block exists and which one comes first, so no command is built when none does.
   */
  public final void resetTrackStyle(int trackType)
  {
    boolean isModified = false;
    TimelineBlock firstBlock = null;
    for (TimelineBlock block : (Vector<TimelineBlock>) blocks)
    {
      if (block.group != trackType) continue;
      if (block.getLineInfo().isStyled()) {
        isModified = true;
        firstBlock = block;
        break;
      }
    }
    

    if (!isModified) {
      return;
    }
    PropertyCommand propertyCommand = new PropertyCommand();
    for (TimelineBlock block : (Vector<TimelineBlock>) blocks)
    {
      if (block.group != trackType) continue;
      if (block.getLineInfo().isStyled()) {
        propertyCommand.track(block);
        block.getLineInfo().setStyled(false);
        block.getLineInfo().setStyleName(
          GroupStore.getInstance().getGroupName(
          trackType));
      }
    }
    
    propertyCommand.setState(firstBlock);
    CommandHistory.execute(propertyCommand);
  }
  

  /**
   * Adds one track and records it. With loading false the count simply grows by one. With loading
   * true every block moves to the next layer number and the layer flags shift with them, so the
   * new, empty track appears at layer 1. The panel is relaid out in both cases; false is returned
   * when the 24-track limit stops it.
   */
  public final boolean addTrack(boolean loading)
  {
    int oldMax = instance.maxTracks;
    // setMaxTracks serves as the limit check. maxTracks is then put back so each GridCommand below
    // is built while the old count is in place, set to the new count and refreshed, capturing both
    // states.
    if (instance.setMaxTracks(oldMax + 1)) {
      instance.maxTracks = oldMax;
      if (loading)
      {
        CompositeCommand cc = new CompositeCommand(null);
        

        GridCommand gc = new GridCommand();
        instance.maxTracks = (oldMax + 1);
        // 图层可见性整体后移一位,新图层默认可见
        boolean[] newLayers = new boolean[instance.layerVisible.length + 1];
        Arrays.fill(newLayers, true);
        for (int i = 0; i < instance.layerVisible.length; i++) {
          newLayers[(i + 1)] = instance.layerVisible[i];
        }
        for (int i = 0; i < instance.layerVisible.length; i++) {
          instance.layerVisible[i] = newLayers[i];
        }
        
        // Every block's layer number grows by one, leaving layer 1 empty; each move is snapshotted
        // so the composite can undo it.
        if (blocks.size() > 0) {
          ArrayList<BlockSnapshot> moves = new ArrayList(blocks.size());
          for (TimelineBlock block : (Vector<TimelineBlock>) blocks)
          {
            BlockSnapshot ms = new BlockSnapshot(block);
            block.setLayer(block.getLayer() + 1);
            ms.saveState();
            moves.add(ms);
          }
          MoveCommand mc = new MoveCommand(moves);
          cc.add(mc);
        }
        
        gc.refresh();
        cc.setLabel(gc.getLabel());
        cc.add(gc);
        CommandHistory.execute(cc);
      }
      else {
        GridCommand gc = new GridCommand();
        instance.maxTracks = (oldMax + 1);
        gc.refresh();
        CommandHistory.execute(gc);
      }
      

      TimelinePanel.getInstance().refreshLayout();
      return true;
    }
    return false;
  }
  
  /**
   * Refuses to go below one track. Otherwise it lowers maxTracks by one, sets the flag at the old
   * top index visible, and removes the blocks on the given layer, recording both as one step.
   * Blocks on other layers keep their layer numbers, and the panel's current track is reset to 1.
   */
  public final boolean removeTrack(int layer)
  {
    if (instance.maxTracks < 2)
      return false;
    CompositeCommand cc = new CompositeCommand(null);
    cc.setLabel(MessageKeys.removeTrackLabel);
    
    GridCommand gc = new GridCommand();
    // Setting the old top flag visible means a later addTrack without loading gets a visible top
    // layer.
    layerVisible[instance.maxTracks] = true;
    instance.maxTracks -= 1;
    gc.refresh();
    
    GroupCommand gc2 = new GroupCommand(null, -1);
    for (TimelineBlock block : (Vector<TimelineBlock>) blocks)
    {
      if (block.getLayer() == layer) {
        gc2.addElement(block);
      }
    }
    gc2.redo();
    cc.add(gc2);
    cc.add(gc);
    CommandHistory.execute(cc);
    TimelinePanel.getInstance().currentTrack = 1;
    TimelinePanel.getInstance().refreshLayout();
    return true;
  }
  
  /**
   * Cleans the block list as one undoable step and returns the number of overlaps fixed. First it
   * drops blocks shorter than 10 or ending after 356400000. Then, on every layer from 1 to
   * maxTracks, it separates each pair in which a second block starts strictly inside a first one
   * by moving the boundary between them.
   */
  public final int buildUsageReport()
  {
    CompositeCommand cc = new CompositeCommand(null);
    cc.setLabel(Messages.removeInvalidLabel);
    GroupCommand gc;
    int invalidRecords = 0;
    gc = new GroupCommand(null, -1);
    for (TimelineBlock block : (Vector<TimelineBlock>) instance.blocks)
    {
      if ((block.endTime - block.startTime < 10L) || 
        (block.endTime > 356400000L)) {
        gc.addElement(block);
        invalidRecords++;
      }
    }
    
    if (invalidRecords > 0) {
      gc.redo();
      if (DebugFlags.isLogDetail()) {
        System.out.println(String.format("[Core] %d invalid blocks cleared", new Object[] {
          Integer.valueOf(invalidRecords) }));
      }
    } else {
      // With nothing to drop, the group command is disposed and left out of the composite.
      gc.dispose();
      gc = null;
    }
    if (gc != null) {
      cc.add(gc);
    }
    // Sorting first makes the pairwise pass see blocks in TimelineBlock's ordering. The local list
    // named blocks holds snapshots, not blocks.
    Collections.sort(instance.blocks);
    int collisionCount = 0;
    ArrayList blocks = new ArrayList();
    int i = 1; for (int len = instance.maxTracks + 1; i < len; i++)
      for (TimelineBlock main2 : (Vector<TimelineBlock>) instance.blocks)
      {
        if (main2.getLayer() == i)
          for (TimelineBlock sec2 : (Vector<TimelineBlock>) instance.blocks)
          {
            if ((sec2.getLayer() == i) && 
              (!sec2.equals(main2))) {
              // Only a second block whose start lies strictly between the first block's start and
              // end is handled.
              if ((sec2.startTime <= main2.startTime) || 
                (sec2.startTime >= main2.endTime)) continue;
              BlockSnapshot ms1 = new BlockSnapshot(main2);
              BlockSnapshot ms2 = new BlockSnapshot(sec2);
              // Second block fully inside the first: the first is cut so that its end leaves room
              // for the second's length, and the second moves to start at the cut, keeping its
              // length. With first 1000-5000 and second 2000-3000, the cut is 5000 minus 1000,
              // which is 4000, so they become 1000-4000 and 4000-5000.
              if ((sec2.endTime > main2.startTime) && (sec2.endTime < main2.endTime)) {
                long splitMarker = main2.endTime - (
                  sec2.endTime - sec2.startTime);
                main2.applyRange(-1L, splitMarker, -1);
                sec2.applyRange(splitMarker, splitMarker + sec2
                  .getDuration(), -1);
              } else {
                // Second block running past the first's end: both meet halfway between the
                // second's start and the first's end. First 1000-3000 and second 2000-4000 meet at
                // 2500, giving 1000-2500 and 2500-4000.
                long splitMarker = (main2.endTime + sec2.startTime) / 2L;
                main2.applyRange(-1L, splitMarker, -1);
                sec2.applyRange(splitMarker, -1L, -1);
              }
              ms1.saveState();
              blocks.add(ms1);
              ms2.saveState();
              blocks.add(ms2);
              collisionCount++;
            }
          }
      }
    if (collisionCount > 0) {
      cc.add(new MoveCommand(blocks));
    }
    // The composite is executed even when it holds no step.
    CommandHistory.execute(cc);
    return collisionCount;
  }
  
  public final boolean isLoading()
  {
    return loading;
  }
  

  /**
   * Merges blocks from another project file after an OK/Cancel prompt. Blocks are matched by name:
   * unknown names are added with their stored properties, while known names only get their times
   * changed, through MoveCommand, when they differ. Links are restored in a second pass so
   * children listed later in the file can be found. All changes form one undoable step, and a
   * notice reports the added and updated counts.
   */
  public final void mergeBlocksFromFile(File input)
  {
    int instructType = JOptionPane.showConfirmDialog(null, 
      MessageKeys.mergeFileQuestion, 
      ButtonStrings.mergeFromFile, 
      2);
    // JOptionPane.CANCEL_OPTION, whose value is 2, stops the merge before the file is read.
    if (instructType == 2)
      return;
    try {
      String timeText = FileUtils.readFileToString(input, "UTF-8");
      JsonObject root = JsonParser.parseString(timeText).getAsJsonObject();
      
      boolean isPro = false;
      // An optional boolean flag in the root is passed to fromJson for files that carry
      // atpjfile_version; files without the flag are read with false.
      if (root.has("daltanix_pro")) {
        isPro = root.get("daltanix_pro").getAsBoolean();
      }
      
      JsonArray blocksArray = root.getAsJsonArray("BLOCKS");
      // An empty BLOCKS array returns without recording anything.
      if (blocksArray.size() == 0) {
        return;
      }
      CompositeCommand cc = new CompositeCommand(null);
      // Collects the added blocks; it joins the composite only when at least one block was added,
      // and is disposed otherwise.
      BatchShowCommand bc = new BatchShowCommand(null, -1);
      int addedBlocks = 0;
      int updatedBlocks = 0;
      long end = 0L;
      for (int i = 0; i < blocksArray.size(); i++) {
        JsonObject obj = blocksArray.get(i).getAsJsonObject();
        
        TimelineBlock block = findBlockByName(obj.get("name").getAsString());
        
        if (block == null) {
          block = new TimelineBlock("");
          block.setName(obj.get("name").getAsString());
          block.startTime = obj.get("time_start").getAsLong();
          block.endTime = obj.get("time_end").getAsLong();
          block.group = obj.get("group").getAsInt();
          
          // Files with atpjfile_version use it together with the flag to read the format; other
          // files use the version key with the flag off.
          if (root.has("atpjfile_version")) {
            block.getLineInfo().fromJson(obj
              .get("format").getAsJsonObject(), 
              root.get("atpjfile_version").getAsString(), isPro);
          }
          else {
            block.getLineInfo().fromJson(obj
              .get("format").getAsJsonObject(), 
              root.get("version").getAsString(), false);
          }
          // Text and the optional translation are URL-decoded because saveProject URL-encodes
          // them.
          block.setText(URLDecoder.decode(obj.get("text")
            .getAsString(), "UTF-8"));
          if (obj.has("translation")) {
            block.setStyle(URLDecoder.decode(obj.get("translation")
              .getAsString(), "UTF-8"));
          }
          if (obj.has("ishiden"))
            block.setHidden(obj.get("ishiden").getAsBoolean());
          // addBlock registers the block on the panel at once through addItem, while the
          // BatchShowCommand records the batch for undo.
          addBlock(block, obj.get("layer").getAsInt(), false);
          bc.addItem(block);
          if (block.endTime > end) {
            end = block.endTime;
          }
          addedBlocks++;
        }
        else {
          long start = obj.get("time_start").getAsLong();
          long endx = obj.get("time_end").getAsLong();
          // For an existing block only differing times are recorded; its text, group, layer and
          // format in the file are not applied.
          if ((start != block.startTime) || (endx != block.endTime))
          {
            MoveCommand mc = MoveCommand.create(block, 
              start, endx, -1);
            cc.add(mc);
            updatedBlocks++;
          }
        }
      }
      if (addedBlocks > 0) {
        cc.add(bc);
      } else
        bc.dispose();
      for (int i = 0; i < blocksArray.size(); i++) {
        JsonObject obj = blocksArray.get(i).getAsJsonObject();
        if (obj.has("children")) {
          TimelineBlock main = findBlockByName(obj.get("name")
            .getAsString());
          // Child names are split on @@@, and names without a matching block are skipped.
          String[] names = obj.get("children").getAsString().split("@@@");
          for (int j = 0; j < names.length; j++) {
            TimelineBlock item = findBlockByName(names[j]);
            if (item != null) {
              LinkCommand lc = new LinkCommand(main);
              main.addChild(item);
              lc.refresh();
              cc.add(lc);
            }
          }
        }
      }
      // timeTotal grows to cover the latest added end plus 5000, in units of 1000: an end of 95000
      // gives 100, replacing the default 90. Only ends of newly added blocks count.
      if ((end + 5000L) / 1000L > instance.timeTotal) {
        timeTotal = ((int)((end + 5000L) / 1000L));
      }
      cc.setLabel(Messages.mergeFromFileLabel);
      CommandHistory.execute(cc);
      TimelinePanel.getInstance().refreshLayout();
      NoticeDialog.showAtBottom(String.format(
        MessageKeys.mergeResultFormat, new Object[] {
        Integer.valueOf(addedBlocks), Integer.valueOf(updatedBlocks) }));
      
      LogBuffer.append2(Messages.mergeFromFileLabel);
    }
    catch (IOException e) {
      LogBuffer.append2(Messages.mergeFromFileLabel 
        + ":" + MessageKeys.fileNotReadable + "(" + e
        .getMessage() + ")");
      NoticeDialog.showAtBottom(MessageKeys.fileNotReadable);
    }
  }
  



  /**
   * Copies block text from another project file by name after a Yes/No/Cancel prompt. Yes (0)
   * replaces every differing text, No (1) only fills blocks whose text is empty, and Cancel (2)
   * returns. Entries with empty text or no matching block are skipped. Changes form one undoable
   * step, and a centered notice shows the count.
   */
  public final void importTextFromFile(File input)
  {
    int instructType = JOptionPane.showConfirmDialog(null, 
      MessageKeys.replaceTextQuestion, 
      MessageKeys.importTextTitle, 
      1);
    if (instructType == 2)
      return;
    try
    {
      String timeText = FileUtils.readFileToString(input, "UTF-8");
      JsonObject root = JsonParser.parseString(timeText).getAsJsonObject();
      JsonArray blocksArray = root.getAsJsonArray("BLOCKS");
      CompositeCommand cc = new CompositeCommand(null);
      int count = 0;
      for (int i = 0; i < blocksArray.size(); i++) {
        JsonObject obj = blocksArray.get(i).getAsJsonObject();
        TimelineBlock block;
        if ((!obj.get("text").getAsString().equals("")) && 
          ((block = findBlockByName(obj.get("name").getAsString())) != null)) {
          String text = URLDecoder.decode(obj.get("text")
            .getAsString(), "UTF-8");
          
          if (instructType == 0) {
            if (!block.getText(false, null).equals(text)) {
              NameCommand nc = new NameCommand(block);
              block.setText(text);
              nc.refresh();
              cc.add(nc);
              count++;
            }
          }
          else if ((instructType == 1) && 
            (block.getText(false, "").equals("")))
          {
            NameCommand nc = new NameCommand(block);
            block.setText(text);
            nc.refresh();
            cc.add(nc);
            count++;
          }
        }
      }
      

      // The layout refresh and the notice run even when nothing changed.
      if (count > 0) {
        cc.setLabel(Messages.importTextLabel);
        CommandHistory.execute(cc);
      }
      else {
        cc.dispose();
      }
      TimelinePanel.getInstance().refreshLayout();
      NoticeDialog.showCentered(String.format(
        MessageKeys.textImportedFormat, new Object[] {
        Integer.valueOf(count) }));
      
      LogBuffer.append2(Messages.importTextLabel);
    }
    catch (IOException e) {
      LogBuffer.append2(Messages.importTextLabel 
        + ":" + MessageKeys.fileNotReadable + "(" + e
        .getMessage() + ")");
      NoticeDialog.showAtBottom(MessageKeys.fileNotReadable);
    }
  }
  

  /**
   * Reads ASSSTYLES from another project file into AssStyleManager after a Yes/No/Cancel prompt. A
   * new name is simply added. For a name already present, Yes (0) overwrites that style from the
   * string and No (1) adds it under the first free name ending in -Import and a counter. The
   * ProjectSnapshot is made before and captured after, so the whole import is one undoable step. A
   * file without ASSSTYLES changes nothing but is still logged.
   */
  public static void importAssStyles(File input)
  {
    int instructType = JOptionPane.showConfirmDialog(null, 
      MessageKeys.replaceStylesQuestion, 
      MessageKeys.importStylesTitle, 
      1);
    if (instructType == 2)
      return;
    try
    {
      String timeText = FileUtils.readFileToString(input, "UTF-8");
      JsonObject root = JsonParser.parseString(timeText).getAsJsonObject();
      
      if (root.has("ASSSTYLES")) {
        JsonArray assArray = root.getAsJsonArray("ASSSTYLES");
        ProjectSnapshot ps = new ProjectSnapshot();
        for (int i = 0; i < assArray.size(); i++) {
          JsonObject obj = assArray.get(i).getAsJsonObject();
          String assString = URLDecoder.decode(obj.get("ass_string")
            .getAsString(), "UTF-8");
          AssStyle newStyle = AssStyle.parse(assString);
          if (AssStyleManager.getInstance().findStyle(
            newStyle.getName()) != null) {
            if (instructType == 0)
            {
              AssStyleManager.getInstance().findStyle(
                newStyle.getName()).updateFromString(
                assString, false);
            }
            else if (instructType == 1) {
              // Counter search: with Default and Default-Import1 both taken, k tries 1 and then 2,
              // and the style becomes Default-Import2.
              int k = 0;
              do {
                k++;
              }
              while (AssStyleManager.getInstance().findStyle(
                new StringBuilder().append(newStyle.getName())
                .append("-Import").append(k)
                .toString()) != null);
              newStyle.setName(newStyle.getName() + "-Import" + k);
              AssStyleManager.getInstance().addStyle(newStyle);
            }
          } else
            AssStyleManager.getInstance().addStyle(newStyle);
        }
        ps.captureState();
        CommandHistory.execute(ps);
      }
      
      LogBuffer.append2(Messages.importStylesLabel);
    }
    catch (IOException e) {
      LogBuffer.append2(Messages.importStylesLabel + ":" + MessageKeys.fileNotReadable
        + "(" + e.getMessage() + ")");
      NoticeDialog.showAtBottom(MessageKeys.fileNotReadable);
    }
  }
  

  /**
   * Splits the text of blocks that contain the DebugFlags marker but neither start nor end with
   * it. The text up to the last marker stays, and the rest goes into a new linked block on a free
   * layer with group 6. Returns the number of splits; every text change, new block and link forms
   * one undoable step.
   */
  public final int splitBlocksByMarker()
  {
    if (instance.blocks.size() == 0)
      return 0;
    // The playhead-to-new-block-end setting is switched off during the split and restored after
    // the command runs.
    boolean backup = AppSettings.getInstance().getPlayheadToNewBlockEnd();
    AppSettings.getInstance().setPlayheadToNewBlockEnd(false);
    CompositeCommand cc = new CompositeCommand(null);
    // The size is only a capacity hint; the BatchShowCommand is added first and lends the
    // composite its label.
    BatchShowCommand sc = new BatchShowCommand(null, instance.blocks.size() / 2 + 2);
    cc.add(sc);
    cc.setLabel(sc.getLabel());
    int count = 0;
    // 只处理原有的块,拆分出的新块追加在列表末尾
    int size = instance.blocks.size();
    for (int i = 0; i < size; i++) {
      TimelineBlock main = (TimelineBlock)instance.blocks.get(i);
      String s = main.getText(false, "");
      
      if ((s.contains(DebugFlags.getMarker())) && 
        (!s.startsWith(DebugFlags.getMarker()))) {
        if (!s.endsWith(DebugFlags.getMarker()))
        {
          // The split happens at the last marker: for A, marker, B, marker, C, the kept head is A,
          // marker, B and the new block gets C.
          String head = s.substring(0, 
            s.lastIndexOf(DebugFlags.getMarker()));
          String tail = s.substring(s.lastIndexOf(DebugFlags.getMarker()) + DebugFlags.getMarker().length());
          
          main.setText(head);
          // main.setText has already run, so this NameCommand is given the old and new text
          // directly instead of being refreshed.
          NameCommand nc = new NameCommand(main, s, head);
          cc.add(nc);
          
          TimelineBlock sub = addBlockOnFreeLayer(main, tail, true, false);
          sub.group = 6;
          sc.addItem(sub);
          // addBlockOnFreeLayer already linked the new block. It is unlinked and linked again
          // around a LinkCommand so the link itself is part of the undo step. The owner is main,
          // or main's owner when main is a child.
          TimelineBlock owner = sub.getOwner();
          owner.removeChild(sub);
          LinkCommand lc = new LinkCommand(owner);
          owner.addChild(sub);
          lc.refresh();
          cc.add(lc);
          
          count++;
        }
      }
    }
    CommandHistory.execute(cc);
    AppSettings.getInstance().setPlayheadToNewBlockEnd(backup);
    return count;
  }
  


  /**
   * Sets one formatting property, named by field, on a selection as one PropertyCommand. Each
   * branch tracks and changes only blocks whose value differs, passes the first changed block to
   * setState, and disposes the command when nothing changed; clear alone changes every block.
   * Unknown field names do nothing.
   */
  public static void applyStyleProperty(ArrayList blocks, String field, Object value)
  {
    if ((blocks == null) || (blocks.size() <= 0)) {
      return;
    }
    switch (field) {
    case "style": 
      TimelineBlock firstBlock = null;
      PropertyCommand pc;
      // null removes the block's own style; a String sets that style name and marks the block
      // styled.
      if (value == null) {
        pc = new PropertyCommand();
        for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
        {
          if (block.getLineInfo().isStyled()) {
            pc.track(block);
            block.getLineInfo().setStyled(false);
            block.getLineInfo().setStyleName(null);
            if (firstBlock == null)
              firstBlock = block;
          }
        }
        if (firstBlock == null) {
          pc.dispose();
          return;
        }
        pc.setState(firstBlock);
        CommandHistory.execute(pc);
      }
      else {
        String valueStr = (String)value;
        pc = new PropertyCommand();
        for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
        {
          // Blocks already styled with the same name are left alone.
          if ((!block.getLineInfo().isStyled()) || 
            (!block.getLineInfo().getStyleName().equals(valueStr))) {
            pc.track(block);
            block.getLineInfo().setStyled(true);
            block.getLineInfo().setStyleName(valueStr);
            if (firstBlock == null)
              firstBlock = block;
          }
        }
        if (firstBlock == null) {
          pc.dispose();
          return;
        }
        pc.setState(firstBlock);
        CommandHistory.execute(pc);
      }
      break;
    
    case "color": 
      // null turns color off and stores FFFFFF; a String turns color on with that value.
      if (value == null) {
        firstBlock = null;
        pc = new PropertyCommand();
        for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
        {
          if (block.getLineInfo().hasColor()) {
            pc.track(block);
            block.getLineInfo().setColorEnabled(false);
            block.getLineInfo().setColor("FFFFFF");
            if (firstBlock == null)
              firstBlock = block;
          }
        }
        if (firstBlock == null) {
          pc.dispose();
          return;
        }
        pc.setState(firstBlock);
        CommandHistory.execute(pc);
      }
      else {
        firstBlock = null;
        String colorStr = (String)value;
        pc = new PropertyCommand();
        for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
        {
          if ((!block.getLineInfo().hasColor()) || 
            (!block.getLineInfo().getColor().equals(colorStr))) {
            pc.track(block);
            block.getLineInfo().setColorEnabled(true);
            block.getLineInfo().setColor(colorStr);
            if (firstBlock == null) {
              firstBlock = block;
            }
          }
        }
        if (firstBlock == null) {
          pc.dispose();
          return;
        }
        pc.setState(firstBlock);
        CommandHistory.execute(pc);
      }
      break;
    
    case "bius": 
      firstBlock = null;
      
      // value is a code string. Its first character's char value picks the attribute: 98 is b for
      // bold, 105 i for italic, 117 u for underline and 115 s for strikeout. A trailing 1 turns
      // the attribute on and anything else turns it off, so i1 sets italic and b0 clears bold. Any
      // other first character changes nothing, and the command is disposed.
      String arg = (String)value;
      
      int functionCode = arg.charAt(0);
      boolean selected = arg.endsWith("1");
      pc = new PropertyCommand();
      for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
      {
        switch (functionCode) {
        case 98: 
          if (block.getLineInfo().isBold() != selected) {
            pc.track(block);
            block.getLineInfo().setBold(selected);
            if (firstBlock == null)
              firstBlock = block;
          }
          break;
        case 105: 
          if (block.getLineInfo().isItalic() != selected) {
            pc.track(block);
            block.getLineInfo().setItalic(selected);
            if (firstBlock == null)
              firstBlock = block;
          }
          break;
        case 117: 
          if (block.getLineInfo().isUnderline() != selected) {
            pc.track(block);
            block.getLineInfo().setUnderline(selected);
            if (firstBlock == null)
              firstBlock = block;
          }
          break;
        case 115: 
          if (block.getLineInfo().isStrikeOut() != selected) {
            pc.track(block);
            block.getLineInfo().setStrikeOut(selected);
            if (firstBlock == null)
              firstBlock = block;
          }
          break;
        }
      }
      if (firstBlock == null) {
        pc.dispose();
        return;
      }
      pc.setState(firstBlock);
      CommandHistory.execute(pc);
      break;
    
    case "align": 
      firstBlock = null;
      // value must be an Integer here and in the fade branch; another type throws
      // ClassCastException.
      int alignMode = ((Integer)value).intValue();
      pc = new PropertyCommand();
      for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
      {
        if (block.getLineInfo().getAlign() != alignMode) {
          pc.track(block);
          block.getLineInfo().setAlign(alignMode);
          if (firstBlock == null) {
            firstBlock = block;
          }
        }
      }
      if (firstBlock == null) {
        pc.dispose();
        return;
      }
      pc.setState(firstBlock);
      CommandHistory.execute(pc);
      break;
    
    case "effect": 
      firstBlock = null;
      String effect = (String)value;
      pc = new PropertyCommand();
      // This is the only branch that sets a label on its command.
      pc.setLabel(MessageKeys.changeEffectLabel);
      for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
      {
        if (!block.getLineInfo().getEffect().equals(effect)) {
          pc.track(block);
          block.getLineInfo().setEffect(effect);
          if (firstBlock == null) {
            firstBlock = block;
          }
        }
      }
      if (firstBlock == null) {
        pc.dispose();
        return;
      }
      pc.setState(firstBlock);
      CommandHistory.execute(pc);
      break;
    
    case "clear": 
      // Every block is tracked and reset whether it changed or not; blocks.get(0) is reachable
      // because empty lists returned at the top.
      pc = new PropertyCommand();
      for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
      {
        pc.track(block);
        block.getLineInfo().reset();
      }
      pc.setState((TimelineBlock)blocks.get(0));
      CommandHistory.execute(pc);
      break;
    
    case "fade": 
      firstBlock = null;
      int faceMode = ((Integer)value).intValue();
      pc = new PropertyCommand();
      for (TimelineBlock block : (ArrayList<TimelineBlock>) blocks)
      {
        if (block.getLineInfo().getFade() != faceMode) {
          pc.track(block);
          block.getLineInfo().setFade(faceMode);
          if (firstBlock == null) {
            firstBlock = block;
          }
        }
      }
      if (firstBlock == null) {
        pc.dispose();
        return;
      }
      pc.setState(firstBlock);
      CommandHistory.execute(pc);
      break;
    }
    
  }
  






  /**
   * Builds a small JSON summary: a format marker, a system string from os.name, os.version and
   * os.arch, and the project id. It adds the source path and hash when a source is loaded, and an
   * array of blocks with start, end and text. Any exception gives null instead.
   */
  public final JsonObject buildUsageReportJson()
  {
    try
    {
      JsonObject result = new JsonObject();
      result.addProperty("v", "1");
      result.addProperty("cv", "Pro 4.1");
      StringBuilder sb = new StringBuilder().append(System.getProperty("os.name"))
        .append(" ")
        .append(System.getProperty("os.version"))
        .append(" ")
        .append(System.getProperty("os.arch"));
      result.addProperty("sys", sb.toString());
      result.addProperty("wid", ProjectState.getInstance().getProjectId());
      if (ProjectState.getInstance().getSource() != null) {
        result.addProperty("mf", ProjectState.getInstance().getSource()
          .getPath());
        result.addProperty("mid", ProjectState.getInstance()
          .getSource().getHash());
      }
      JsonArray array = new JsonArray();
      for (int i = 0; i < blocks.size(); i++) {
        JsonObject block = new JsonObject();
        block.addProperty("s", 
          Long.valueOf(((TimelineBlock)blocks.get(i)).startTime));
        block.addProperty("e", 
          Long.valueOf(((TimelineBlock)blocks.get(i)).endTime));
        block.addProperty("c", ((TimelineBlock)blocks.get(i))
          .getText(false, ""));
        array.add(block);
      }
      result.add("BS", array);
      return result;
    } catch (Exception e) {}
    return null;
  }
  

  /**
   * Writes the whole project as one JSON object to fileSave in UTF-8 and returns true. A null file
   * returns false, and any exception while building or writing prints its stack trace and returns
   * false. Free text, paths and style strings are URL-encoded, and loadProject and the import
   * methods decode them, so keys must stay in step with those readers.
   */
  public final boolean saveProject(File fileSave)
  {
    if (fileSave == null) {
      return false;
    }
    JsonObject rootObject = new JsonObject();
    rootObject.addProperty("atpjfile_info", "Json");
    rootObject.addProperty("atpjfile_encoding", "UTF-8");
    rootObject.addProperty("atpjfile_version", "2.0");
    rootObject.addProperty("daltanix_version", 
      "Pro 4.1");
    rootObject.addProperty("daltanix_pro", Boolean.valueOf(true));
    StringBuilder sb = new StringBuilder().append(System.getProperty("os.name"))
      .append(" ")
      .append(System.getProperty("os.version"))
      .append(" ")
      .append(System.getProperty("os.arch"));
    rootObject.addProperty("platform", sb.toString());
    try {
      // Without a source, the video entries are an empty string and 0.
      if (ProjectState.getInstance().getSource() == null) {
        rootObject.addProperty("videofile", "");
        rootObject.addProperty("videolength", Integer.valueOf(0));
      } else {
        rootObject.addProperty("videofile", 
          URLEncoder.encode(ProjectState.getInstance().getSource()
          .getPath(), "UTF-8"));
        rootObject.addProperty("videolength", 
          Long.valueOf(ProjectState.getInstance().getSource().getDuration()));
      }
      rootObject.addProperty("snap_factor", 
        Integer.valueOf(SettingsStore.getInstance().getSampleCount()));
      // track_max is capped at 15 while track_max_v2 holds the real count; loadProject reads
      // track_max_v2 when present.
      if (instance.maxTracks >= 15) {
        rootObject.addProperty("track_max", Integer.valueOf(15));
      }
      else
        rootObject.addProperty("track_max", Integer.valueOf(instance.maxTracks));
      rootObject.addProperty("track_max_v2", 
        Integer.valueOf(instance.maxTracks));
      rootObject.addProperty("track_hight", 
        Integer.valueOf(SettingsStore.getInstance().getRowCount()));
      rootObject.addProperty("time_unit", 
        Integer.valueOf(SettingsStore.getInstance().getLimit()));
      rootObject.addProperty("time_unit_width", 
        Float.valueOf(SettingsStore.getInstance().getRatio()));
      rootObject.addProperty("default_width", 
        Integer.valueOf(AppSettings.getInstance().getBlockLength()));
      rootObject.addProperty("ruler_hight", 
        Integer.valueOf(SettingsStore.getInstance().getOffset()));
      rootObject.addProperty("text_too_long_threshold", 
        Integer.valueOf(SettingsStore.getInstance().getMinSize()));
      
      rootObject.addProperty("timelinepanewidth", 
        Integer.valueOf(TimelinePanel.getInstance().getWidth()));
      rootObject.addProperty("timelinepaneheight", 
        Integer.valueOf(TimelinePanel.getInstance().getHeight()));
      rootObject.addProperty("curr_time", Long.valueOf(instance.playhead.getPosition()));
      rootObject.addProperty("time_total", Integer.valueOf(instance.timeTotal));
      
      rootObject.addProperty("exts", 
        Long.valueOf(ProjectState.getInstance().getLoopStart()));
      rootObject.addProperty("exte", 
        Long.valueOf(ProjectState.getInstance().getLoopEnd()));
      rootObject.addProperty("ctts", 
        Long.valueOf(ProjectState.getInstance().getStartTime()));
      rootObject.addProperty("ctte", 
        Long.valueOf(ProjectState.getInstance().getEndTime()));
      
      rootObject.addProperty("ass_type", SettingsStore.getInstance()
        .getMode());
      rootObject.addProperty("ass_auto_fade", 
        Boolean.valueOf(SettingsStore.getInstance().isVisible()));
      rootObject.addProperty("ass_fade_time", 
        Integer.valueOf(SettingsStore.getInstance().getFrameLimit()));
      rootObject.addProperty("ass_wrap_type", Integer.valueOf(2));
      rootObject.addProperty("ass_scaled_border_shadow", 
        Boolean.valueOf(SettingsStore.getInstance().isEnabled()));
      rootObject.addProperty("en_progress_bar", 
        Boolean.valueOf(SettingsStore.getInstance().isReady()));
      

      JsonArray groupSettings = new JsonArray();
      // Groups 1 to 7 are stored with their visibility and main style name.
      for (int i = 1; i <= 7; i++) {
        JsonObject group = new JsonObject();
        group.addProperty("index", Integer.valueOf(i));
        group.addProperty("visible", 
          Boolean.valueOf(GroupStore.getInstance().isGroupVisible(i)));
        group.addProperty("main_style", 
          GroupStore.getInstance().getGroupName(i));
        groupSettings.add(group);
      }
      rootObject.add("GROUPSETTINGS", groupSettings);
      rootObject.addProperty("default_group", 
        Integer.valueOf(GroupStore.getInstance()
        .getDefaultGroup()));
      
      String s = "";
      // Layer flags become 1 or 0, each followed by @: flags true, false, true give 1@0@1@, and
      // all 25 entries are written.
      boolean[] layers = layerVisible;int len = layers.length; for (int i = 0; i < len; i++) { boolean visible = layers[i];
        s = s + (visible ? "1@" : "0@");
      }
      rootObject.addProperty("layer_visiable", s);
      
      JsonArray blocksArray = new JsonArray();
      for (int i = 0; i < blocks.size(); i++) {
        JsonObject block = new JsonObject();
        block.addProperty("name", 
          ((TimelineBlock)blocks.get(i)).getName());
        block.addProperty("time_start", 
          Long.valueOf(((TimelineBlock)blocks.get(i)).startTime));
        block.addProperty("time_end", 
          Long.valueOf(((TimelineBlock)blocks.get(i)).endTime));
        block.addProperty("layer", 
          Integer.valueOf(((TimelineBlock)blocks.get(i)).getLayer()));
        block.addProperty("text", 
          URLEncoder.encode(((TimelineBlock)blocks.get(i))
          .getText(false, null), "UTF-8"));
        if (((TimelineBlock)blocks.get(i)).getStyle() != null) {
          block.addProperty("translation", 
            URLEncoder.encode(((TimelineBlock)blocks.get(i))
            .getStyle(), "UTF-8"));
        }
        block.addProperty("group", 
          Integer.valueOf(((TimelineBlock)blocks.get(i)).group));
        block.addProperty("ismother", 
          Boolean.valueOf(((TimelineBlock)blocks.get(i)).hasChildren()));
        block.addProperty("ischild", 
          Boolean.valueOf(((TimelineBlock)blocks.get(i)).hasParent()));
        // children is written only for parents; loadProject and mergeBlocksFromFile split it on
        // @@@.
        if (((TimelineBlock)blocks.get(i)).hasChildren()) {
          block.addProperty("children", 
            ((TimelineBlock)blocks.get(i))
            .getChildNames());
        }
        block.addProperty("ishiden", 
          Boolean.valueOf(((TimelineBlock)blocks.get(i)).isHidden()));
        block.add("format", ((TimelineBlock)blocks.get(i))
          .getLineInfo().toJson());
        // Fade values are only written when non-zero; loadProject leaves them unset when the keys
        // are absent.
        if (((TimelineBlock)blocks.get(i)).getFadeIn() != 0) {
          block.addProperty("aul", 
            Integer.valueOf(((TimelineBlock)blocks.get(i)).getFadeIn()));
        }
        if (((TimelineBlock)blocks.get(i)).getFadeOut() != 0) {
          block.addProperty("aulp", 
            Integer.valueOf(((TimelineBlock)blocks.get(i))
            .getFadeOut()));
        }
        blocksArray.add(block);
      }
      rootObject.add("BLOCKS", blocksArray);
      
      JsonArray marksArray = new JsonArray();
      // Each marker label from CaptionList is stored with its time and size mode, plus an encoded
      // comment when its name isn't blank.
      for (int i = 0; i < CaptionList.getInstance().getItems().size(); i++) {
        JsonObject mark = new JsonObject();
        mark.addProperty("mark_time", 
          Long.valueOf(((MarkerLabel)CaptionList.getInstance()
          .getItems()
          .get(i)).getTime()));
        mark.addProperty("mark_type", 
          Integer.valueOf(((MarkerLabel)CaptionList.getInstance()
          .getItems()
          .get(i)).getSizeMode()));
        if (!StringUtils2.isBlank(((MarkerLabel)CaptionList.getInstance()
          .getItems()
          .get(i)).getName())) {
          mark.addProperty("comment", 
            URLEncoder.encode(((MarkerLabel)CaptionList.getInstance()
            .getItems()
            .get(i)).getName(), "UTF-8"));
        }
        marksArray.add(mark);
      }
      rootObject.add("MARKS", marksArray);
      rootObject.addProperty("timetext", 
        URLEncoder.encode(MainTabPanel.getInstance().panelHome.getText(), "UTF-8"));
      
      JsonArray assstyles = new JsonArray();
      for (int i = 0; i < AssStyleManager.getInstance().getCount(); i++) {
        JsonObject style = new JsonObject();
        AssStyle as = AssStyleManager.getInstance().getStyle(i);
        style.addProperty("ass_string", 
          URLEncoder.encode(as.toString(), "UTF-8"));
        assstyles.add(style);
      }
      rootObject.add("ASSSTYLES", assstyles);
      

      JsonObject outputSettings = new JsonObject();
      outputSettings.addProperty("XmlPreviewText", 
        URLEncoder.encode(ResolutionPresets.getInstance().getPreviewText(), "UTF-8"));
      AssStyle xmlShowStyle = 
        ResolutionPresets.getInstance()
        .getRenderStyle();
      outputSettings.addProperty("XmlRenderStyle", URLEncoder.encode(xmlShowStyle.toString(), "UTF-8"));
      outputSettings.addProperty("XmlOutputPath", URLEncoder.encode(ResolutionPresets.getInstance().getOutputPath(), "UTF-8"));
      outputSettings.addProperty("XmlSeqName", URLEncoder.encode(ResolutionPresets.getInstance().getSeqName(), "UTF-8"));
      outputSettings.addProperty("XmlFilename", "");
      outputSettings.addProperty("XmlFramerate", 
        Float.valueOf(ResolutionPresets.getInstance().getFramerate()));
      outputSettings.addProperty("XmlWidth", 
        Integer.valueOf(ResolutionPresets.getInstance().getWidth()));
      outputSettings.addProperty("XmlHeight", 
        Integer.valueOf(ResolutionPresets.getInstance().getHeight()));
      
      rootObject.add("XmlSettings", outputSettings);
      
      // DEINT is written only when enabled; when the key is absent, loadProject leaves the flag as
      // it was.
      if (ProjectState.getInstance().isVfEnabled()) rootObject.addProperty("DEINT", Boolean.valueOf(true));
      JsonObject videoFilters = new JsonObject();
      // type is fixed at 1, the only type for which loadProject reads filter data.
      videoFilters.addProperty("type", Integer.valueOf(1));
      

      JsonArray filters = new JsonArray();
      for (DelogoRegion filter : (ArrayList<DelogoRegion>) ProjectState.getInstance()
        .getVideoFilters())
      {
        JsonObject fo = new JsonObject();
        
        fo.addProperty("ft", Integer.valueOf(filter.getIndex()));
        fo.addProperty("en", Boolean.valueOf(filter.isVisible()));
        fo.addProperty("in", Boolean.valueOf(filter.isActive()));
        fo.addProperty("x", Integer.valueOf(filter.getRegion().x));
        fo.addProperty("y", Integer.valueOf(filter.getRegion().y));
        fo.addProperty("w", Integer.valueOf(filter.getRegion().width));
        fo.addProperty("h", Integer.valueOf(filter.getRegion().height));
        filters.add(fo);
      }
      videoFilters.add("data", filters);
      rootObject.add("AREAS", videoFilters);
      

      // The audio filter entry is written only when one is set, with its source path encoded.
      if (ProjectState.getInstance().getAudioFilter() != null) {
        JsonObject watermark = new JsonObject();
        watermark.addProperty("src", URLEncoder.encode(ProjectState.getInstance()
          .getAudioFilter().getSourcePath(), "UTF-8"));
        watermark.addProperty("en", Boolean.valueOf(ProjectState.getInstance()
          .getAudioFilter().isEnabled()));
        watermark.addProperty("x", Integer.valueOf(ProjectState.getInstance()
          .getAudioFilter().getOffset().x));
        watermark.addProperty("y", Integer.valueOf(ProjectState.getInstance()
          .getAudioFilter().getOffset().y));
        watermark.addProperty("s", Float.valueOf(ProjectState.getInstance()
          .getAudioFilter().getScale()));
        watermark.addProperty("o", Integer.valueOf(ProjectState.getInstance()
          .getAudioFilter().getOpacity()));
        rootObject.add("Watermark", watermark);
      }
      if (ProjectState.getInstance().getAudioFilters().size() > 0) {
        JsonArray TextFilters = new JsonArray();
        // Each Tag keeps its kind, its encoded name and, when present, its encoded value.
        for (Tag tag : (ArrayList<Tag>) ProjectState.getInstance()
          .getAudioFilters())
        {
          JsonObject tagObject = new JsonObject();
          tagObject.addProperty("type", Byte.valueOf(tag.getKind()));
          tagObject.addProperty("text", URLEncoder.encode(tag.getName(), "UTF-8"));
          if (tag.getValue() != null)
            tagObject.addProperty("rep", URLEncoder.encode(tag.getValue(), "UTF-8"));
          TextFilters.add(tagObject);
        }
        rootObject.add("TextFilters", TextFilters);
      }
      String projectId = ProjectState.getInstance().getProjectId();
      rootObject.addProperty("ID", projectId);
      rootObject.addProperty("ProjectComment", 
        URLEncoder.encode(ProjectState.getInstance().getTitle(), "UTF-8"));
      rootObject.addProperty("UCS", Boolean.valueOf(ProjectState.getInstance().isLooping()));
      JsonArray taskList = new JsonArray();
      for (JsonObject task : (ArrayList<JsonObject>) ProjectState.getInstance().getEntries())
      {
        taskList.add(task);
      }
      rootObject.add("OnlineTasks", taskList);
      // UID is added only when FeatureGate.isEnabled(false) returns true.
      if (FeatureGate.isEnabled(false))
        rootObject.addProperty("UID", FeatureGate.getUid());
      rootObject.addProperty("Copyright", "Sample Works, 2013-2023, All Rights Reserved");
      
      // The file is written last, so an exception while building the object leaves fileSave as it
      // was.
      AppUtils.writeTextFile(fileSave, rootObject.toString(), "UTF-8");
      return true;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
  

  /**
   * Reads a project file written by saveProject into the current model. Returns a JSON object
   * holding success and, once it is read, the decoded videofile path. loading is true while the
   * method runs, and the panel is relaid out whenever the end is reached. Blocks are added to any
   * already present; this method does not clear them. A missing required key or any other
   * exception prints a stack trace and gives success false, and whatever was applied before the
   * failure stays applied.
   */
  public final JsonObject loadProject(File fileLoad)
  {
    loading = true;
    JsonObject result = new JsonObject();
    // A null or missing file returns success false at once and resets loading.
    if ((fileLoad == null) || (!fileLoad.exists())) {
      result.addProperty("success", Boolean.valueOf(false));
      loading = false;
      return result;
    }
    try {
      String timeText = FileUtils.readFileToString(fileLoad, "UTF-8");
      JsonObject rootObject = JsonParser.parseString(timeText)
        .getAsJsonObject();
      

      boolean isPro = false;
      if (rootObject.has("daltanix_pro")) {
        isPro = rootObject.get("daltanix_pro").getAsBoolean();
      }
      result.addProperty("videofile", 
        URLDecoder.decode(rootObject.get("videofile").getAsString(), "UTF-8"));
      
      SettingsStore.getInstance()
        .setSampleCount(
        rootObject.get("snap_factor").getAsInt());
      // track_max_v2 is preferred because saveProject caps track_max at 15; a value above 24 is
      // rejected by setMaxTracks and the count stays as it was.
      if (rootObject.has("track_max_v2")) {
        instance.setMaxTracks(rootObject.get("track_max_v2").getAsInt());
      } else {
        instance.setMaxTracks(rootObject.get("track_max").getAsInt());
      }
      SettingsStore.getInstance().setRowCount(
        rootObject.get("track_hight").getAsInt());
      SettingsStore.getInstance().setLimit(
        rootObject.get("time_unit").getAsInt());
      SettingsStore.getInstance().setRatio(
        rootObject.get("time_unit_width").getAsFloat());
      SettingsStore.getInstance().setOffset(
        rootObject.get("ruler_hight").getAsInt());
      if (rootObject.has("text_too_long_threshold")) {
        SettingsStore.getInstance().setMinSize(
          rootObject.get("text_too_long_threshold").getAsInt());
      }
      instance.timeTotal = rootObject.get("time_total").getAsInt();
      // curr_time goes to Player.setTime, not to setCurrentTime.
      Player.getInstance().setTime(
        rootObject.get("curr_time").getAsLong());
      if ((rootObject.has("timelinepanewidth")) && 
        (rootObject.has("timelinepaneheight"))) {
        TimelinePanel.getInstance().setPreferredSize(new Dimension(
          rootObject.get("timelinepanewidth").getAsInt(), 
          rootObject.get("timelinepaneheight").getAsInt()));
      }
      
      if (rootObject.has("ID")) {
        ProjectState.getInstance().setProjectId(
          rootObject.get("ID").getAsString());
        LogBuffer.append2(new StringBuilder().append("ID=")
          .append(rootObject.get("ID").getAsString())
          .toString());
      }
      
      if (rootObject.has("exts")) {
        ProjectState.getInstance().setLoopStart(
          rootObject.get("exts").getAsLong());
      }
      if (rootObject.has("exte")) {
        ProjectState.getInstance().setLoopEnd(
          rootObject.get("exte").getAsLong());
      }
      if (rootObject.has("ctts")) {
        ProjectState.getInstance()
          .setStartTime(
          rootObject.get("ctts").getAsLong());
      }
      if (rootObject.has("ctte")) {
        ProjectState.getInstance().setEndTime(
          rootObject.get("ctte").getAsLong());
      }
      

      // A missing layer_visiable key or the value NULL shows every layer; otherwise each 1 turns a
      // layer on and any other token turns it off. 1@0@1@ splits into 1, 0 and 1 because split
      // drops trailing empty parts, so layers 0 to 2 are set and the rest keep their flags.
      if ((!rootObject.has("layer_visiable")) || 
        (rootObject.get("layer_visiable").getAsString().equals("NULL")))
      {
        instance.showAllLayers(true);
      } else {
        String[] flags = rootObject.get("layer_visiable")
          .getAsString().split("@");
        for (int i = 0; (i < instance.layerVisible.length) && 
              (i < flags.length); i++) {
          if (flags[i].equals("1")) {
            instance.layerVisible[i] = true;
          } else
            instance.layerVisible[i] = false;
        }
      }
      JsonArray blocksArray = rootObject.getAsJsonArray("BLOCKS");
      for (int i = 0; i < blocksArray.size(); i++) {
        JsonObject obj = blocksArray.get(i).getAsJsonObject();
        TimelineBlock block = new TimelineBlock("");
        block.setName(obj.get("name").getAsString());
        block.startTime = obj.get("time_start").getAsLong();
        block.endTime = obj.get("time_end").getAsLong();
        block.group = obj.get("group").getAsInt();
        if (rootObject.has("atpjfile_version")) {
          block.getLineInfo().fromJson(
            obj.get("format").getAsJsonObject(), 
            rootObject.get("atpjfile_version")
            .getAsString(), isPro);
        }
        else {
          block.getLineInfo().fromJson(
            obj.get("format").getAsJsonObject(), 
            rootObject.get("version").getAsString(), false);
        }
        block.setText(URLDecoder.decode(obj.get("text").getAsString(), "UTF-8"));
        if (obj.has("translation")) {
          block.setStyle(URLDecoder.decode(obj.get("translation")
            .getAsString(), "UTF-8"));
        }
        if (obj.has("ishiden")) {
          block.setHidden(obj.get("ishiden").getAsBoolean());
        }
        if (obj.has("aul")) {
          block.setFadeIn(obj.get("aul").getAsInt());
        }
        if (obj.has("aulp")) {
          block.setFadeOut(obj.get("aulp").getAsInt());
        }
        // addBlock uses the panel's addItem path, as in mergeBlocksFromFile; these additions are
        // not recorded as commands.
        addBlock(block, obj.get("layer").getAsInt(), false);
      }
      // Links are set in a second pass so a child stored after its parent already exists when
      // looked up.
      for (int i = 0; i < blocksArray.size(); i++) {
        JsonObject obj = blocksArray.get(i).getAsJsonObject();
        if (obj.has("children")) {
          TimelineBlock main = instance.findBlockByName(obj.get("name")
            .getAsString());
          String[] names = obj.get("children").getAsString().split("@@@");
          for (int j = 0; j < names.length; j++) {
            main.addChild(instance.findBlockByName(names[j]));
          }
        }
      }
      if (rootObject.has("MARKS")) {
        JsonArray marksArray = rootObject.getAsJsonArray("MARKS");
        for (int i = 0; i < marksArray.size(); i++) {
          JsonObject obj2 = marksArray.get(i).getAsJsonObject();
          MarkerLabel marker = new MarkerLabel();
          marker.setTime(obj2.get("mark_time").getAsLong());
          marker.setSizeMode(obj2.get("mark_type").getAsInt());
          if (obj2.has("comment"))
            marker.setName(URLDecoder.decode(obj2.get("comment")
              .getAsString(), "UTF-8"));
          CaptionList.getInstance().add2(marker);
        }
      }
      MainTabPanel.getInstance().panelHome
        .setText(URLDecoder.decode(rootObject.get("timetext")
        .getAsString(), "UTF-8"), true);
      
      if (rootObject.has("ASSSTYLES")) {
        // A stored style list replaces all current styles.
        AssStyleManager.getInstance().clear();
        JsonArray assstyles = rootObject.getAsJsonArray("ASSSTYLES");
        
        for (int i = 0; i < assstyles.size(); i++) {
          JsonObject obj3 = assstyles.get(i).getAsJsonObject();
          AssStyleManager.getInstance().addStyle(AssStyle.parse(
            URLDecoder.decode(
            obj3.get("ass_string").getAsString(), "UTF-8")));
        }
      }
      if (rootObject.has("ass_type")) {
        SettingsStore.getInstance().setMode(
          rootObject.get("ass_type").getAsString());
      }
      if (rootObject.has("ass_auto_fade")) {
        SettingsStore.getInstance().setVisible(
          rootObject.get("ass_auto_fade").getAsBoolean());
      }
      if (rootObject.has("ass_fade_time")) {
        SettingsStore.getInstance().setFrameLimit(
          rootObject.get("ass_fade_time").getAsInt());
      }
      if (rootObject.has("ass_scaled_border_shadow")) {
        SettingsStore.getInstance().setEnabled(
          rootObject.get("ass_scaled_border_shadow").getAsBoolean());
      }
      if (rootObject.has("en_progress_bar")) {
        SettingsStore.getInstance().setReady(
          rootObject.get("en_progress_bar").getAsBoolean());
      }
      

      // index is taken from the file, so groups are restored under their saved numbers.
      if (rootObject.has("GROUPSETTINGS")) {
        JsonArray array = rootObject.get("GROUPSETTINGS")
          .getAsJsonArray();
        for (int i = 0; i < array.size(); i++) {
          JsonObject group = array.get(i).getAsJsonObject();
          int index = group.get("index").getAsInt();
          GroupStore.getInstance().setGroupVisible(index, 
            group.get("visible").getAsBoolean());
          if (group.has("main_style")) {
            GroupStore.getInstance().setGroupName(index, 
              group.get("main_style").getAsString());
          }
        }
      }
      if (rootObject.has("default_group")) {
        GroupStore.getInstance().setDefaultGroup(
          rootObject.get("default_group").getAsInt());
      }
      
      JsonObject xmlObject;
      if (rootObject.has("XmlSettings")) {
        xmlObject = rootObject.getAsJsonObject("XmlSettings");
        if (xmlObject.has("XmlRenderStyle")) {
          AssStyle ass = AssStyle.parse(URLDecoder.decode(
            xmlObject.get("XmlRenderStyle").getAsString(), 
            "UTF-8"));
          
          ResolutionPresets.getInstance().setRenderStyle(ass);
        }
        if (xmlObject.has("XmlPreviewText")) {
          ResolutionPresets.getInstance().setPreviewText(URLDecoder.decode(xmlObject.get("XmlPreviewText").getAsString(), "UTF-8"));
        }
        if (xmlObject.has("XmlOutputPath")) {
          ResolutionPresets.getInstance().setOutputPath(URLDecoder.decode(xmlObject.get("XmlOutputPath").getAsString(), "UTF-8"));
        }
        if (xmlObject.has("XmlSeqName")) {
          ResolutionPresets.getInstance().setSeqName(URLDecoder.decode(xmlObject.get("XmlSeqName").getAsString(), "UTF-8"));
        }
        if (xmlObject.has("XmlFramerate")) {
          ResolutionPresets.getInstance()
            .setFramerate(
            xmlObject.get("XmlFramerate").getAsFloat());
        }
        if (xmlObject.has("XmlWidth")) {
          ResolutionPresets.getInstance().setWidth(
            xmlObject.get("XmlWidth").getAsInt());
        }
        if (xmlObject.has("XmlHeight")) {
          ResolutionPresets.getInstance().setHeight(
            xmlObject.get("XmlHeight").getAsInt());
        }
      }
      

      if (rootObject.has("AREAS")) {
        xmlObject = rootObject.get("AREAS").getAsJsonObject();
        int areaFilterType = xmlObject.get("type").getAsInt();
        // Only type 1 area data is read; each filter is appended to the existing list before
        // clearVideoFilters(false) runs.
        if (areaFilterType == 1) {
          JsonArray dataArray = xmlObject.get("data")
            .getAsJsonArray();
          for (Iterator it = dataArray.iterator(); it.hasNext();) {
            JsonElement item = (JsonElement)it.next();
            DelogoRegion filter = new DelogoRegion(item
              .getAsJsonObject().get("ft").getAsInt());
            filter.setVisible(item.getAsJsonObject()
              .get("en").getAsBoolean());
            filter.setActive(item.getAsJsonObject()
              .get("in").getAsBoolean());
            filter.setRegion(item.getAsJsonObject()
              .get("x").getAsInt(), item
              .getAsJsonObject().get("y").getAsInt(), 
              item.getAsJsonObject().get("w")
              .getAsInt(), item.getAsJsonObject().get("h")
              .getAsInt());
            ProjectState.getInstance().getVideoFilters().add(filter);
          }
          ProjectState.getInstance().clearVideoFilters(false);
        }
      }
      if (rootObject.has("Watermark")) {
        JsonObject watermark = rootObject.get("Watermark")
          .getAsJsonObject();
        FileChooser filter = new FileChooser(URLDecoder.decode(
          watermark.get("src").getAsString(), "UTF-8"));
        filter.setEnabled(watermark.get("en").getAsBoolean());
        filter.setOffset(watermark.get("x").getAsInt(), 
          watermark.get("y").getAsInt());
        filter.setOpacity(watermark.get("o").getAsInt());
        filter.setScale(watermark.get("s").getAsFloat());
        ProjectState.getInstance().setAudioFilter(filter);
      }
      if (rootObject.has("DEINT")) {
        ProjectState.getInstance().setVfEnabled(
          rootObject.get("DEINT").getAsBoolean());
      }
      if (rootObject.has("TextFilters")) {
        JsonArray filtersArray = rootObject.getAsJsonArray("TextFilters");
        for (Iterator it1 = filtersArray.iterator(); it1.hasNext();) {
          JsonElement item1 = (JsonElement)it1.next();
          JsonObject textFilter = item1.getAsJsonObject();
          // Type 1 tags hold only text; any other type also reads rep, which saveProject writes
          // only when the tag's value is non-null.
          if (textFilter.get("type").getAsByte() == 1) {
            Tag tag = new Tag(URLDecoder.decode(textFilter.get("text")
              .getAsString(), "UTF-8"));
            ProjectState.getInstance().getAudioFilters().add(tag);
          }
          else {
            Tag tag = new Tag(URLDecoder.decode(textFilter.get("text")
              .getAsString(), "UTF-8"), 
              textFilter.get("type").getAsByte(), 
              URLDecoder.decode(textFilter.get("rep")
              .getAsString(), "UTF-8"));
            ProjectState.getInstance().getAudioFilters().add(tag);
          }
        }
        
        ProjectState.getInstance().clearAudioFilters(false);
      }
      if (rootObject.has("ProjectComment")) {
        ProjectState.getInstance()
          .setTitle(
          URLDecoder.decode(rootObject.get("ProjectComment")
          .getAsString(), "UTF-8"));
      }
      if (rootObject.has("UCS")) {
        ProjectState.getInstance().setLooping(
          rootObject.get("UCS").getAsBoolean());
      }
      if (rootObject.has("OnlineTasks")) {
        JsonArray filtersArray = rootObject
          .getAsJsonArray("OnlineTasks");
        for (Iterator it2 = filtersArray.iterator(); it2.hasNext();) {
          JsonElement item2 = (JsonElement)it2.next();
          ProjectState.getInstance().addEntry(
            item2.getAsJsonObject());
        }
      }
      // LoadFinishThread is started before success is set, so it may run while this method is
      // still finishing.
      new LoadFinishThread(instance).start();
      result.addProperty("success", Boolean.valueOf(true));
    }
    catch (Exception e) {
      e.printStackTrace();
      result.addProperty("success", Boolean.valueOf(false));
    }
    loading = false;
    TimelinePanel.getInstance().refreshLayout();
    return result;
  }
  

  /**
   * Each call starts a new TrackUpdaterThread on the shared instance.
   */
  public final void startTrackUpdater()
  {
    new TrackUpdaterThread(instance).start();
  }
  

  /**
   * Each call starts a new WatcherThread on the shared instance.
   */
  public final void startWatcher()
  {
    new WatcherThread(instance).start();
  }
}
