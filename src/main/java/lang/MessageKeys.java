/*
 * Holds the English texts of import, export, merge and edit messages as public static fields, plus
 * two Runnable fields that serve as after-edit callbacks. Several of the strings are format
 * patterns, and callers must fill their %d and %s placeholders in the same count and order.
 */
package lang;

/** User-interface texts (English). Not final: the program may set them at start. */
public class MessageKeys {

	/**
	 * The \n splits the question into two lines, and the second line ties Yes to replacing every
	 * text and No to filling only empty blocks, so changing the order of the options means
	 * changing this text too.
	 */
	public static String replaceTextQuestion = "Replace the text of the blocks?\nYes: replace all texts   No: fill only empty blocks";
	public static String importTextTitle = "Import text";
	public static String unlinkLabel = "Unlink";
	public static String changeEffectLabel = "Change effect";
	public static String mergeBlocksLabel = "Merge blocks";
	public static String disableBlocksLabel = "Disable blocks";
	public static String removeTrackLabel = "Remove track";
	public static String channelTooltip = "Audio channel";
	public static String columnEnd = "End";
	public static String columnId = "No.";
	public static String columnStart = "Start";
	public static String columnText = "Text";
	/**
	 * The bracketed prefix names the area the message belongs to, as in the [Import], [Export] and
	 * [Timecode] texts below.
	 */
	public static String DEFAULT_STYLE_CREATED = "[Style] Default style created";
	public static String dialogHint = "Check the text encoding before importing";
	public static String dialogTitle = "Import ASS subtitles";
	public static String EDIT_MARKERS = "Edit markers";
	public static String EDIT_STYLES = "Edit styles";
	public static String encodeMethodLabel = "Encode mode: ";
	public static String excelExportFailed = "[Export] Excel export failed";
	public static String fileDescription = "ASS subtitles";
	/** Callback after an undoable edit: repaints every open window. */
	public static Runnable insertLineBreak = () -> { for (java.awt.Window w : java.awt.Window.getWindows()) w.repaint(); };
	public static String LINK_CLIPS = "Link blocks";
	public static String LINK_SAME_LAYER = "Blocks on the same track can not be linked";
	public static String sheetName = "Subtitles";
	public static String SPLIT_TEXT = "Split text";
	/** Callback after an undoable edit: repaints every open window. */
	public static Runnable splitBlocks = () -> { for (java.awt.Window w : java.awt.Window.getWindows()) w.repaint(); };
	public static String srtImportCommand = "Import SRT";
	/**
	 * One %d: the number of imported subtitles.
	 */
	public static String srtImportDone = "%d subtitles imported";
	public static String srtImported = "[Import] SRT subtitles imported: ";
	public static String srtImportHint = "Check the text encoding before importing";
	public static String srtImportPrompt = "SRT subtitles";
	public static String srtImportTitle = "Import SRT subtitles";
	/**
	 * Three %d placeholders in this order: subtitles imported, subtitles without an end time, and
	 * subtitles skipped, so the caller passes three ints in that order.
	 */
	public static String srtImportWarning = "%d subtitles imported, %d without an end time (given 2 s and disabled), %d with unreadable timecodes skipped";
	public static String SWAP_TEXT = "Swap text";
	public static String linkedNotMergeable = "Linked blocks can not be merged";
	public static String trackCountMessage = "Into how many tracks should the subtitles be put?";
	public static String trackCountTitle = "Tracks";
	public static String mergeFileQuestion = "Merge the blocks of the file into the project? Blocks with the same name are updated, the others are added.";
	/**
	 * The %s takes the unrecognized timecode text itself.
	 */
	public static String UNRECOGNIZED_TIMECODE = "[Timecode] Unrecognized timecode: %s";
	/**
	 * Two %d: blocks added first, then blocks updated.
	 */
	public static String mergeResultFormat = "%d blocks added, %d blocks updated";
	public static String fileNotReadable = "The file could not be read";
	/**
	 * As with the text question above, the second line ties Yes to replacing the styles and No to
	 * importing them as copies.
	 */
	public static String replaceStylesQuestion = "Replace the styles that have the same name?\nYes: replace them   No: import them as copies";
	public static String importStylesTitle = "Import styles";
	/**
	 * One %d: the number of blocks that received text.
	 */
	public static String textImportedFormat = "Text of %d blocks imported";

}
