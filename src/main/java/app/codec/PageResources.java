/*
 * Collects the resources one PDF page uses and writes them as the page's resource dictionary:
 * fonts, patterns, extended graphics states and XObjects. Each create method obtains the object
 * from the factory's font manager, records it in its category map under the object's value, and
 * returns it. writeResources emits the four maps in a fixed order, so objects must be created
 * before it is called.
 */
package app.codec;

import java.util.Collection;

final class PageResources {
	private DefaultFieldSetup fontMap;
	private DefaultFieldSetup patternMap;
	private DefaultFieldSetup extGStateMap;
	private DefaultFieldSetup xObjectMap;
	private FormFieldContext factory;

	/**
	 * An empty map writes nothing, so no empty subdictionary appears. Each entry is written with
	 * "/" plus the object's value as its key, followed by the object's name.
	 */
	private static void writeSection(PdfContentWriter writer, String name, DefaultFieldSetup map) throws Exception {
		if (map.getCount() == 0) {
			return;
		}
		writer.writeRawString(name);
		writer.beginDictionary();
		for(Labeled o : (Collection<Labeled>) map.values()) {
			writer.writeNamedText(StringUtils5.format("/{0}", o.getValue()), o.getName());
		}
		writer.endDictionary();
	}

	public PageResources(FormFieldContext factory) {
		fontMap = new DefaultFieldSetup();
		patternMap = new DefaultFieldSetup();
		extGStateMap = new DefaultFieldSetup();
		xObjectMap = new DefaultFieldSetup();
		this.factory = factory;
	}

	/**
	 * Lets callers skip writeResources; that method always writes the outer dictionary, even when
	 * all four maps are empty.
	 */
	public final boolean hasResources() {
		return fontMap.getCount() > 0 || patternMap.getCount() > 0
				|| extGStateMap.getCount() > 0 || xObjectMap.getCount() > 0;
	}

	public final AbstractPdfFont createFont(SizedFont font, String objectLabel) throws Exception {
		AbstractPdfFont object = factory.getFontManager().getOrCreateFont(font, objectLabel);
		// The key is the object's value, the same value later written as the dictionary key by
		// writeSection.
		fontMap.put(object.getValue(), object);
		return object;
	}

	public final TransparencyGState createAlphaState(float fillAlpha, float strokeAlpha) {
		TransparencyGState object = factory.getFontManager().getOrCreateAlphaState(fillAlpha, strokeAlpha);
		extGStateMap.put(object.getValue(), object);
		return object;
	}

	public final void writeResources(PdfContentWriter writer) throws Exception {
		writer.beginDictionary();
		writeSection(writer, "/Font", fontMap);
		writeSection(writer, "/Pattern", patternMap);
		writeSection(writer, "/ExtGState", extGStateMap);
		writeSection(writer, "/XObject", xObjectMap);
		writer.endDictionary();
	}

	public final ImageXObject createImage(byte[] values, BoundingBox box) throws Exception {
		ImageXObject object = factory.getFontManager().getOrCreateImage(values, box);
		xObjectMap.put(object.getValue(), object);
		return object;
	}

	public final NamedTransform createForm(ColorSpec stream, FloatRectangle bbox) throws Exception {
		NamedTransform object = factory.getFontManager().findOrCreateShape(stream, bbox);
		// findOrCreateShape may return null; only a non-null result is registered, and null is
		// passed back to the caller.
		if (object != null) {
			patternMap.put(object.getValue(), object);
		}
		return object;
	}
}
