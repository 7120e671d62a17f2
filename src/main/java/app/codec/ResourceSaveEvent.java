package app.codec;

import java.io.OutputStream;

/**
 * What a resource-saving callback is told about a resource (image, font, style sheet) before it
 * is written: the file name it will get, which the callback may change, or a URI or stream of
 * its own to use instead.
 */
public final class ResourceSaveEvent {
    private final String originalName;
    private String fileName;
    private String uri;
    private OutputStream stream;
    private boolean keepStreamOpen;

    public ResourceSaveEvent(String fileName, String originalName) {
        this.fileName = fileName;
        this.originalName = originalName;
    }

    /** The name the resource had in the document. */
    public String getOriginalName() {
        return originalName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean hasUri() {
        return uri != null;
    }

    /** The address the document refers to the resource by, instead of the file name. */
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean hasStream() {
        return stream != null;
    }

    /** The stream the resource is written to instead of a file. */
    public OutputStream getStream() {
        return stream;
    }

    public void setStream(OutputStream stream, boolean keepOpen) {
        this.stream = stream;
        this.keepStreamOpen = keepOpen;
    }

    /** True when the stream supplied stays open after writing. */
    public boolean keepsStreamOpen() {
        return keepStreamOpen;
    }
}
