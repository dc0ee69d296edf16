package files;

import app.subtitle.AppUtils;

import java.io.File;

/**
 * Locates the recorder's audio files: tools/audio/&lt;folder&gt;/&lt;name&gt;
 * ("input" holds the shipped test tone, "output" the saved recordings).
 */
public final class AudioFiles {

	private AudioFiles() {
	}

	public static File resolve(String folder, String name) {
		File dir = new File(new File(AppUtils.getToolsDirectory(false), "audio"), folder);
		dir.mkdirs();
		return new File(dir, name);
	}
}
