package lang;

/** User-interface texts (English). Not final: the program may set them at start. */
public class DialogStrings {

	public static String confirmTitle = "Confirm";
	public static String selectedCountFormat = "%d blocks selected";

}
