/*
 * Writes a document's external resources, font files and cached data streams, either to streams
 * the caller supplies or to files in a folder. The inherited naming hooks getFontFileName and
 * createImageName pass each suggested name through resolveResource. resolveResource raises the
 * callback once per suggested name and records both the final name and its ResourceSaveEvent.
 * saveAll then looks up each event by the cached resource's name to pick its output, so every
 * cached name must have been resolved before saveAll runs.
 */
package app.codec;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

final class ResourceSaver extends PdfWriterBase {
    /**
     * resolvedNames maps a suggested name to its final name. resourceInfos maps that final name to
     * the event the callback filled in.
     */
    private StringKeyMap resolvedNames = new StringKeyMap();
    private ConfigBuilder options;
    private Callback collector;
    private StringKeyMap resourceInfos = new StringKeyMap();

    ResourceSaver(ConfigBuilder options) {
        super(options.getDescription(), options.getQuality(), options.getSchema(), false);
        this.options = options;
        this.collector = options.getProvider();
    }

    private String resolveResource(String suggestedName) throws Exception {
        // A repeated suggestion returns the earlier final name without raising the callback again,
        // so duplicates share one output.
        if (this.resolvedNames.get(suggestedName) != null) {
            return (String)this.resolvedNames.get(suggestedName);
        } else {
            // The name from FilePaths.makeFileName is offered to the callback as the default file
            // name. The callback may replace it or supply a URI instead.
            String mangledName = FilePaths.makeFileName(suggestedName);
            ResourceSaveEvent eventArgs = new ResourceSaveEvent(mangledName, suggestedName);
            this.collector.accept(eventArgs);
            String finalName;
            // A URI is used as the final name unchanged. Otherwise the event's file name goes
            // through resolvePath.
            if (eventArgs.hasUri()) {
                finalName = eventArgs.getUri();
            } else {
                finalName = this.resolvePath(eventArgs.getFileName());
            }

            // Keyed by final name because saveAll later finds events by the font cache keys and
            // the dependency names.
            this.resourceInfos.put(finalName, eventArgs);
            this.resolvedNames.put(suggestedName, finalName);
            return finalName;
        }
    }

    final void saveAll() throws Exception {
        // When both caches are empty, no output is opened and the folder is never created.
        if (this.getFontCache().getCount() > 0 || this.getStreamCache().size() > 0) {
            Iterator cacheEntryIterator = this.getFontCache().iterator();

            OutputStream output;
            while(cacheEntryIterator.hasNext()) {
                Map.Entry cacheEntry = (Map.Entry)cacheEntryIterator.next();
                TiffDirectoryBase fontResource = (TiffDirectoryBase)cacheEntry.getValue();
                ResourceSaveEvent resourceInfo = (ResourceSaveEvent)this.resourceInfos.get((String)cacheEntry.getKey());
                output = this.openOutput(resourceInfo);
                // Each font is written fully into memory first and then copied to the output in
                // one step.
                ByteBuffer2 ms = new ByteBuffer2();
                // The caller may ask to keep its own stream open after writing.
                if (resourceInfo.keepsStreamOpen() && resourceInfo.hasStream()) {
                    fontResource.writeFont(ms);
                    ms.writeTo(output);
                } else {
                    // Outside the keep-open case the output is closed in finally, including files
                    // that openOutput created.
                    try {
                        fontResource.writeFont(ms);
                        ms.writeTo(output);
                    } finally {
                        if (output != null) {
                            output.close();
                        }
                    }
                }
            }

            // Stream cache entries already hold their bytes, so they are written directly with no
            // buffering step.
            for(int p = 0; p < this.getStreamCache().size(); ++p) {
                NamedResource dependency = (NamedResource)this.getStreamCache().valueAt(p);
                ResourceSaveEvent resourceInfo = (ResourceSaveEvent)this.resourceInfos.get(dependency.getName());
                output = this.openOutput(resourceInfo);
                if (resourceInfo.keepsStreamOpen() && resourceInfo.hasStream()) {
                    output.write(dependency.getData(), 0, dependency.getData().length);
                } else {
                    try {
                        output.write(dependency.getData(), 0, dependency.getData().length);
                    } finally {
                        if (output != null) {
                            output.close();
                        }

                    }
                }
            }

        }
    }

    /**
     * Uses the caller's stream when the event has one. Otherwise the configured label serves as
     * the target folder. The folder is created if it is missing, and a new file is opened there
     * under the event's file name. A blank label with no stream throws IllegalStateException.
     */
    private OutputStream openOutput(ResourceSaveEvent resourceInfo) throws Exception {
        OutputStream output;
        if (resourceInfo.hasStream()) {
            output = resourceInfo.getStream();
        } else {
            if (!StringUtils4.isNotBlank(this.options.getLabel())) {
                throw new IllegalStateException("Resource file(s) cannot be written to disk. When saving the document to a stream either ResourceFolder should be specified or ExportEmbeddedImages, ExportEmbeddedFonts, ExportEmbeddedCss, and ExportEmbeddedSvg should be set or custom streams should be provided via ResourceSavingCallback.");
            }

            if (!DirectoryUtil.exists(this.options.getLabel())) {
                DirectoryUtil.create(this.options.getLabel());
            }

            String filePath = FilePaths.resolve(this.options.getLabel(), resourceInfo.getFileName());
            output = new FileOutputStream(filePath);
        }

        return output;
    }

    @Override
    protected final String getFontFileName(FontFile fontFile) throws Exception {
        return this.resolveResource(super.getFontFileName(fontFile));
    }

    @Override
    protected final String createImageName(byte[] imageData) throws Exception {
        return this.resolveResource(super.createImageName(imageData));
    }

    @Override
    final boolean isObfuscated() {
        return false;
    }
}
