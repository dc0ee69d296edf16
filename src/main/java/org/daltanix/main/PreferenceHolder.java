package org.daltanix.main;

import java.util.Observable;

/**
 * Editing state of the main window: the timeline tool (0 select, 2000 free
 * create, 100 cut, 101 cut characters, 10 link, 11 swap), the direction of the
 * cut tool, snapping, ripple and whether the text preview follows the mouse.
 * Observers get "Tool-Change", "Snap-Change" or "Follow-Change".
 */
public final class PreferenceHolder extends Observable {
	private static final PreferenceHolder instance = new PreferenceHolder();

	private int mode = 0;
	private MoveMode moveMode = MoveMode.NORMAL;
	private boolean snapEnabled = true;
	private boolean rippleEnabled = false;
	private boolean followEnabled = true;

	private PreferenceHolder() {
	}

	public static PreferenceHolder getInstance() {
		return instance;
	}

	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
		setChanged();
		notifyObservers("Tool-Change");
	}

	public final MoveMode getMoveMode() {
		return moveMode;
	}

	public final void setMoveMode(MoveMode moveMode) {
		this.moveMode = moveMode;
	}

	public final boolean isSnapEnabled() {
		return snapEnabled;
	}

	public final void setSnapEnabled(boolean snapEnabled) {
		this.snapEnabled = snapEnabled;
		setChanged();
		notifyObservers("Snap-Change");
	}

	public final boolean isRippleEnabled() {
		return rippleEnabled;
	}

	public final void setRippleEnabled(boolean rippleEnabled) {
		this.rippleEnabled = rippleEnabled;
	}

	public final boolean isFollowEnabled() {
		return followEnabled;
	}

	public final void setFollowing(boolean followEnabled) {
		this.followEnabled = followEnabled;
		setChanged();
		notifyObservers("Follow-Change");
	}
}
