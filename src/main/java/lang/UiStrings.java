package lang;

/** User-interface texts (English). Not final: the program may set them at start. */
public class UiStrings {

	public static String toolFree = "Free transform";
	public static String toolFreeTip = "Free transform tool";
	public static String toolMove = "Move";
	public static String toolMoveChar = "Move characters";
	public static String toolMoveTip = "Move tool";
	public static String toolRotate = "Rotate";
	public static String toolRotateTip = "Rotate tool";
	public static String toolScale = "Scale";
	public static String toolScaleTip = "Scale tool";
	public static String toolSelect = "Select";
	public static String toolSelectTip = "Select tool";
	public static String toolSnapTip = "Snap to grid";
	public static String watermarkDragAndDrop = "Drop an image here or choose a file";
	public static String watermarkHelp = "The watermark is drawn over the video when it is exported";
	public static String watermarkInfo = "Position: %d, %d   Size: %d x %d";
	public static String watermarkLoadError = "The image could not be loaded";
	public static String watermarkNoFile = "No image selected";
	public static String watermarkOpacity = "Opacity";
	public static String watermarkScale = "Scale";
	public static String watermarkSelectFile = "Choose image";
	public static String watermarkTitle = "Watermark";
	public static String watermarkX = "X";
	public static String watermarkY = "Y";

}
