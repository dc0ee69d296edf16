/*
 * Names the two playback engines a player can use: mpv and VLC.
 */
package app.player;

public enum PlayerBackend {

    MPV, VLC
}
