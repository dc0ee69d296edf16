/*
 * English labels for an encoding settings dialog: container formats, video and audio sections,
 * rate control by CRF or bitrate, and notes for media without a video or audio stream. Each is a
 * public static field that other code reads when it builds its texts.
 */
package lang;

/** User-interface texts (English). Not final: the program may set them at start. */
public class Msgs {

	/**
	 * Starts with a space, so it reads right when appended straight after a codec name;
	 * videoCodecSuffix is built the same way.
	 */
	public static String audioCodecSuffix = " audio";
	public static String audioSectionTitle = "Audio";
	/**
	 * The label for the number field carries its unit, while bitrateModeOption names the same
	 * choice in the rate control list beside crfModeOption.
	 */
	public static String bitrateLabel = "Bitrate (kbps)";
	public static String bitrateModeOption = "Bitrate";
	public static String channelsLabel = "Channels";
	public static String codecLabel = "Codec";
	public static String containerTitle = "Container";
	public static String copyStreamText = "Copy the stream";
	public static String crfLabel = "CRF";
	public static String crfModeOption = "CRF";
	public static String encodeDialogTitle = "Encode settings";
	public static String flvText = "FLV";
	public static String frameRateLabel = "Frame rate";
	public static String invalidResolutionMessage = "Invalid resolution";
	public static String keepOriginalText = "Keep original";
	public static String levelLabel = "Level";
	/**
	 * Ends with a space so the media description can follow it directly.
	 */
	public static String mediaInfoPrefix = "Media: ";
	public static String mkvText = "MKV";
	public static String monoText = "Mono";
	public static String movText = "MOV";
	public static String mp4Text = "MP4";
	public static String noAudioText = "no audio";
	public static String noMediaText = "No media loaded";
	public static String noVideoText = "no video";
	public static String okButtonText = "OK";
	public static String presetLabel = "Preset";
	public static String profileLabel = "Profile";
	public static String rateModeLabel = "Rate control";
	public static String resolutionLabel = "Resolution";
	public static String sampleRateLabel = "Sample rate";
	public static String stereoText = "Stereo";
	public static String tsText = "TS";
	public static String videoCodecSuffix = " video";
	public static String videoEncoderTitle = "Video encoder";
	public static String videoSectionTitle = "Video";

}
