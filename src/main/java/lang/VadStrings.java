/*
 * English labels of the voice detection panel: its title, the detect button and its tip, the
 * progress text, and the names of its level and timing settings.
 */
package lang;

/** User-interface texts (English). Not final: the program may set them at start. */
public class VadStrings {

	public static String analyzing = "Analyzing...";
	public static String detect = "Detect";
	public static String detectTooltip = "Detect speech and create blocks";
	public static String holdLabel = "Hold";
	public static String leadLabel = "Lead";
	public static String levelLabel = "Level";
	public static String minLengthLabel = "Min. length";
	public static String sensitivityLabel = "Sensitivity";
	public static String sliderInfo = "ms";
	public static String thresholdLabel = "Threshold";
	public static String title = "Voice detection";

}
