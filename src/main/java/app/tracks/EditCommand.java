package app.tracks;

import app.timecode.CaptionList;
import app.settings2.SettingsStore;
import app.subtitle.StringUtils2;
import app.ui2.MarkerLabel;
import util.SubtitleExporter;

/**
 * Undoable action for subtitle edits (adding, modifying, deleting captions).
 *
 * <p>Serializes the caption's ID, time, size mode, and text to a string
 * for storage. Three action types:</p>
 * <ul>
 *   <li><b>add</b> — new caption created (undo removes it)</li>
 *   <li><b>delete</b> — caption removed (undo restores it)</li>
 *   <li><b>edit</b> — caption modified (undo restores old values)</li>
 * </ul>
 *
 * @see app.ui2.MarkerLabel
 * @see app.timecode.CaptionList
 */
public final class EditCommand extends Command {

    /** Type of edit: "add", "edit", or "delete". */
    private String action = "edit";

    /** Serialized state before the edit. */
    private String undoText = "";

    /** Serialized state after the edit. */
    private String redoText = "";

    /**
     * Creates an EditCommand for the given action on a caption.
     *
     * <p>Captures the current state of the marker. For "add"
     * the state is captured as redo; for "edit" and "delete" as undo.</p>
     *
     * @param element the caption being edited
     * @param action "add", "edit", or "delete"
     */
    public EditCommand(MarkerLabel element, String action) {

        this.setLabel(lang.Messages.editLabel);
        this.action = action;

        // A null action throws NullPointerException here. Any other unknown action stores nothing,
        // and redo and undo then do nothing.
        switch (action) {

                case "add": {
                    this.redoText = serialize(element);
                    break;
                }
                // The redo state of an edit stays empty until refresh() is called after the
                // change.
                case "edit": {
                    this.undoText = serialize(element);
                    break;
                }
                case "delete": {
                    this.undoText = serialize(element);
                    break;
                }

        }

    }

    /**
     * Captures the current caption state as the redo point.
     *
     * @param element the caption to snapshot
     */
    public final void refresh(MarkerLabel element) {
        // Used for "edit" after the caption changes. For "add" it replaces the snapshot taken in
        // the constructor.
        this.redoText = serialize(element);
    }

    /**
     * Serializes a caption to a compact string.
     * Format: "markerId@startTime*sizeMode#__text"
     *
     * @param element the caption to serialize
     * @return serialized string
     */
    private static String serialize(MarkerLabel element) {
        // Example: id m1, time 1500, size mode 2 and name Hi give "m1@1500*2#__Hi". Parsing cuts
        // at the first "@", "*" and "#__", so the id must not contain those marks; the name may.
        StringBuilder text = new StringBuilder();
        text.append(element.getMarkerId()).append("@")
            .append(element.getTime()).append("*")
            .append(element.getSizeMode()).append("#__");
        // A blank name writes nothing after "#__", and restoring treats the empty text as no name.
        if (!StringUtils2.isBlank(element.getName())) {
            text.append(element.getName());
        }

        return text.toString();
    }

    public final String redo() {

        switch (this.action) {

                case "add": {
                    // A fresh marker is built from the snapshot each time, so the same id is added
                    // back on every redo.
                    String id = this.redoText.substring(0, this.redoText.indexOf("@"));
                    long time = Long.parseLong(this.redoText.substring(this.redoText.indexOf("@") + 1, this.redoText.indexOf("*")));
                    int size = Integer.parseInt(this.redoText.substring(this.redoText.indexOf("*") + 1, this.redoText.indexOf("#__")));
                    String text = this.redoText.substring(this.redoText.indexOf("#__") + 3);

                    MarkerLabel marker = new MarkerLabel();
                    marker.setMarkerId(id);
                    marker.setTime(time);
                    marker.setSizeMode(size);
                    if (!StringUtils2.isBlank(text)) {
                        marker.setName(text);
                    }
                    CaptionList.getInstance().add2(marker);

                    break;

                }
                case "edit": {

                    // The marker is looked up by the id from the undo snapshot. redoText supplies
                    // only the time, size mode and name.
                    String id = this.undoText.substring(0, this.undoText.indexOf("@"));

                    MarkerLabel marker = CaptionList.getInstance().findByName(id);
                    if (marker != null) {

                        // compare and set data
                        long time = Long.parseLong(this.redoText.substring(this.redoText.indexOf("@") + 1, this.redoText.indexOf("*")));
                        int size = Integer.parseInt(this.redoText.substring(this.redoText.indexOf("*") + 1, this.redoText.indexOf("#__")));
                        String name = this.redoText.substring(this.redoText.indexOf("#__") + 3);

                        marker.setTime(time);
                        marker.setSizeMode(size);
                        if (StringUtils2.isBlank(name)) {
                            // A blank stored name clears the caption's name rather than keeping
                            // the previous one.
                            marker.setName(null);
                        } else {
                            marker.setName(name);
                        }
                        // The label is placed at the frame of the applied time, then repainted.
                        marker.setLocation(SubtitleExporter.msToFrame(time) - 4, SettingsStore.getInstance().getOffset() - 14);
                        marker.repaint();

                    }

                    break;

                }
                case "delete": {
                    String id = this.undoText.substring(0, this.undoText.indexOf("@"));

                    MarkerLabel marker = CaptionList.getInstance().findByName(id);
                    if (marker != null) {
                        marker.setVisible(false);
                        // The marker is removed from its parent component and from the caption
                        // list. A marker not found by id is skipped.
                        marker.getParent().remove(marker);
                        CaptionList.getInstance().getItems().remove(marker);
                    }

                    break;

                }

        }

        return this.getLabel();
    }

    public final String undo() {

        switch (this.action) {

                case "add": {

                    // Undoing an add removes the caption by the id captured when the command was
                    // made.
                    String id = this.redoText.substring(0, this.redoText.indexOf("@"));

                    MarkerLabel marker = CaptionList.getInstance().findByName(id);
                    if (marker != null) {
                        marker.setVisible(false);
                        marker.getParent().remove(marker);
                        CaptionList.getInstance().getItems().remove(marker);
                    }

                    break;

                }
                case "edit": {

                    String id = this.undoText.substring(0, this.undoText.indexOf("@"));

                    MarkerLabel marker = CaptionList.getInstance().findByName(id);
                    if (marker != null) {

                        // compare and set data
                        long time = Long.parseLong(this.undoText.substring(this.undoText.indexOf("@") + 1, this.undoText.indexOf("*")));
                        int size = Integer.parseInt(this.undoText.substring(this.undoText.indexOf("*") + 1, this.undoText.indexOf("#__")));
                        String name = this.undoText.substring(this.undoText.indexOf("#__") + 3);

                        marker.setTime(time);
                        marker.setSizeMode(size);
                        if (StringUtils2.isBlank(name)) {
                            marker.setName(null);
                        } else {
                            marker.setName(name);
                        }
                        marker.setLocation(SubtitleExporter.msToFrame(time) - 4, SettingsStore.getInstance().getOffset() - 14);
                        marker.repaint();

                    }

                    break;

                }
                case "delete": {
                    String id = this.undoText.substring(0, this.undoText.indexOf("@"));
                    // A deleted caption comes back as a new marker with the saved id, time, size
                    // mode and name.
                    long time = Long.parseLong(this.undoText.substring(this.undoText.indexOf("@") + 1, this.undoText.indexOf("*")));
                    int size = Integer.parseInt(this.undoText.substring(this.undoText.indexOf("*") + 1, this.undoText.indexOf("#__")));
                    String text = this.undoText.substring(this.undoText.indexOf("#__") + 3);

                    MarkerLabel marker = new MarkerLabel();
                    marker.setMarkerId(id);
                    marker.setTime(time);
                    marker.setSizeMode(size);
                    if (!StringUtils2.isBlank(text)) {
                        marker.setName(text);
                    }
                    CaptionList.getInstance().add2(marker);
                    break;

                }

        }

        return this.getLabel();
    }

    public final String dispose() {
        this.setLabel(null);

        // After dispose the action is null, so applying the command again would throw in the
        // switch.
        this.action = null;
        this.undoText = null;
        this.redoText = null;

        return null;
    }

}
