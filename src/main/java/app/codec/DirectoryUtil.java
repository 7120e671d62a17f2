package app.codec;

import java.io.File;

/**
 * Directory checks and creation on the file system.
 */
public final class DirectoryUtil {
    private DirectoryUtil() {
    }

    /** True when path names an existing directory. */
    public static boolean exists(String path) {
        return path != null && new File(path).isDirectory();
    }

    /** Creates the directory and any missing parents; an existing directory is left as it is. */
    public static void create(String path) {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new IllegalStateException("Could not create directory: " + path);
    }
}
