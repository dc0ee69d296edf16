package lang;

/** User-interface texts (English). Not final: the program may set them at start. */
public class MessageStrings {

	public static String clearTextLabel = "Clear text";
	public static String confirmMessage = "Clear the text of the selected blocks?";

}
