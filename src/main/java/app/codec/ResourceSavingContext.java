package app.codec;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class ResourceSavingContext
{
	/**
	 * The logger.
	 */
	private LogSink resourceFolder;

	/**
	 * The document saving options.
	 */
	private AbstractEncoder options;

	/**
	 * The id passed with log messages.
	 */
	private int id;

	/**
	 * The store used to convert resource data, created on first use.
	 */
	private ImageCropper store;

	private ResourceSavingContext parent;

	private IndentingXmlWriter context;

	private int counter;

	/**
	 * Entries by font key; only the top level context's entries are used.
	 */
	private DefaultFieldSetup entries;

	private Callback callback;


	/**
	 * The logger and callback are read from the options once, here.
	 */
	protected ResourceSavingContext ( IndentingXmlWriter context, AbstractEncoder options, int id )
	{
		this.entries = new DefaultFieldSetup();
		this.context = context;
		this.options = options;
		this.id = id;
		this.resourceFolder = options.getSource() instanceof LogSink ? (LogSink) options.getSource() : NoOpLogger.INSTANCE;
		this.callback = options.getMode();
	}


	/**
	 * Names that already have a scheme are returned unchanged. With toleratePartialPaths, only the
	 * file name is kept. Otherwise the name is joined to the options' description.
	 */
	private String resolveName(String name, boolean toleratePartialPaths) throws Exception {
		if (UriUtils.hasScheme(name)) {
			return name;
		}
		if (toleratePartialPaths) {
			return FilePaths.getFileName(name);
		}
		return FilePaths.resolve(options.getDescription(), name);
	}


	final int getCounter() {
		return counter;
	}


	final String readText(byte[] rawData, BoundingBox existingLinkId) throws Exception {
		return decodeText(getStore().convertUntilAccepted(rawData), existingLinkId);
	}


	/**
	 * Pre-increments, so from a counter of 0 the first id handed out is 1.
	 */
	final int nextId() {
		return ++counter;
	}


	final void setCounter(int value) {
		counter = value;
	}


	/**
	 * The callback runs before any stream is chosen. It may supply its own stream or rename the
	 * resource. Without a custom stream, the file goes into the options' label folder, which is
	 * created if absent. A blank label throws.
	 */
	final String saveResource(String blobProperty, byte[] sourceBytes, boolean clearPathIfHasScheme) throws Exception {
		final String resolvedBlob = resolveName(blobProperty, clearPathIfHasScheme);
		final ResourceSaveEvent event = new ResourceSaveEvent(resolvedBlob, blobProperty);
		callback.accept(event);
		OutputStream txtStreamCss = null;
		if (event.hasStream()) {
			txtStreamCss = event.getStream();
		} else {
			if (StringUtils4.isNotBlank(options.getLabel())) {
				if (!DirectoryUtil.exists(options.getLabel())) {
					DirectoryUtil.create(options.getLabel());
				}
				final String fileName = FilePaths.resolve(options.getLabel(), event.getFileName());
				txtStreamCss = new FileOutputStream(fileName);
			} else {
				throw new IllegalStateException(
						"Resource file(s) cannot be written to disk. When saving the document to a stream either ResourceFolder should be specified or ExportEmbeddedImages, ExportEmbeddedFonts, ExportEmbeddedCss, and ExportEmbeddedSvg should be set or custom streams should be provided via ResourceSavingCallback.");
			}
		}
		// With leave-open set on a callback-supplied stream, the caller keeps ownership of it and it is not closed here.
		if (event.keepsStreamOpen() && event.hasStream()) {
			txtStreamCss.write(sourceBytes, 0, sourceBytes.length);
		} else {
			try {
				txtStreamCss.write(sourceBytes, 0, sourceBytes.length);
			} finally {
				if (txtStreamCss != null) {
					txtStreamCss.close();
				}
			}
		}
		// A final name set by the callback takes precedence over the event name.
		return event.hasUri() ? event.getUri() : resolveName(event.getFileName(), clearPathIfHasScheme);
	}



	protected abstract String decodeText(byte[] rawData, BoundingBox existingLinkId) throws Exception;


	abstract void initialize() throws Exception;


	abstract String computeKey(FontFile fontFile);


	final void setParent(ResourceSavingContext parent)
	{
		this.parent = parent;
	}


	/**
	 * Gets or creates the entry for a given font file in the top level context.
	 */
	final ThaiGlyphMapper getOrCreateEntry ( FontFile fontFile )
	{
		// Get the top level resource saving context.
		ResourceSavingContext context = this;
		// Nested contexts share the root's entry table, so one font key maps to a single entry
		// across the whole tree.
		while (context.parent != null)
			context = context.parent;

		// The key comes from the top level context's computeKey, not this one's.
		String fontKey = context.computeKey ( fontFile );

		// Reuse the entry stored under the same font key.
		ThaiGlyphMapper entry = (ThaiGlyphMapper) context.entries.get ( fontKey );
		if ( entry == null )
		{
			entry = new ThaiGlyphMapper ( fontFile );
			context.entries.put ( fontKey, entry );
		}

		return entry;
	}

	/**
	 * Writes a log entry with this context's id.
	 */
	final void logEvent ( String message )
	{
		this.resourceFolder.log ( 0, this.id, message );
	}

	/**
	 * The logger.
	 */
	final LogSink getFolder ()
	{
		return this.resourceFolder;
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	final ImageCropper getStore ()
	{
		if ( this.store == null )
		{
			this.store = createStore();
		}

		return this.store;
	}

	/**
	 * Creates the store returned by getStore.
	 */
	protected abstract ImageCropper createStore();


	/**
	 * The document saving options.
	 */
	public final AbstractEncoder getOptions ()
	{
		return this.options;
	}


	final IndentingXmlWriter getContext ()
	{
		return this.context;
	}


	/**
	 * Reads this context's own entries. Entries are only ever added to the top level context, so
	 * on a nested context the result is empty.
	 */
	protected final TiffDirectoryBase [] getResourceArray ()
	{
		ArrayList < TiffDirectoryBase > tableBuffer;
		tableBuffer = new ArrayList < TiffDirectoryBase > ( this.entries.getCount() );
		
		Iterator iterator = this.entries.values().iterator();
		while ( iterator.hasNext() )
			ArrayListUtil.addReturnIndex ( tableBuffer, ( (ThaiGlyphMapper) iterator.next() ).getTable() );

		return (TiffDirectoryBase []) ArrayListUtil.toTypedArray(tableBuffer, TiffDirectoryBase.class);
	}
}
