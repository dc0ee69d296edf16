package app.init;

import app.res.ResourceLoader;
import util.SubtitleExporter;

/**
 * Initializes the resources that saving and exporting use: the tool paths in ResourceLoader.
 */
public final class AppInitializer {

	private AppInitializer() {
	}

	public static void initialize() {
		ResourceLoader.setValue("na.pt", SubtitleExporter.getFfmpegPath());
	}
}
