package app.codec;

/**
 * PDF-specific document settings.
 */
public final class WriterSettings extends ValueHolder
{
    /**
     * Default is 3. validate() rejects 2 when a PDF/A level is set, so the default passes that
     * check.
     */
    private int textCompression = 3;
    private int imageCompression = 0;
    private int quality = 100;
    private boolean autoFlush;
    private boolean compressStreams;
    private float scale;
    private int bufferSize;
    private boolean readOnly;
    private boolean useCoreFonts;
    private boolean tagged;
    private boolean compressed;
    private boolean finished;
    private boolean indexed;
    private KeyValueRange encryption;
    private GlyphSource owner;
    private ParseOptions context;
    private int version;
    private boolean deferredWrite;
    private int complianceLevel;
    private TableCell metadata;
    private OpacitySettings profile;
    private FontEntry2 signature;
    private int unembeddedFonts;
    private int pageLimit;
    private int startPage;
    private boolean javaScriptLinks;
    private boolean newWindowLinks;

    /**
     * Sets start page 1 and stream compression on. Builds a new ParseOptions from the given
     * writer.
     */
    public WriterSettings(GlyphSource writer)
    {
        complianceLevel = 0;
        unembeddedFonts = 0;
        // Metadata is never null: it starts as an empty table here and setMetadata swaps null for
        // a new one.
        metadata = new TableCell();
        profile = new OpacitySettings();
        startPage = 1;
        compressStreams = true;

        this.owner = writer;
        context = new ParseOptions(writer);
    }

    public final void setVersion(int value) {
        this.version = value;
    }

    /**
     * Sets the page number to start from. Default value is 1.
     */

    public final void setStartPage(int value) {
        this.startPage = value;
    }

    public final void setProfile(OpacitySettings value) {
        this.profile = value;
    }

    public final void setSignature(FontEntry2 value) {
        this.signature = value;
    }

    public final ParseOptions getContext() {
        return this.context;
    }

    /**
     * Checks that the chosen options can be used together.
     */
    public final void validate() {
        if (isPdfACompliant()) {
            if (hasEncryption())
                throw new IllegalArgumentException(
                        "You have requested both PDF/A compliance and PDF encryption but these options cannot be used together.");
            // Text compression 2 is rejected only under PDF/A. Outside PDF/A any value passes.
            if (textCompression == 2)
                throw new IllegalArgumentException("LZW text compression algorithm does not conform with PDF/A standard.");
            // Image compression 4 and 5 are both rejected. Other values pass.
            if (imageCompression == 4 || imageCompression == 5)
                throw new IllegalArgumentException("LZW image compression algorithms does not conform with PDF/A standard.");
            // Any non-zero font handling value fails under PDF/A.
            if (unembeddedFonts != 0)
                throw new IllegalArgumentException(
                        "PDF/A compliance requires that all fonts including standard Windows fonts must be embedded.");
            if (useCoreFonts)
                throw new IllegalArgumentException(
                        "Using core fonts is not allowed because PDF/A compliance requires that all fonts must be embedded.");
        }
        if (encryption != null) {
            // Throws only when both passwords are blank. Either one alone passes.
            if (!StringUtils4.isNotBlank(encryption.getUserPassword()) && !StringUtils4.isNotBlank(encryption.getOwnerPassword()))
                throw new IllegalArgumentException(
                        "You have requested PDF encryption, but not specified either a user password or an owner password.");
            // Two equal passwords fail even when only one is meant to be used.
            if (StringUtils5.equalsNullSafe(encryption.getUserPassword(), encryption.getOwnerPassword()))
                throw new IllegalArgumentException(
                        "The PDF user password and owner password cannot be the same. Please enter different passwords.");
        }
    }

    /**
     * Gets the way unembedded fonts are handled.
     */
    public final int getUnembeddedFonts() {
        return this.unembeddedFonts;
    }

    public final int getQuality() {
        return this.quality;
    }

    /**
     * Gets the PDF standard compliance level.
     */
    public final int getComplianceLevel() {
        return this.complianceLevel;
    }

    /**
     * Gets the cryptographic settings for exported PDF document.
     */
    public final KeyValueRange getEncryption() {
        return this.encryption;
    }

    public final void setDeferredWrite(boolean value) {
        this.deferredWrite = value;
    }

    public final float getScale() {
        return this.scale;
    }

    public final void setAutoFlush(boolean value) {
        this.autoFlush = value;
    }

    public final void setIndexed(boolean value) {
        this.indexed = value;
    }

    /**
     * Sets the cryptographic settings for exported PDF document.
     */
    public final void setEncryption(KeyValueRange value) {
        this.encryption = value;
    }

    /**
     * Indicates the image compression setting. Default value is 0.
     */
    public final int getImageCompression() {
        return this.imageCompression;
    }

    public final void setCompressStreams(boolean value) {
        this.compressStreams = value;
    }


    public final void setTextCompression(int value) {
        this.textCompression = value;
    }

    public final boolean getCompressed() {
        return this.compressed;
    }

    public final void setScale(float value) {
        if (value < 0)
            throw new IllegalArgumentException("Parameter name: value");
        this.scale = value;
    }

    public final boolean getAutoFlush() {
        return this.autoFlush;
    }

    /**
     * Determines whether the exported PDF will be tagged or not.
     */
    public final boolean getTagged() {
        return this.tagged;
    }

    /**
     * Sets the PDF standard compliance level.
     */
    public final void setComplianceLevel(int value) {
        this.complianceLevel = value;
    }

    public final int getVersion() {
        return this.version;
    }

    public final int getPageLimit() {
        return this.pageLimit;
    }

    public final void setBufferSize(int value) {
        this.bufferSize = value;
    }

    public final void markFinished() {
        this.finished = true;
    }

    /**
     * A null value is replaced by an empty table.
     */
    public final void setMetadata(TableCell value) {
        this.metadata = value != null ? value : new TableCell();
    }

    public final OpacitySettings getProfile() {
        return this.profile;
    }

    public final boolean isCompressStreams() {
        return this.compressStreams;
    }

    public final TableCell getMetadata() {
        return this.metadata;
    }

    /**
     * Acceptable values are 0 through 100. Default value is 100.
     */
    public final void setQuality(int value) {
        if (value < 0 || value > 100)
            throw new IllegalArgumentException("value");
        this.quality = value;
    }

    /**
     * Gets a value indicating whether this {@link WriterSettings} is read-only.
     */
    public final boolean getReadOnly() {
        return this.readOnly;
    }

    public final boolean getFinished() {
        return this.finished;
    }

    public final FontEntry2 getSignature() {
        return this.signature;
    }

    public final int getTextCompression() {
        return this.textCompression;
    }

    public final void setCompressed(boolean value) {
        this.compressed = value;
    }

    public final int getBufferSize() {
        return this.bufferSize;
    }

    /**
     * Indicates whether core fonts should be used when exporting to PDF or not.
     */
    public final boolean getUseCoreFonts() {
        return this.useCoreFonts;
    }

    /**
     * Indicates whether core fonts should be used when exporting to PDF or not.
     */
    public final void setUseCoreFonts(boolean value) {
        this.useCoreFonts = value;
    }

    /**
     * Sets the way unembedded fonts are handled in an exported PDF document.
     */
    public final void setUnembeddedFonts(int value) {
        this.unembeddedFonts = value;
    }

    /**
     * Determines whether the exported PDF will be tagged or not.
     */
    public final void setTagged(boolean value) {
        this.tagged = value;
    }

    /**
     * Determines whether a PDF/A compliance level is set.
     */
    public final boolean isPdfACompliant() {
        return (this.complianceLevel == 1
                || this.complianceLevel == 2);
    }


    public final void setPageLimit(int value) {
        this.pageLimit = value;
    }


    public final void setImageCompression(int value) {
        this.imageCompression = value;
    }

    final boolean hasEncryption() {
        return encryption != null;
    }


    public final void setContext(ParseOptions parseContext) {
        this.context = parseContext;
    }

    public final boolean isDeferredWrite() {
        return this.deferredWrite;
    }

    public final boolean isIndexed() {
        return this.indexed;
    }

    public final GlyphSource getWriter() {
        return this.owner;
    }

    /**
     * Whether hyperlinks open through JavaScript (app.launchURL) instead of a URI action.
     */
    public final boolean isJavaScriptLinks() {
        return this.javaScriptLinks;
    }

    public final void setJavaScriptLinks(boolean value) {
        this.javaScriptLinks = value;
    }

    /**
     * Whether hyperlinks ask the viewer to open them in a new window.
     */
    public final boolean isNewWindowLinks() {
        return this.newWindowLinks;
    }

    public final void setNewWindowLinks(boolean value) {
        this.newWindowLinks = value;
    }
}
