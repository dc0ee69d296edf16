/*
 * Callback interface for integer and text events, plus start and stop notices.
 */
package app.subtitle;

public interface ValueListener {
    void onIntEvent(int value);

    void onTextEvent(String text);

    void onStart();

    void onStop();
}
