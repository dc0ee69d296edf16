package lang;

/** User-interface texts (English). Not final: the program may set them at start. */
public class CommandStrings {

	public static String listEditLabel = "Edit list";

}
