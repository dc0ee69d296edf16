package app.timecode;

import java.util.Arrays;
import java.util.Observable;

/**
 * The block groups 1 to 7: the ASS style name and visibility of each group,
 * and the default group that new blocks join.
 * Observers are told "GROUP-S" (style name), "GROUP-V" (visibility), "GROUP-D" (default group).
 */
public final class GroupStore extends Observable {

	private static final int GROUPS = 7;
	private static final GroupStore instance = new GroupStore();

	private String[] names = new String[GROUPS + 1];
	private boolean[] visible = new boolean[GROUPS + 1];
	private int defaultGroup = 1;

	private GroupStore() {
		reset();
	}

	public static GroupStore getInstance() {
		return instance;
	}

	/** Back to the start state: every group on style "Default", visible, group 1 as default. */
	public final void reset() {
		Arrays.fill(names, "Default");
		Arrays.fill(visible, true);
		defaultGroup = 1;
		changed("GROUP-S");
		changed("GROUP-V");
		changed("GROUP-D");
	}

	public final String getGroupName(int group) {
		return names[group];
	}

	public final void setGroupName(int group, String name) {
		names[group] = name;
		changed("GROUP-S");
	}

	public final boolean isGroupVisible(int group) {
		return visible[group];
	}

	public final void setGroupVisible(int group, boolean v) {
		visible[group] = v;
		changed("GROUP-V");
	}

	public final int getDefaultGroup() {
		return defaultGroup;
	}

	public final void setDefaultGroup(int group) {
		defaultGroup = group;
		changed("GROUP-D");
	}

	/** The style names of groups 1 to 7, for undo. */
	public final String[] getValues() {
		return Arrays.copyOfRange(names, 1, GROUPS + 1);
	}

	public final void setValues(String[] values) {
		System.arraycopy(values, 0, names, 1, GROUPS);
		changed("GROUP-S");
	}

	private void changed(String what) {
		setChanged();
		notifyObservers(what);
	}
}
