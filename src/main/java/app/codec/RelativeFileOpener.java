/*
 * Opens a file named relative to the directory of a base file and returns an input stream. It
 * returns null when the target resolves outside that directory or cannot be opened.
 */
package app.codec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class RelativeFileOpener implements ObjectResolver {
    @Override // app.codec.ObjectResolver
    public final Object resolve(String target, String baseName) throws ParseException2 {
        File baseFile = new File(baseName);
        File baseDir = baseFile.getParentFile();
        File targetFile = new File(baseDir, target);
        try {
            if (!isInside(baseDir, targetFile)) {
                return null;
            }
            return new FileInputStream(targetFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compares canonical paths, so ".." steps are resolved first; a null directory means the
     * current working directory. The trailing separator on the prefix keeps a sibling such as
     * docs2 from matching a root named docs.
     */
    private static boolean isInside(File dir, File file) throws IOException {
        String root = (dir != null ? dir : new File("")).getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = root.endsWith(File.separator) ? root : root + File.separator;
        return path.equals(root) || path.startsWith(prefix);
    }
}
