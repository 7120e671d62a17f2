package app.codec;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the files in a folder, and with recursive also those in its subfolders, as paths.
 */
final class PathSplitter {
    private PathSplitter() {
    }

    /** The paths of the files under dir, in name order per folder; an unreadable folder gives none. */
    static String[] split(String dir, boolean recursive) {
        ArrayList<String> files = new ArrayList<>();
        collect(new File(dir), recursive, files);
        return files.toArray(new String[0]);
    }

    private static void collect(File dir, boolean recursive, ArrayList<String> files) {
        File[] entries = dir.listFiles();
        if (entries == null) {
            return;
        }
        java.util.Arrays.sort(entries);
        for (File entry : entries) {
            if (entry.isDirectory()) {
                if (recursive) {
                    collect(entry, true, files);
                }
            } else {
                files.add(entry.getPath());
            }
        }
    }
}
