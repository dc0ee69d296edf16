/*
 * English names and tool tips for the timeline editing tools, and the labels, help and error texts
 * of the watermark panel, kept as public static fields that callers read when they show them.
 */
package lang;

/** User-interface texts (English). Not final: the program may set them at start. */
public class UiStrings {

	/**
	 * Each short tool name below, except toolMoveChar, has a longer tool tip in the field of the
	 * same name with Tip added.
	 */
	public static String toolFree = "Edit tool";
	public static String toolFreeTip = "Edit tool: edit the text of blocks";
	public static String toolMove = "Split text tool";
	public static String toolMoveChar = "Split text tool: move characters";
	public static String toolMoveTip = "Split text tool: cut a block's text and move the rest to its neighbour";
	public static String toolRotate = "Link tool";
	public static String toolRotateTip = "Link tool: drag from one block to another to link them";
	public static String toolScale = "Swap tool";
	public static String toolScaleTip = "Swap tool: drag from one block to another to swap their texts";
	public static String toolSelect = "Select tool";
	public static String toolSelectTip = "Select tool: select and drag blocks";
	public static String toolSnapTip = "Snap to the playhead and to other blocks";
	public static String watermarkDragAndDrop = "Drop an image here or choose a file";
	public static String watermarkHelp = "The watermark is drawn over the video when it is exported";
	/**
	 * A String.format pattern taking four integers in the order x, y, width, height; for example
	 * 10, 20, 320, 240 gives "Position: 10, 20   Size: 320 x 240".
	 */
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
