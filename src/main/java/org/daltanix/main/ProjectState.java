/*
 * Holds one shared, observable record of the open project. It keeps the project file, source
 * media, modified flag, resolution, start/end and loop ranges, JSON entries, and filter lists.
 * Setters notify observers with no argument, while filter changes pass "VF". reset() restores
 * defaults through those same setters, so observers get each notification while isResetting()
 * reports true. Setting a source starts a background media probe.
 */
package org.daltanix.main;

import app.timecode.BlockTimeline;
import app.timecode.CaptionList;
import app.transcode.AudioHolder;
import app.transcode.FileChooser;
import app.transcode.MediaProbeThread;
import app.ui.MainTabPanel;

import com.google.gson.JsonObject;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Observable;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds references to all of the project's pieces.
 *
 */
public final class ProjectState extends Observable {

    /**
     * Created when the class loads, so getInstance() never returns null.
     */
    private static ProjectState instance = new ProjectState();

    /**
     * A new random id is made on construction and on each reset(). setProjectId can replace it.
     */
    private String projectId = UUID.randomUUID().toString();

    private File projectFile;
    private MediaFile source;

    private boolean modified = false;
    private Dimension resolution = new Dimension(1280, 720);
    
    /**
     * -1 means unset. The setters keep an end value at least 1000 above its start.
     */
    private long startTime = -1;
    private long endTime = -1;
    
    /**
     * The loop range follows the same -1 and 1000-gap rules as the start/end range.
     */
    private long loopStart = -1;
    private long loopEnd = -1;
    private boolean looping = false;

    /**
     * addEntry keeps these unique by equals. findEntryByType re-sorts this list in place.
     */
    private ArrayList<JsonObject> entries = new ArrayList<>();

    // Filter fields; changes notify observers with "VF".
    private boolean vfEnabled = false;
    
    /**
     * isUntouched() reads this list's size, and clearVideoFilters empties it.
     */
    private ArrayList videoFilters = new ArrayList<>(1);
    
    /**
     * The single audio filter.
     */
    private FileChooser audioFilter;
    private ArrayList audioFilters = new ArrayList<>(1);

    private String title = "";

    /**
     * True only during reset(), so observers reached through its setters can tell a reset from an
     * edit.
     */
    private boolean resetting = false;
    
    /**
     * Get the ProjectState singleton object.
     * @return ProjectState.instance 
     */
    public static ProjectState getInstance() {
        return ProjectState.instance;
    }
    
    public final void reset() {
    	
    	// This is set before any setter runs, so every notification in the reset sees it as true.
    	this.resetting = true;
    	
        this.projectId = UUID.randomUUID().toString();

        // setProjectFile does not notify observers. setSource(null) does notify, and it clears the
        // cached audio holder.
        this.setProjectFile(null);
        this.setSource(null);
        this.setTitle("");

        this.setLoopStart(-1);
        this.setLoopEnd(-1);
        this.setStartTime(-1);
        this.setEndTime(-1);
        this.setResolution(1280, 720);
        
        // looping and the entries list are changed directly, with no notification.
        this.looping = false;
        
        this.entries.clear();
        
        this.setVfEnabled(false);
        this.clearVideoFilters(true);
        this.setAudioFilter(null);
        this.clearAudioFilters(true);
        
        // This notifies observers only if the project was marked modified.
        this.setModified(false);
        
        // This second call returns early, because the earlier call already left the size at
        // 1280x720.
        this.setResolution(1280, 720);
        
    	this.resetting = false;
    }
    
    public final boolean isResetting() {
    	return this.resetting;
    }
    
    public final String getProjectId() {
        return this.projectId;
    }

    public final void setProjectId(String id) {
        this.projectId = id;
    }
    
    /**
     * Returns true only if all of these are empty: timeline blocks, caption items, home panel text
     * (blank text counts as empty), entries, both filter lists, and the single audio filter.
     */
    public final boolean isUntouched(boolean senpai) {
        if (BlockTimeline.getInstance().getBlocks().size() > 0) {
            return false;
        }
        if (CaptionList.getInstance().getItems().size() > 0) {
            return false;
        }
        if (!StringUtils.isBlank(MainTabPanel.getInstance().panelHome.getText())) {
            return false;
        }
        if (this.entries.size() > 0) {
            return false;
        }
        if (this.videoFilters.size() > 0) {
            return false;
        }
        if (this.audioFilter != null) {
            return false;
        }
        if (this.audioFilters.size() > 0) {
            return false;
        }
        return true;
    }

    public final File getProjectFile() {
        return this.projectFile;
    }

    public final void setProjectFile(File projectFile) {
        this.projectFile = projectFile;
    }

    public final MediaFile getSource() {
        return this.source;
    }

    public final void setSource(MediaFile source) {
        this.source = source;
        // Cleared on every call, including null, before observers are notified.
        AudioHolder.instance = null;

        // Probe the new source in the background.
        if (source != null) {
            // The probe runs on its own thread, so the observers notified below may run before it
            // finishes.
            MediaProbeThread mediaProbeThread = new MediaProbeThread(this.source.getFile());
            mediaProbeThread.start();
        }
        
        this.setChanged();
        this.notifyObservers();
    }

    public final boolean isModified() {
        return this.modified;
    }

    public final void setModified(boolean modified) {
    	
    	// Returning early keeps observers from being told about a value that did not change.
    	if (modified == this.modified) {
    		// No change.
    		return;
    	}
    	
        this.modified = modified;
        
        this.setChanged();
        this.notifyObservers();
    }

    public final Dimension getResolution() {
        return this.resolution;
    }

    /**
     * Resets the resolution to 1280x720; the arguments are not used.
     * @param width
     * @param height
     */
    private void setResolution(int width, int height) {
        
        // This also returns without notifying. Otherwise the shared Dimension is resized in place,
        // so anyone holding getResolution() sees 1280x720.
        if (1280 == this.resolution.width && 720 == this.resolution.height) {
            return;
        }
        
        this.resolution.setSize(1280, 720);
        
        this.setChanged();
        this.notifyObservers();
    }
    
    public final String getTitle() {
    	return this.title;
    }

    /**
     * 
     * @param title Null is stored as an empty string.
     */
    public final void setTitle(String title) {
    	
    	if (title == null) {
    		this.title = "";
    	}
    	else {
    		this.title = title;
    	}
    	
        // Notifies observers even when the title is unchanged.
        this.setChanged();
        this.notifyObservers();
    }
    
    public final long getStartTime() {
        return this.startTime;
    }

    public final void setStartTime(long startTime) {
    	
    	// Zero or a negative value stores -1 and always notifies, even if the value was already
    	// -1. endTime is left alone.
    	if (startTime <= 0) {
    		this.startTime = -1;
    		
    	    this.setChanged();
    	    this.notifyObservers();
    	    
    		return;
    	}
    	
    	// With end 5000, a new start of 4500 is above 4000, so end is cleared to -1. When end is
    	// already -1, no positive start clears it.
    	if (startTime > (this.endTime - 1000)) {
    		this.endTime = -1;
    	}
    	
    	// This check comes after the end check, so repeating the same start can clear the end
    	// without notifying observers.
    	if (startTime == this.startTime) {
    		// No change.
    		return;
    	}
    	
        this.startTime = startTime;
        
	    this.setChanged();
	    this.notifyObservers();
	    
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final void setEndTime(long endTime) {

    	if (endTime <= 0) {
    		
    		this.endTime = -1;
    		
    	    this.setChanged();
    	    this.notifyObservers();
    	    
    		return;
    	}
    	
    	// With end 300 and start 2500, end first rises to 1000, then to 3500. With start -1, start
    	// + 1000 is 999, so only the 1000 floor applies.
    	if (endTime < 1000) {
    		endTime = 1000;
    	}
    	
    	if (endTime < (this.startTime + 1000)) {
    		endTime = (this.startTime + 1000);
    	}
    	
    	if (endTime == this.endTime) {
    		// No change.
    		return;
    	}
    	
        this.endTime = endTime;
        
	    this.setChanged();
	    this.notifyObservers();
    }
    
    public final long getLoopStart() {
        return this.loopStart;
    }

    /**
     * Applies the same rules as setStartTime to the loop range.
     */
    public final void setLoopStart(long loopStart) {
    	
    	if (loopStart <= 0) {
    		this.loopStart = -1;

    	    this.setChanged();
    	    this.notifyObservers();
    	    
    		return;
    	}
    	
    	if (loopStart > (this.loopEnd - 1000)) {
    		this.loopEnd = -1;
    	}
    	
    	if (loopStart == this.loopStart) {
    		// No change.
    		return;
    	}
    	
        this.loopStart = loopStart;
        
	    this.setChanged();
	    this.notifyObservers();
	    
    }

    public final long getLoopEnd() {
        return this.loopEnd;
    }

    /**
     * Applies the same clamping as setEndTime to the loop range. For example, 200 with loop start
     * -1 becomes 1000.
     */
    public final void setLoopEnd(long loopEnd) {

    	if (loopEnd <= 0) {
    		
    		this.loopEnd = -1;
    		
    	    this.setChanged();
    	    this.notifyObservers();
    	    
    		return;
    	}
    	
    	if (loopEnd < 1000) {
    		loopEnd = 1000;
    	}
    	
    	if (loopEnd < (this.loopStart + 1000)) {
    		loopEnd = (this.loopStart + 1000);
    	}
    	
    	if (loopEnd == this.loopEnd) {
    		// No change.
    		return;
    	}
    	
        this.loopEnd = loopEnd;
        
	    this.setChanged();
	    this.notifyObservers();
	    
    }
    
    public final boolean isLooping() {
        return this.looping;
    }

    /**
     * Changes looping without notifying observers.
     */
    public final void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Add an entry to the project.
     * @param timestamp
     * @return Whether or not the entry was added.
     */
    public final boolean addEntry(JsonObject timestamp) {
        
        if (timestamp == null) {
            return false;
        }
        
        Iterator<JsonObject> entriesIterator = this.entries.iterator();
        JsonObject entry;
        
        // Make sure the entry is unique.
        while (entriesIterator.hasNext()) {
            // Gson's JsonObject.equals compares members, so an entry with the same content counts
            // as a duplicate.
            if ((entry = entriesIterator.next()).equals(timestamp)) {
                return false;
            }
        }
        
        this.entries.add(timestamp);

        // Every accepted entry writes a backup at once, on the calling thread.
        AutoSaveThread.saveBackup();
        
        return true;
    }
    
    /**
     * Sorts the entries and returns the first one of type 15; the argument is not used.
     * @param entryType
     * @return
     */
    public final JsonObject findEntryByType(int entryType) {
        
        // This sorts the live list returned by getEntries, so higher "time" values come first. The
        // first type-15 entry found is therefore the one with the largest time. An entry missing
        // "type" or "time" throws here.
        Collections.sort(this.entries, new TimeComparator(this));
        
        Iterator<JsonObject> entriesIterator = this.entries.iterator();
        JsonObject entry;
        
        while (entriesIterator.hasNext()) {
            entry = entriesIterator.next();
            if (entry.get("type").getAsInt() == 15) {
                return entry;
            }
        }
        
        return null;
    }
    
    /**
     * Returns the live list, not a copy. Changes made through it skip the uniqueness check and
     * send no notification.
     */
    public final ArrayList<JsonObject> getEntries() {
        return this.entries;
    }

    public final boolean isVfEnabled() {
        return this.vfEnabled;
    }

    public final void setVfEnabled(boolean enabled) {
    	if (this.vfEnabled != enabled) {
    		this.vfEnabled = enabled;
    		this.setChanged();
    		this.notifyObservers("VF");
    	}
    }

    /**
     * 
     * @return Returns the array of video filters.
     */
    public final ArrayList getVideoFilters() {
        return this.videoFilters;
    }
    
    /**
     * 
     * @param newArray Whether to empty the list before notifying observers.
     */
    public final void clearVideoFilters(boolean newArray) {
        // Passing false notifies without clearing, so observers can re-read the current list.
        if (newArray) {
            this.videoFilters.clear();
        }
        
        this.setChanged();
        this.notifyObservers("VF");
    }
    
    public final FileChooser getAudioFilter() {
        return this.audioFilter;
    }

    public final void setAudioFilter(FileChooser audioFilter) {
    	
    	// Only a null-to-null call is skipped. Setting the same non-null filter again still
    	// notifies.
    	if (this.audioFilter == null && audioFilter == null) {
    		// No change.
    		return;
    	}
    	
        this.audioFilter = audioFilter;
        
        this.setChanged();
        this.notifyObservers("VF");
    }
    
    /**
     * 
     * @return Returns the array of audio filters.
     */
    public final ArrayList getAudioFilters() {
        return this.audioFilters;
    }
    
    /**
     * 
     * @param newArray Whether to empty the list before notifying observers.
     */
    public final void clearAudioFilters(boolean newArray) {
        if (newArray) {
            this.audioFilters.clear();
        }
        
        this.setChanged();
        // Unlike clearVideoFilters, this notifies with no "VF" argument.
        this.notifyObservers();
    }
    
}
