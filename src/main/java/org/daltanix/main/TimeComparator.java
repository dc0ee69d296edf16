/*
 * ProjectState.findEntryByType sorts with this, so its scan meets higher "time" values first. An
 * entry without "time" makes get return null and throw.
 */
package org.daltanix.main;

import com.google.gson.JsonObject;

import java.util.Comparator;

/**
 * Sorts entries by their "time" value, latest first.
 * 
 */
final class TimeComparator implements Comparator<JsonObject> {

    TimeComparator(ProjectState projectState) {
    }

    public int compare(JsonObject entry1, JsonObject entry2) {
        if (entry1.get("time").getAsLong() > entry2.get("time").getAsLong()) {
            return -1;
        }
        if (entry1.get("time").getAsLong() < entry2.get("time").getAsLong()) {
            return 1;
        }
        return 0;
    }
}
