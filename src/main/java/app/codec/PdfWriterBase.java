/*
 * Shared state for a writer that emits fonts and images as named files under a base path. It
 * caches a font subset and file name per font, a converted image per input array, and a cropped,
 * named image per converted image and region. Bookmarks and images are numbered in order of first
 * request. formatWidths and formatCodes both go through getFont, so each font is subset once.
 * loadImage converts first, then crops and names. The hollow flag picks the namespace set and the
 * text formatter variant.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

abstract class PdfWriterBase {
    /**
     * Reused across formatCodes calls and cleared at the start of each one.
     */
    private StringBuilder buffer = new StringBuilder();
    private String basePath;
    private NamespaceSet streamFilter;
    private TextFormatter fontProvider;
    private ImageSignatureDetector compressor;
    private ByteKeyCache streamCache = new ByteKeyCache();
    private IntHashMap byteCache = new IntHashMap();
    private DefaultFieldSetup fontCache = new DefaultFieldSetup();
    private HashMap fontNames = new HashMap();
    private HashMap bookmarkNames = new HashMap();
    private LogSink warningCallback;
    private DocumentMetadata sink = new DocumentMetadata();
    private int bookmarkCount;
    private int imageCount;

    protected PdfWriterBase(String basePath, int compressionLevel, LogSink warningCallback, boolean hollow) {
        // The callback is also handed to the compressor, so it is checked before anything uses it.
        Objects.requireNonNull(warningCallback, "warningCallback");
        this.basePath = basePath;
        this.warningCallback = warningCallback;
        this.compressor = new ImageSignatureDetector(compressionLevel, warningCallback);
        this.streamFilter = hollow ? new OxpsNamespaces() : new XpsNamespaces();
        this.fontProvider = TextFormatter.create(hollow);
    }

    abstract boolean isObfuscated();

    private TiffDirectoryBase getFont(FontFile fontFile) throws Exception {
        String fontId = this.getFontFileName(fontFile);
        // Keyed by the generated file name, which is itself cached per unique font name, so
        // repeated calls return the same subset object.
        TiffDirectoryBase cached = (TiffDirectoryBase)this.fontCache.get(fontId);
        if (cached == null) {
            cached = fontFile.newIdKeepingSubset();
            this.fontCache.put(fontId, cached);
        }
        return cached;
    }

    protected final ByteKeyCache getStreamCache() {
        return this.streamCache;
    }

    protected String getFontFileName(FontFile fontFile) throws Exception {
        String fontName = (String)this.fontNames.get(fontFile.getUniqueName());
        if (fontName == null) {
            // The name is a generated id for the font's unique name and style flags, formatted
            // with "D". The extension depends on the subclass flag: odttf when it returns true,
            // ttf otherwise.
            Key2 gid = IdGenerator.generate(fontFile.getUniqueName(), fontFile.getStyleFlags());
            String font = "D";
            String ext = this.isObfuscated() ? "odttf" : "ttf";
            fontName = this.resolvePath(StringUtils5.format("{0}.{1}", gid.formatGuid(font), ext));
            this.fontNames.put(fontFile.getUniqueName(), fontName);
        }
        return fontName;
    }

    protected final String resolvePath(String name) {
        return FilePaths.resolve(this.basePath, name);
    }

    final String formatWidths(FontFile fontFile, String text) throws Exception {
        TiffDirectoryBase table = this.getFont(fontFile);
        StringBuilder sb = new StringBuilder();
        Iterator iterator = new CodePointIterator(text).iterator();
        while (iterator.hasNext()) {
            int cp = (Integer)iterator.next();
            LayoutBounds bounds = fontFile.getCmapTable().getGlyphOrFallback(cp);
            String prefix = CodePoints.isSupplementary(cp) ? "(2:1)" : "";
            // Width is in hundredths of the em. A right edge of 1024 in a 2048-unit font gives 50.
            float floatWidth = bounds.getRight() * 100.0f / fontFile.getUnitsPerEm();
            String width = NumberText.formatFloat(floatWidth);
            StringUtil.appendFormatted(sb, "{0}{1},{2};", prefix, table.getGlyphId(cp), width);
        }
        // Drops the trailing semicolon. An empty text returns an empty string.
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    final String formatCodes(FontFile fontFile, String text) throws Exception {
        TiffDirectoryBase table = this.getFont(fontFile);
        this.buffer.setLength(0);
        Iterator iterator = new CodePointIterator(text).iterator();
        while (iterator.hasNext()) {
            int cp = (Integer)iterator.next();
            // Code points with no glyph in the subset, shown by a negative id, are left out of the
            // result.
            if (table.getGlyphId(cp) < 0) continue;
            StringUtil.appendIfNotNull(this.buffer, CodePoints.codePointToString(cp));
        }
        return this.buffer.toString();
    }

    final void setSink(DocumentMetadata sink) {
        this.sink = sink;
    }

    final String getBookmarkName(String destination) {
        String bookmarkName = (String)this.bookmarkNames.get(destination);
        if (bookmarkName != null) {
            return bookmarkName;
        }
        // The first request for a destination takes the next number, starting at bookmark_0.
        // Repeat requests return the stored name.
        bookmarkName = StringUtils5.format("bookmark_{0}", this.bookmarkCount++);
        this.bookmarkNames.put(destination, bookmarkName);
        return bookmarkName;
    }

    final void reportWarning(int code, String text) {
        // Every warning goes out with the same fixed second argument, 4.
        this.warningCallback.log(code, 4, text);
    }

    NamedResource loadImage(byte[] data, BoundingBox region) throws Exception {
        // The key is the array's identity hash, not its content, so only the same array object
        // finds the cached conversion.
        int key = data.hashCode();
        byte[] retainedData = (byte[])this.byteCache.get(key);
        if (retainedData == null) {
            retainedData = this.compressor.convertUntilAccepted(data);
            this.byteCache.put(key, retainedData);
        }
        // The converted bytes and the region together select the cropped, named image, so each
        // crop is named and counted once.
        NamedResource imageName = (NamedResource)this.streamCache.get(retainedData, region);
        if (imageName == null) {
            byte[] compressedData = this.compressor.cropImage(retainedData, region);
            String imagePath = this.createImageName(compressedData);
            PageBox imageInfo = ImageUtil.readImageInfo(compressedData);
            imageName = new NamedResource(imagePath, imageInfo, compressedData);
            this.streamCache.put(retainedData, region, imageName);
        }
        return imageName;
    }

    protected String createImageName(byte[] data) throws Exception {
        int type = ImageUtil.detectFormat(data);
        // Incremented before use, so the first image is image1.
        ++this.imageCount;
        return this.resolvePath(StringUtils5.format("image{0}.{1}", this.imageCount, FileFormatRegistry.extensionOf(type)));
    }

    final DocumentMetadata getSink() {
        return this.sink;
    }

    final NamespaceSet getStreamFilter() {
        return this.streamFilter;
    }

    final TextFormatter getFontProvider() {
        return this.fontProvider;
    }

    final ImageSignatureDetector getCompressor() {
        return this.compressor;
    }

    final DefaultFieldSetup getFontCache() {
        return this.fontCache;
    }

    /**
     * Returns the same cached name as getFontFileName, which subclasses may override.
     */
    String lookupFontFile(FontFile fontFile) throws Exception {
        return this.getFontFileName(fontFile);
    }
}
