/*
 * AWT file name filter that accepts names ending in a dot plus one of the given extensions.
 */
package app.subtitle;

import java.io.File;
import java.io.FilenameFilter;

final class ExtensionFilenameFilter implements FilenameFilter {

    private final String[] extensions;

    ExtensionFilenameFilter(String[] extensions) {
        this.extensions = extensions;
    }

    @Override
    public final boolean accept(File dir, String name) {
        String[] extensionArr;
        int len = (extensionArr = this.extensions).length;

        for (int i = 0; i < len; ++i) {
            String extension = extensionArr[i];
            if (name.toLowerCase().endsWith("." + extension)) {
                return true;
            }
        }

        return false;
    }
}
