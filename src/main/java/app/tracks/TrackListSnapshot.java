/*
 * Undo and redo for marker edits, storing all markers of CaptionList as text. The constructor
 * captures the old markers, and captureState captures the new ones after the change. Undo and redo
 * each clear the list and rebuild it from one of the two stored texts. Both states start as empty
 * strings.
 */
package app.tracks;


import lang.MessageKeys;
import app.subtitle.StringUtils2;
import app.ui2.MarkerLabel;
import app.timecode.CaptionList;

import java.util.Vector;

public final class TrackListSnapshot extends Command
{
    /** UNDO state */
    private String initialState = "";
    /** REDO state */
    private String currentState = "";

    /**
     * Constructor.
     */
    public TrackListSnapshot() {
        setLabel(MessageKeys.EDIT_MARKERS);
        // The old state is read here, so the object must be created before the markers change.
        this.initialState = captureTracks();
    }

    /**
     * Captures the state after the change, for REDO.
     */
    public final void captureState() {
        this.currentState = captureTracks();
    }

    /**
     * Serializes the current markers, one per line.
     *
     * @return the serialized markers, or an empty string if there are none
     */
    private static String captureTracks() {
        // Each marker becomes one line id@time*mode#__name, with an empty name part when the name
        // is blank: id m1 at 1500 with mode 2 and name Intro gives "m1@1500*2#__Intro".
        if( CaptionList.getInstance().getItems().size() > 0 ) {
            StringBuilder markers = new StringBuilder();
            for (MarkerLabel track : (Vector<MarkerLabel>) CaptionList.getInstance().getItems()) {
                markers.append(track.getMarkerId()).append("@").append(track.getTime()).append("*").append(track.getSizeMode()).append("#__");
                if (!StringUtils2.isBlank((CharSequence) track.getName())) {
                    markers.append(track.getName());
                }

                markers.append("\n");
            }
            return markers.toString();
        }
        return "";
    }

    /**
     * Replaces the current markers with the serialized ones.
     *
     * @param markers markers as written by captureTracks()
     */
    private static void restoreTracks(final String markers) {
        // The list is cleared first, so restoring an empty string leaves no markers. Lines without
        // @, such as the single empty entry split returns for "", are skipped.
        CaptionList.getInstance().clear();

        for( String s : markers.split("\n") ) {
            if( s.contains("@") ) {
                String id = s.substring( 0, s.indexOf("@") );
                long time = Long.parseLong(s.substring( s.indexOf("@")+1, s.indexOf("*") ));
                // Fields are cut at the first @, * and #__; time and mode are parsed as numbers,
                // and everything after #__ is the name.
                int mode = Integer.parseInt(s.substring( s.indexOf("*")+1, s.indexOf("#__") ));
                String name = s.substring( s.indexOf("#__")+3 );
                MarkerLabel marker = new MarkerLabel();
                marker.setMarkerId(id);
                marker.setTime(time);
                marker.setSizeMode( mode );
                // A blank name is left unset, matching captureTracks, which writes nothing for it.
                if( !StringUtils2.isBlank((CharSequence) name) ) {
                    marker.setName(name);
                }
                CaptionList.getInstance().add2(marker);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public final String redo() {
        restoreTracks(currentState);

        return getLabel();
    }

    /** {@inheritDoc} */
    @Override
    public final String undo() {
        restoreTracks(initialState);

        return getLabel();
    }

    /** {@inheritDoc} */
    @Override
    public final String dispose() {
        setLabel(null);
        initialState = null;

        return null;
    }
}
