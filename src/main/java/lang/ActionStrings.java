package lang;

/** User-interface texts (English). Not final: the program may set them at start. */
public class ActionStrings {

	public static String confirm = "OK";
	public static String extractDoneTitle = "Extraction done";
	public static String extractFailedTitle = "Extraction failed";
	public static String NO_BLOCKS = "There are no blocks";
	public static String saveFailureReason = "unknown error";
	public static String unknownError = "unknown error";

}
