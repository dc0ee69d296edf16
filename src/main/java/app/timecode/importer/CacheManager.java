package app.timecode.importer;

import app.subtitle.AppUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Clears the cached audio under "Temp Audio": the folder of the given project, or with null
 * the folders of every project except the one that is open.
 */
public final class CacheManager {

	public static void clear(String projectId) {
		File current = AppUtils.getTempAudioDirectory(null);
		if (projectId != null) {
			FileUtils.deleteQuietly(AppUtils.getTempAudioDirectory(projectId));
			return;
		}
		File[] folders = current.getParentFile().listFiles();
		if (folders == null)
			return;
		for (File folder : folders) {
			if (!folder.equals(current))
				FileUtils.deleteQuietly(folder);
		}
	}
}
