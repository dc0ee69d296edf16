package app.timecode;

import java.util.Observable;

/**
 * The Playhead represents 'position', it will notify 
 * the interested Observers for any position changes.
 * 
 */

public final class Playhead extends Observable {

	private long position = 0L;

	/**
	 * The constructor sets the position without notifying observers.
	 */
	public Playhead(long p) {
		position = p;
		}

	/**
	 * Get value of Playhead position
	 * 
	 * @return position : long
	 */
	public final synchronized long getPosition() {
		return position;
		}

	/**
	 * Set Playhead position 
	 * if new position is different than current object will be 'changed' and Observers notified
	 * otherwise nothing send out.
	 * 
	 * @param p - the new position value
	 */
	public final synchronized void setPosition(long p) {
		// Setting the current value again notifies nobody. Observers run on the calling thread
		// while this Playhead's lock is held.
		if (position != p) {
			position = p;

			setChanged();
			notifyObservers();
			}
		}

}// end of Playhead
