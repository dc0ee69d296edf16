/*
 * Swing chooser filter with a fixed description that shows directories and any file whose
 * lowercased name ends in a dot plus a listed extension.
 */
package app.subtitle;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class OpenFileFilter extends FileFilter {

    private final String description;
    private final String[] extensions;

    OpenFileFilter(String description, String[] extensions) {
        this.description = description;
        this.extensions = extensions;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    @Override
    public final boolean accept(File file) {
        // Directories pass so the user can still browse into them. Extensions must be lowercase
        // and without a dot, as "srt" for "Movie.SRT".
        if (file.isDirectory()) {
            return true;
        }

        String[] extensionArr;
        int len = (extensionArr = this.extensions).length;

        for (int i = 0; i < len; ++i) {
            String item = extensionArr[i];
            if (file.getName().toLowerCase().endsWith("." + item)) {
                return true;
            }
        }

        return false;
    }
}
