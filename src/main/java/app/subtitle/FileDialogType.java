/*
 * Backends for FileDialogs: JFD uses AWT, LWJGL_TFD uses TinyFileDialogs, JFC uses Swing.
 */
package app.subtitle;

public enum FileDialogType {
    JFD,
    LWJGL_TFD,
    JFC;
}
