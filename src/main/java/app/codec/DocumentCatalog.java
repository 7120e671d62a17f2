/*
 * Builds the document's catalog dictionary and writes the objects it refers to. The constructor
 * creates the page tree and the outline renderer. For PDF/A it also creates an sRGB output intent
 * and XMP metadata; when the settings version is 2 it creates only the metadata. writeContent
 * writes the dictionary entries that point at these objects, and afterWrite writes the objects
 * themselves under the same conditions. Viewer preferences and the form are created lazily by
 * their getters, and a tagged document needs setStructTreeRoot called before either write method.
 */
package app.codec;

final class DocumentCatalog extends PdfObject {

    /** Page layout mode. */
    private int pageLayout = 0;

    private String language = "";

    private PageTree pages;

    private StructTreeRootWriter structTreeRoot;

    // The open action table entry.
    private GotoOperator openAction;

    private AcroForm acroForm;

    private TreeRenderer outlines;

    private SrgbIccStream outputIntent;

    private XmpMetadataWriter metadata;

    private ViewerPreferences viewerPrefs;

    DocumentCatalog(FormFieldContext docBuilder) throws Exception {
        super(docBuilder);
        this.pages = new PageTree(docBuilder);
        this.outlines = new TreeRenderer(docBuilder);

        // Both write methods guard every use of outputIntent and metadata with these same PDF/A
        // and version-2 tests. Changing the test on one side only leaves a null field to be
        // dereferenced.
        if (getDocument().isPdfA()) {
            outputIntent = new SrgbIccStream(getDocument());
            metadata = new XmpMetadataWriter(getDocument());
        } else if (getDocument().getSettings().getVersion() == 2) {
            this.metadata = new XmpMetadataWriter(getDocument());
        }
    }

    private boolean hasAcroForm() {
        return acroForm != null;
    }

    /**
     * Write object data to the Codec.
     */
    @Override
    protected final void afterWrite(Codec codec) throws Exception {

        if (viewerPrefs != null) {
            viewerPrefs.write(codec);
        }

        // hasAcroForm reads the field directly, so writing never creates a form; a form exists
        // only if getAcroForm was called earlier.
        if (hasAcroForm()) {
            getAcroForm().write(codec);
        }

        pages.write(codec);
        // An empty outline tree writes nothing here, which matches writeContent leaving out the
        // /Outlines entry.
        if (!outlines.isEmpty()) {
            outlines.apply(codec);
        }
        if (getDocument().isPdfA()) {
            outputIntent.write(codec);

            // The document info is kept for PDF/A documents and omitted in the encoding-2 case.
            metadata.setOmitDocInfo(false);
            metadata.write(codec);
        } else if (getDocument().getSettings().getVersion() == 2) {
            metadata.setOmitDocInfo(true);
            metadata.write(codec);
        }
        if (getDocument().isTagged()) {
            // Tagged documents other than PDF/A wrap the structure tree in an object stream, while
            // PDF/A ones write it directly. In both cases structTreeRoot must be set through
            // setStructTreeRoot beforehand.
            if (!getDocument().isPdfA()) {
                ObjectStreamWriter structTreeStream = new ObjectStreamWriter(getDocument());
                this.structTreeRoot.write(structTreeStream);
                structTreeStream.write(codec);
            } else {
                structTreeRoot.write(codec);
            }
        }
    }

    /**
     * Write the object content.
     * 
     * @param output PdfContentWriter
     */
    @Override
    protected final void writeContent(PdfContentWriter output) throws Exception {

        output.beginDictionary();
        output.writeNamedText("/Type", "/Catalog");

        output.writeNamedText("/Pages", pages.getName());

        if (!outlines.isEmpty()) {
            outlines.initRoot();
            output.writeNamedText("/Outlines", outlines.getText());
        }

        if (viewerPrefs != null) {
            output.writeNamedText("/ViewerPreferences", viewerPrefs.getName());
        }

        // The page layout bindings are 0 - 5
        if (pageLayout != 0) {
            String layoutName;
            switch (pageLayout) {
            case 0:
                layoutName = "/SinglePage";
                break;
            case 1:
                layoutName = "/OneColumn";
                break;
            case 2:
                layoutName = "/TwoColumnLeft";
                break;
            case 3:
                layoutName = "/TwoColumnRight";
                break;
            case 4:
                layoutName = "/TwoPageLeft";
                break;
            case 5:
                layoutName = "/TwoPageRight";
                break;
            // Any value outside 0 to 5 throws here instead of writing an unknown layout name.
            default:
                throw new IllegalArgumentException("Parameter name: value");
            }
            output.writeNamedText("/PageLayout", layoutName);
        }

        int pageMode;
        // For example, a page limit of 1 with an empty outline tree gives pageMode 0 and no entry.
        // A limit of 1 with outlines, or a limit of 2 in either case, writes PageModes.nameOf of
        // that limit.
        if (getDocument().getSettings().getPageLimit() == 1 && outlines.isEmpty()) {
            // Without an outline tree, no page mode is written.
            pageMode = 0;
        } else {
            pageMode = getDocument().getSettings().getPageLimit();
        }

        if (pageMode != 0) {
            output.writeNamedText("/PageMode", PageModes.nameOf(pageMode));
        }

        // The null check means this step never creates viewer preferences; getViewerPreferences is
        // reached only when they already exist.
        if (pageMode == 3 && viewerPrefs != null) {
            getViewerPreferences().enableNonFullScreen();
        }

        if (hasAcroForm()) {
            output.writeNamedText("/AcroForm", getAcroForm().getName());
        }

        // Natural language of the document.
        if (StringUtils4.isNotBlank(language)) {
            output.writeStringEntry("/Lang", language, true);
        }

        // If setStructTreeRoot was not called for a tagged document, structTreeRoot.getName throws
        // NullPointerException here.
        if (getDocument().isTagged()) {
            output.writeNamedText("/StructTreeRoot", structTreeRoot.getName());
            output.writeNameSpace("/MarkInfo");

            output.beginDictionary();
            output.writeNamedText("/Marked", "true");
            output.endDictionary();
        }

        if (getDocument().isPdfA()) {
            output.writeNamedText("/Metadata", metadata.getName());
            // The key is written with a space as its value and the array is opened and closed by
            // hand. This puts one OutputIntent dictionary inside the brackets, pointing at the
            // sRGB stream made in the constructor.
            output.writeNamedText("/OutputIntents", " ");
            output.writeRawString("[");

            output.beginDictionary();
            output.writeNamedText("/Type", "/OutputIntent");
            output.writeStringEntry("/Info", "sRGB IEC61966-2.1", true);
            output.writeNamedText("/S", "/GTS_PDFA1");
            output.writeStringEntry("/OutputConditionIdentifier", "Custom", true);
            output.writeNamedText("/DestOutputProfile", outputIntent.getName());
            output.endDictionary();

            output.writeRawString("]");
        } else if (getDocument().getSettings().getVersion() == 2) {
            output.writeNamedText("/Metadata", metadata.getName());
        }

        // Add the open action if supported.
        if (getDocument().getSettings().getAutoFlush()) {
            output.writeRawString("/OpenAction ");

            PdfDestination destination;
            // A buffer size of 0 selects the factory destination, which also takes the scale
            // setting; any other value is passed to the constructor as given.
            if (getDocument().getSettings().getBufferSize() == 0) {
                destination = PdfDestination.create(pages.getPageRef(), 0f, getDocument().getMaxWidth(), getDocument().getSettings().getScale());
            } else {
                destination = new PdfDestination(pages.getPageRef(), getDocument().getSettings().getBufferSize(), getDocument().getMaxWidth());
            }

            // Each write builds a new GotoOperator and keeps it in openAction.
            openAction = new GotoOperator(destination);
            openAction.writeTo(output);
        }

        // Close the object dictionary...
        output.endDictionary();
    }

    /**
     * Get the viewer preferences, creating them on first use.
     */
    final ViewerPreferences getViewerPreferences() {
        // Created on the first call. After that, both write methods include the preferences object
        // and its /ViewerPreferences entry.
        if (viewerPrefs == null) {
            this.viewerPrefs = new ViewerPreferences(getDocument());
        }
        return viewerPrefs;
    }

    final String getLanguage() {
        return language;
    }

    /**
     * Must be called before writing a tagged document, because both write methods dereference
     * structTreeRoot in that case.
     */
    public final void setStructTreeRoot(StructTreeRootWriter structTreeRoot) {
        this.structTreeRoot = structTreeRoot;
    }

    final void setLanguage(String language) {
        this.language = language;
    }

    final AcroForm getAcroForm() {
        // Calling this getter is what makes hasAcroForm true, so the catalog then writes /AcroForm
        // and the form object.
        if (acroForm == null) {
            this.acroForm = new AcroForm(getDocument());
        }
        return acroForm;
    }

    /**
     * Get the TreeRenderer object for the document.
     */
    final TreeRenderer getOutlines() {
        return outlines;
    }

    /**
     * Get the PageTree object for the document.
     */
    final PageTree getPages() {
        return pages;
    }
}
