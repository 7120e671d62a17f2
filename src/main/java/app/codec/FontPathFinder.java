/*
 * Collects font file paths. For the directories getFontDirs returns for the current OS type, each
 * non-blank directory that exists is split by PathSplitter into files. When the OS type is 0,
 * registry fonts are added to the same map. Each collected path is then wrapped in a TextSource.
 */
package app.codec;

import java.util.ArrayList;

/** Finds font files in the system font folders. */
public final class FontPathFinder
        extends PaintSource {


    public FontPathFinder() {
    }

    public FontPathFinder(int i) {
        super(i);
    }

    @Override
    final ArrayList getFonts() {
        try {
            // Each path is stored as both key and value, so a file reached twice is kept only
            // once.
            StringKeyMap paths = new StringKeyMap(false);
            String[] dirs = getFontDirs();
            for (String path : dirs) {
                if (StringUtils4.isNotBlank(path)) {
                    if (DirectoryUtil.exists(path)) {
                        for (String file : PathSplitter
                                .split(path, true)) {
                            paths.put(file, file);
                        }
                    }
                }
            }

            // Type 0 is the only case that also reads the registry, matching the case where
            // getFontDirs uses getWindowsFontDir.
            if (OperatingSystem.getOsType() == 0) {
                FontResources.loadWindowsRegistryFonts(paths);
            }

            ArrayList fonts
                    = new ArrayList();
            StringKeyMap.Enumerator e = paths
                    .enumerator();
            while (e.moveNext()) {
                ArrayListUtil.addReturnIndex(fonts
                        , new TextSource(e.currentKey()));
            }

            return fonts;
        } catch (Exception e) {
            // Any failure drops all paths gathered so far and yields an empty list rather than
            // propagating.
            return new ArrayList();
        }
    }

    /**
     * OS types 2 and 4 share one fixed folder; any type not listed gets an empty array, so
     * getFonts then scans nothing.
     */
    public static String[] getFontDirs()
            throws Exception {
        switch (OperatingSystem.getOsType()) {
            case 2:
            case 4:
                return new String[]{"/Library/Fonts"};
            case 0:
                return new String[]{FontResources.getWindowsFontDir()};
            case 1:
                return FontResources.getUserFontDirs();

            case 3:
                return FontResources.getSystemFontDirs();
        }
        return new String[0];
    }


}
