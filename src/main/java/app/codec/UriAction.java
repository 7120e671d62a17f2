package app.codec;

/**
 * A /URI action opening a web address; with newWindow the viewer is asked to open it in a new
 * window.
 */
final class UriAction extends PdfAction {
    private final String uri;
    private final boolean newWindow;

    UriAction(String uri, boolean newWindow) {
        this.uri = uri;
        this.newWindow = newWindow;
    }

    @Override
    final String getSubtype() {
        return "URI";
    }

    @Override
    final void writeEntries(PdfContentWriter writer) throws Exception {
        writer.writeStringEntry("/URI", uri, true);
        if (newWindow) {
            writer.writeBooleanEntry("/NewWindow", true);
        }
    }
}
