package lang;

/** User-interface texts (English). Not final: the program may set them at start. */
public class EditStrings {

	public static String editTextLabel = "Edit text";

}
