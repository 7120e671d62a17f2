/*
 * Builds a schema element from the parser's current element: "id" becomes the name,
 * "schemaLocation" the location, and other attributes are kept as generic attributes. It then
 * reads following events, parsing an annotation found at level one. Any other event of type 1 or 2
 * stops parsing, and an exception is printed, leaving the element partly filled.
 */
package app.codec;

public final class SchemaReader extends ElementWithParent {

	static SchemaReader parse(PullParser parser) {

		SchemaReader schemaElement = new SchemaReader();
		try {
			
			for (int i=0; i<parser.getAttributeCount(); i++) {
				String key = parser.getAttributeQName(i);
				String value = parser.getAttributeValueByIndex(i);
				if ("id".equals(key)) {
					schemaElement.setName(value);
				} else if ("schemaLocation".equals(key)) {
					schemaElement.setSchemaLocation(value);
				} else {
					schemaElement.addAttribute(key, value);
				}
			}
			
			int level = 1;

			MARKUP:
				for (;;) {

					if (!parser.hasNext())
						break MARKUP;

					parser.next();

					switch(parser.getEventType()) {
					case 1:
						
						if (level <= 1 && 
							"annotation".equals(parser.getLocalName())) {
							
							schemaElement.setAnnotation(SchemaElement2.parseElement(parser));
						
							// Raising the level makes a second annotation end the scan instead of
							// replacing the first.
							level = 2;
							continue MARKUP;
						}
						break MARKUP;
					case 2:
						break MARKUP;
					default:
						continue MARKUP;
					}
				}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return schemaElement;
	}

}
