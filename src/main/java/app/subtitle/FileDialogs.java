/*
 * Shows a single-file open or save dialog through one of three backends and returns the chosen
 * File, or null when the user cancels. LWJGL_TFD calls TinyFileDialogs only on Windows and macOS;
 * on other systems, or when the native call throws, it retries with JFD. JFD uses an AWT
 * FileDialog owned by the shared parentWindow and retries with JFC when that window is missing or
 * is neither a Frame nor a Dialog. JFC, the default branch, uses a Swing JFileChooser.
 * setParentWindow supplies the owner for JFD and for the JFC open dialog, and must be called first
 * for JFD to be used at all.
 */
package app.subtitle;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public final class FileDialogs {

    /**
     * Owner shared by every dialog call. While it is null, or when it is neither a Frame nor a
     * Dialog, the JFD branch hands off to JFC.
     */
    private static Window parentWindow = null;

    public static void setParentWindow(Window window) {
        parentWindow = window;
    }

    /**
     * 打开文件
     */
    public static File showOpenDialog(FileDialogType type, String title, String defaultPath, String[] extensions, String description) {
        // Normalized because the JFC branch calls title.trim(), which would fail on null.
        if (title == null) {
            title = "";
        }

        // Each fallback recurses only into a later backend (LWJGL_TFD to JFD to JFC), and JFC
        // never recurses, so there are at most three nested calls.
        switch (type) {
            case LWJGL_TFD:
                if (!OperatingSystem.isWindows() && !OperatingSystem.isMac()) {
                    return showOpenDialog(FileDialogType.JFD, title, defaultPath, extensions, description);
                }

                if (extensions != null && extensions.length > 0) {
                    // The pattern strings and pointer array live on LWJGL's thread-local stack and
                    // are freed when this block ends, so the native dialog has to be called inside
                    // it. Extensions {"srt", "ass"} become the patterns "*.srt" and "*.ass".
                    try (MemoryStack stack = MemoryStack.stackPush()) {
                        PointerBuffer patterns = stack.mallocPointer(extensions.length);
                        String[] extensionArr = extensions;
                        int len = extensions.length;

                        String filepath;
                        for (int i = 0; i < len; ++i) {
                            filepath = extensionArr[i];
                            patterns.put(stack.UTF8("*." + filepath));
                        }

                        // flip sets the limit to the number of patterns put and rewinds the
                        // position, so the native side receives exactly that many.
                        patterns.flip();
                        // The false argument asks for single selection; a null result means the
                        // user cancelled.
                        String result = TinyFileDialogs.tinyfd_openFileDialog(title, defaultPath, patterns, description, false);
                        return result != null ? new File(result) : null;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return showOpenDialog(FileDialogType.JFD, title, defaultPath, extensions, description);
                    }
                }

                try {
                    String selectedFileName = TinyFileDialogs.tinyfd_openFileDialog(title, defaultPath, null, null, false);
                    return selectedFileName != null ? new File(selectedFileName) : null;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return showOpenDialog(FileDialogType.JFD, title, defaultPath, extensions, description);
                }

            case JFD:
                // An AWT FileDialog needs a Frame or a Dialog as owner, and the owner's type picks
                // the constructor.
                if (parentWindow != null && (parentWindow instanceof Frame || parentWindow instanceof Dialog)) {
                    FileDialog fd = parentWindow instanceof Dialog ? new FileDialog((Dialog) parentWindow, title, FileDialog.LOAD)
                            : new FileDialog((Frame) parentWindow, title, FileDialog.LOAD);
                    // Because the dialog is modal, setVisible(true) below blocks until it closes,
                    // so getFile can be read right after.
                    fd.setModal(true);
                    fd.setMultipleMode(false);
                    if (extensions != null && extensions.length > 0) {
                        fd.setFile(joinFilterPatterns(extensions));
                        fd.setFilenameFilter(new ExtensionFilenameFilter(extensions));
                    }

                    fd.pack();
                    if (defaultPath != null) {
                        fd.setDirectory(defaultPath);
                    }

                    fd.setVisible(true);
                    // getFile is null on cancel; a selection that resolves to a directory also
                    // returns null.
                    if (fd.getFile() != null) {
                        File file = new File(fd.getDirectory(), fd.getFile());
                        return file.isDirectory() ? null : file;
                    }

                    return null;
                } else {
                    return showOpenDialog(FileDialogType.JFC, title, defaultPath, extensions, description);
                }

            default:
                JFileChooser chooser = new JFileChooser();
                // A blank title keeps the chooser's own default title.
                if (!title.trim().equals("")) {
                    chooser.setDialogTitle(title);
                }

                if (defaultPath != null) {
                    File fp = new File(defaultPath);
                    // A directory path opens there. A file path, or one that does not exist, opens
                    // in its parent; a bare name has no parent, and passing null makes
                    // JFileChooser use its default directory.
                    if (fp.isDirectory()) {
                        chooser.setCurrentDirectory(fp);
                    } else {
                        chooser.setCurrentDirectory(fp.getParentFile());
                    }
                }

                if (extensions != null && extensions.length > 0) {
                    chooser.setFileFilter(new OpenFileFilter(description, extensions));
                }

                chooser.setMultiSelectionEnabled(false);
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                // Blocks until the chooser closes; cancelling leaves no selected file, so the
                // method returns null.
                chooser.showOpenDialog(parentWindow);
                return chooser.getSelectedFile();
        }
    }

    private static String joinFilterPatterns(String[] extensions) {
        boolean first = true;
        StringBuilder stringBuilder = new StringBuilder();
        if (extensions != null && extensions.length > 0) {
            String[] extensionArr = extensions;
            int len = extensions.length;

            for (int i = 0; i < len; ++i) {
                String filepath = extensionArr[i];
                if (first) {
                    first = false;
                } else {
                    stringBuilder.append(";");
                }

                stringBuilder.append("*.").append(filepath);
            }

            // the joined patterns are built but an empty file name is passed to the dialog
            return "";
        } else {
            return "";
        }
    }

    /**
     * 另存为
     */
    public static File showSaveDialog(FileDialogType type, String title, File defaultDir, String[] extensions, String description) {
        if (title == null) {
            title = "";
        }

        // Decides whether the first extension is added to the suggested name; it turns false only
        // when defaultDir names something that is not a directory.
        boolean appendExt = true;
        // With no defaultDir the suggestion is the home directory plus the AppUtils.getTimestamp()
        // name. A directory gets that name inside it, and any other defaultDir is used unchanged
        // as the full path.
        String defaultPath = System.getProperty("user.home") + File.separator + AppUtils.getTimestamp();
        if (defaultDir != null) {
            defaultPath = defaultDir.getAbsolutePath();
            if (defaultDir.isDirectory()) {
                defaultPath = defaultPath + File.separator + AppUtils.getTimestamp();
            } else {
                appendExt = false;
            }
        }

        switch (type) {
            case LWJGL_TFD:
                if (!OperatingSystem.isWindows() && !OperatingSystem.isMac()) {
                    return showSaveDialog(FileDialogType.JFD, title, defaultDir, extensions, description);
                }

                if (extensions != null && extensions.length > 0) {
                    if (appendExt) {
                        // Only the first extension is appended: defaultDir "/tmp" with {"srt",
                        // "ass"} suggests "/tmp/" plus the timestamp plus ".srt".
                        defaultPath = defaultPath + "." + extensions[0];
                    }

                    try (MemoryStack stack = MemoryStack.stackPush()) {
                        PointerBuffer patterns = stack.mallocPointer(extensions.length);
                        String[] extensionArr = extensions;
                        int len = extensions.length;

                        String filepath;
                        for (int i = 0; i < len; ++i) {
                            filepath = extensionArr[i];
                            patterns.put(stack.UTF8("*." + filepath));
                        }

                        patterns.flip();
                        String result = TinyFileDialogs.tinyfd_saveFileDialog(title, defaultPath, patterns, description);
                        return result != null ? new File(result) : null;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // The fallback passes defaultDir rather than defaultPath, so the JFD call
                        // rebuilds the suggestion and does not append the extension twice.
                        return showSaveDialog(FileDialogType.JFD, title, defaultDir, extensions, description);
                    }
                }

                try {
                    String selectedFileName = TinyFileDialogs.tinyfd_saveFileDialog(title, defaultPath, null, null);
                    return selectedFileName != null ? new File(selectedFileName) : null;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return showSaveDialog(FileDialogType.JFD, title, defaultDir, extensions, description);
                }

            case JFD:
                if (parentWindow != null && (parentWindow instanceof Frame || parentWindow instanceof Dialog)) {
                    FileDialog dialog = parentWindow instanceof Dialog ? new FileDialog((Dialog) parentWindow, title, FileDialog.SAVE)
                            : new FileDialog((Frame) parentWindow, title, FileDialog.SAVE);
                    dialog.setModal(true);
                    if (extensions != null && extensions.length > 0) {
                        if (appendExt) {
                            defaultPath = defaultPath + "." + extensions[0];
                        }
                    }

                    // The suggested path is split into directory and file name, so the AWT dialog
                    // opens in that directory with the name prefilled.
                    File defaultFile = new File(defaultPath);
                    dialog.setDirectory(defaultFile.getParent());
                    dialog.setFile(defaultFile.getName());
                    dialog.pack();
                    dialog.setVisible(true);
                    // A null file means cancel; a chosen path that is a directory returns null as
                    // well.
                    if (dialog.getFile() != null) {
                        defaultFile = new File(dialog.getDirectory(), dialog.getFile());
                        return defaultFile.isDirectory() ? null : defaultFile;
                    }

                    return null;
                } else {
                    return showSaveDialog(FileDialogType.JFC, title, defaultDir, extensions, description);
                }

            default:
                JFileChooser chooser = new JFileChooser();
                if (!title.trim().equals("")) {
                    chooser.setDialogTitle(title);
                }

                // The chooser starts in defaultDir but gets no suggested file name, so the path
                // built above is not used in this branch.
                if (defaultDir != null) {
                    chooser.setCurrentDirectory(defaultDir);
                }

                if (extensions != null && extensions.length > 0) {
                    chooser.setFileFilter(new SaveFileFilter(description, extensions));
                }

                chooser.setMultiSelectionEnabled(false);
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                chooser.showSaveDialog(null);
                return chooser.getSelectedFile();
        }
    }
}
