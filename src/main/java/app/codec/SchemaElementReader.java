/*
 * Builds a SchemaElementReader from the parser's current element. It reads that element's
 * attributes and then at most one annotation child. It stops at the first other start or end
 * event.
 */
package app.codec;

public final class SchemaElementReader extends SchemaBase {

	public SchemaElementReader() {
	}

	@Override
	public final int getFacetKind() {
		return 32;
	}

	public static SchemaElementReader readElement(PullParser reader) {
		SchemaElementReader result;
		String attrValue, attrName, localName;
		int initialElementDepth;
		boolean endOfElements;

		result = new SchemaElementReader();
		try {
			// "fixed" is parsed with Boolean.parseBoolean, so any value other than "true", in any
			// letter case, gives false. Attributes not matched here are kept through addAttribute.
			for (int i = 0; i < reader.getAttributeCount(); i++) {
				attrName = reader.getAttributeQName(i);
				attrValue = reader.getAttributeValueByIndex(i);
				if ("id".equals(attrName))
					result.setName(attrValue);
				else if ("fixed".equals(attrName))
					result.setFixed(Boolean.parseBoolean(attrValue));
				else if ("value".equals(attrName))
					result.setValue(attrValue);
				else
					result.addAttribute(attrName, attrValue);
			}

			// After an annotation the depth becomes 2, so the next start event falls through and
			// ends the loop. Only a leading annotation is ever read.
			initialElementDepth = 1;
			endOfElements = false;

			while (!endOfElements && reader.hasNext()) {
				reader.next();

				switch (reader.getEventType()) {
					case 1:
						if (initialElementDepth <= 1) {
							localName = reader.getLocalName();
							if ("annotation".equals(localName)) {
								result.setAnnotation(SchemaElement2.parseElement(reader));
								initialElementDepth++;
								break;
							}
						}
						// any other element ends the reading, like event type 2
					case 2:
						endOfElements = true;
						break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

}
