/*
 * Holds the English labels of the menus and their items as public static fields, one string each,
 * which the program can overwrite at start. Each field holds a plain String, so a component given
 * one of them keeps that text. Assigning the field later does not change components already built.
 */
package lang;

/** User-interface texts (English). Not final: the program may set them at start. */
public class MenuStrings {

	/**
	 * Each field is set from a literal, so the order of the declarations does not matter.
	 */
	public static String announcements = "Announcements";
	public static String clearCache = "Clear the cache";
	public static String detectSpeech = "Detect speech...";
	public static String edit = "Edit";
	public static String export = "Export";
	public static String feedback = "Feedback";
	public static String file = "File";
	public static String freeMemory = "Free memory";
	public static String guide = "User guide";
	public static String help = "Help";
	public static String homepage = "Homepage";
	public static String importAss = "Import ASS subtitles...";
	public static String importSrt = "Import SRT subtitles...";
	public static String importLrc = "Import LRC lyrics...";
	public static String playbackSpeed = "Playback speed";
	public static String videoAv1 = "Video (AV1)...";
	public static String videoMkvMux = "Video with subtitle track (MKV)...";
	public static String audioExport = "Audio...";
	public static String snapshot = "Snapshot of the current frame";
	public static String batchSnapshots = "Snapshots at the markers...";
	public static String markRtl = "Mark right-to-left text in the selected blocks";
	public static String media = "Media";
	public static String mediaInfo = "Media information...";
	public static String movExport = "Transparent subtitles (MOV)...";
	public static String openTempFolder = "Open the temporary folder";
	public static String optimize = "Optimization tips";
	public static String preferences = "Preferences...";
	public static String runTask = "Cut audio clips of all blocks";
	public static String saveProjectAs = "Save project as...";
	public static String settings = "Settings";
	public static String specialCharacters = "Special characters...";
	/**
	 * The symbols are part of the label; assigning a translation replaces the whole string,
	 * symbols included.
	 */
	public static String splitByMarkers = "Split blocks at the separator ⊂↹⊃";
	public static String startProcess = "Check the external tools";
	public static String startWorker = "Reload all audio clips";
	public static String timecodeImport = "Import timecodes...";
	public static String timeline = "Timeline";
	public static String tools = "Tools";
	public static String translationHelper = "Translation helper";
	public static String videoDnxhd = "Video (DNxHD)...";
	public static String videoDnxhr = "Video (DNxHR)...";
	public static String videoExtended = "Video (extended)...";
	public static String videoH264 = "Video (H.264)...";
	public static String videoH264Hw = "Video (H.264, hardware)...";
	public static String videoProres = "Video (ProRes)...";
	public static String videoX265 = "Video (H.265)...";

}
