package app.timecode;

import app.settings2.SettingsStore;
import app.subtitle.StringUtils2;
import app.tracks.CommandHistory;
import app.tracks.EditCommand;
import app.ui.TimelinePanel;
import app.ui2.MarkerLabel;
import util.SubtitleExporter;

import java.util.Collections;
import java.util.Vector;

/**
 * CaptionList class
 * - List holds MarkerLabel objects 
 * - List handles the MarkerLabel operations - add / remove / find ..
 * 
 */

public final class CaptionList {

	/**
	 * Raw Vector whose elements are cast to MarkerLabel everywhere below; anything else added
	 * through getItems breaks those casts.
	 */
	private Vector items = new Vector();

	/**
	 * Constructor
	 */
	private CaptionList() {
		}

	/**
	 * in the singleton method instance is first needed - let the JVM create it and this will also ensure that it is truly
	 * a singleton. 
	 */
	private static final CaptionList INSTANCE = new CaptionList();
		
	/**
	 * singleton method, we only allow ONE caption list
	 */
	public static CaptionList getInstance() { 
		return INSTANCE; 
		}

	/** getItems */
	public final Vector getItems() {
		// Returns the live list, not a copy, so callers' changes affect this singleton directly.
		return this.items;
	}

	/** getItems sorted */
	public final Vector getSortedItems() {
		// Sorts the shared list in place, so later getItems calls also see this order; elements
		// must be Comparable.
		Collections.sort(this.items);
		return this.items;
	}

	/** findNearest */
	public final MarkerLabel findNearest(long pos, int direction) {
		
		if (this.items.size() == 0) 
			return null;
		
  	// Each loop below returns the first hit from one end, so the result is the nearest marker only
  	// when this sort orders by getTime.
  	Collections.sort(this.items);

		/** search backward */
		if (direction < 0) {
			// Strict comparisons: a marker exactly at pos is never returned, in either direction.
			for (int i = items.size() - 1;i >= 0;i--) {
				if (((MarkerLabel) this.items.get(i)).getTime() < pos) {
					return (MarkerLabel) this.items.get(i);
					}
	    		}
			return null;
			}

		/** search forward */
		if (direction > 0) {
			for (int i = 0;i < items.size();i++) {
				if (((MarkerLabel) this.items.get(i)).getTime() > pos) {
					return (MarkerLabel) this.items.get(i);
					}
				}
			return null;
			}

		/** no direction given */
		return null;
		}

	/** findByName */
 	public final MarkerLabel findByName(String lt) {
 
 		// Matches on getMarkerId, not the component name; the first match wins.
 		for (int i = 0;i < this.items.size();i++) {	
	 		if (((MarkerLabel) this.items.get(i)).getMarkerId().equals(lt)) {
	 			return (MarkerLabel) this.items.get(i);
	 			}
	 		}
				 
	 	return null;
	 	}

	/** clear */
	public final void clear() {
		MarkerLabel ml;

		// Each label must still have a parent here. Unlike remove2 and toggle, no EditCommand is
		// executed.
		for (int i = 0;i < this.items.size();i++) {
			ml = (MarkerLabel) this.items.get(i);
			ml.setVisible(false);
			ml.getParent().remove(ml);
		}
		
		this.items.removeAllElements();
		}

	/** remove */
	public final void remove2(MarkerLabel ml) {
		ml.setVisible(false);
		ml.getParent().remove(ml);
		this.items.removeElement(ml);

		final EditCommand ecmd = new EditCommand(ml, "delete");
		CommandHistory.execute(ecmd);
		}

	/** toggle */
 	public final void toggle(long ms, int x) {
 
 		/** is key already occupied */
	 	MarkerLabel ml = null;
	 	
 		for (int i = 0;i < this.items.size();i++) {
	 		// Exact millisecond equality; a marker 1 ms away counts as a different key.
	 		if (((MarkerLabel) this.items.get(i)).getTime() == ms) { 
	 			ml = (MarkerLabel) this.items.get(i);
	 			break;
	 			}
	 		}

 			if (ml != null) {
	 		/** same key, same type - then delete */
	 		if (ml.getSizeMode() == x) {
		 		ml.setVisible(false);
		 		ml.getParent().remove(ml);
		 		this.items.removeElement(ml);

		 		final EditCommand ecmd = new EditCommand(ml, "delete");
		 		CommandHistory.execute(ecmd);
		 		}	
	 		/** same key but type changed */
	 		else {
	 			// Keep this order: the command is built while the old size mode is still set, then
	 			// refreshed after the change.
	 			EditCommand ecmd = new EditCommand(ml, "edit");
	 			ml.setSizeMode(x); // changes type
	 			ecmd.refresh(ml);
	 			CommandHistory.execute(ecmd);
	 			}
	 		}
	 	else {
	 		/** new one */
	        final MarkerLabel nml = new MarkerLabel();
	 		nml.setTime(ms);
	 		nml.setSizeMode(x);
	 	    // Same placement as add2: frame of ms minus 4 across, settings offset minus 14 down;
	 	    // e.g. frame 100 gives x 96.
	 	    nml.setLocation(SubtitleExporter.msToFrame(ms) - 4, SettingsStore.getInstance().getOffset() - 14);
	 		TimelinePanel.getInstance().add(nml);
	 		if (!StringUtils2.isBlank(null)) 
	 			nml.setName(null);

	 		this.items.add(nml);

	 		final EditCommand ecmd = new EditCommand(nml, "add");
	 		CommandHistory.execute(ecmd);
	 		}
	 	}

 	/** add */
	public final void add2(MarkerLabel ml) {
		// Adds and places the label without executing an EditCommand.
		this.items.add(ml);
		ml.setLocation(SubtitleExporter.msToFrame(ml.getTime()) - 4, SettingsStore.getInstance().getOffset() - 14);
		TimelinePanel.getInstance().add(ml);
		}

	}
