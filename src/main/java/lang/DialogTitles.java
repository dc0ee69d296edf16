package lang;

/** User-interface texts (English). Not final: the program may set them at start. */
public class DialogTitles {

	public static String renameStyleTitle = "Rename style";

}
