/*
 * Builds a key constraint from a parser positioned on its element. Compilation is handed to the
 * parent class, while validation returns the level unchanged.
 */
package app.codec;

/** Schema constraint read as an optional annotation, a selector and fields. */
public final class KeyConstraint extends SchemaElement
{
	public static KeyConstraint parse(PullParser parser) {
		KeyConstraint constr=new KeyConstraint();
		try {
			// The id and name attributes become the name and label; every other attribute is kept
			// under its qualified name.
			for(int i=0;i<parser.getAttributeCount();i++) {
				String key=parser.getAttributeQName(i);
				String value=parser.getAttributeValueByIndex(i);
				if("id".equals(key)) {
					constr.setName(value);
				} else if("name".equals(key)) {
					constr.setLabel(value);
				} else {
					constr.addAttribute(key, value);
				}
			}
			int state=1;
			while(parser.hasNext()) {
				parser.next();
				int cond = parser.getEventType();
				switch(cond) {
					// An annotation counts only before anything else. A selector is taken only
					// while state is at most 2, so only once. A field is taken in every state and
					// may repeat. Other start tags are skipped.
					case 1 : // start tag
						if(state<=1 && "annotation".equals(parser.getLocalName())) {
							constr.setAnnotation(SchemaElement2.parseElement(parser));
							state=2;
							break;
						}
						if(state<=2 && "selector".equals(parser.getLocalName())) {
							constr.setSelector(XmlAttributeNode.parse(parser));
							state=3;
						} else if(state<=3 && "field".equals(parser.getLocalName())) {
							XmlAttributeNode field=XmlAttributeNode.parse(parser);
							constr.getFields().addObject(field);
							state=3;
						}
					break;
					
					case 2 : { // end tag
						return constr;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return constr;
    }
	
	@Override
	public final int compile(Schema dm) {
		return super.compile(dm);
	}
	
	@Override
	public final int validate(Schema dm) throws Exception {
        return level;
	}
}
