package app.res;

import java.util.HashMap;

/**
 * Store of named tool paths and values ("na.pt": the ffmpeg tool, "na.dm": the service domain),
 * filled by AppInitializer and the debug tools.
 */
public final class ResourceLoader {

	private static final HashMap<String, String> values = new HashMap<>();

	private ResourceLoader() {
	}

	public static synchronized String getPath(String key) {
		return values.get(key);
	}

	public static synchronized void setValue(String key, String value) {
		values.put(key, value);
	}
}
