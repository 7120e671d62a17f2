/*
 * Models an XML Schema union type made from a memberTypes list of qualified names and from inline
 * simpleType children. read fills both from a pull parser. compile adds up the compile levels of
 * the inline types and registers the id. validate resolves each named member and appends the
 * inline types to build the ordered Values list. Both compile and validate return early when the
 * schema's mode or kind was already handled, so repeated calls reuse the stored level.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

public final class SchemaUnion extends PathHolder {
	/**
	 * Inline simpleType children in document order; validate places them after all named members.
	 */
	private PdfObjectList Items;
	/**
	 * Resolved members from the last validate: named members first, with null where a name did not
	 * resolve, then the inline items.
	 */
	private Object[] Values;
	final String kind6;
	/**
	 * Parallel to Values: it holds the entry where that entry is a SimpleType and null elsewhere.
	 */
	private SimpleType[] simpleTypes;

	// Types listed in the memberTypes attribute.
	private QName[] memberTypes;

	public SchemaUnion() {
		kind6 = "union";
		Items = new PdfObjectList();
	}

	@Override
	public final int compile(Schema schema) {
		// A matching mode means this union was already compiled for the schema, so 0 is returned
		// and nothing is counted twice.
		if (getMode() == schema.getMode()) return 0;
		level = 0;
		int count = Items.getCount();
		for (Node2 n : Items) {
			if (n != null && n instanceof SimpleType) {
				level += ((SimpleType) n).compile(schema);
			}
		}

		if (memberTypes != null) {
			for (int i = 0; i < memberTypes.length; i++) {
				// Null names become QName.EMPTY so that validate always works with a non-null
				// name.
				if (memberTypes[i] == null) memberTypes[i] = QName.EMPTY;
				else count += memberTypes.length;
			}
		}

		SchemaUtil.registerId(getName(), this, schema.getComponentMap());
		setMode(schema.getMode());
		return level;
	}

	@Override
	public final int validate(Schema schema) throws Exception {
		// Once validated for this schema kind, the stored level is returned without resolving
		// anything again.
		if (isKind(schema.kind)) return level;

		ArrayList resolved = new ArrayList();
		if (memberTypes != null) {
			QName[] qnames = memberTypes;
			int length = qnames.length;

			for (int j = 0; j < length; j++) {
				QName qname = qnames[j];
				SimpleType memberType = null;

				// Only a SimpleType found in the schema is compiled and kept as the member itself.
				if (schema.findType(qname) instanceof SimpleType) {
					memberType = (SimpleType) schema.findType(qname);
				}

				Object resolvedType;

				if (memberType != null) {
					level += memberType.validate(schema);
					resolvedType = memberType;
				} else if (qname == ComplexType3.anyTypeQName) {
					resolvedType = SimpleType.getFactory();
				} else if (qname.getNamespaceUri().equals("http://www.w3.org/2001/XMLSchema") || qname.getNamespaceUri().equals("http://www.w3.org/2003/11/xpath-datatypes")) {
					// Names in the XML Schema or XPath datatypes namespaces come from the built-in
					// table; an unknown name leaves null in the list.
					resolvedType = BuiltinTypes.lookup(qname);
					if (resolvedType == null) {
						String s1 = "Invalid schema type name was specified: " + qname;
					}
				} else {
					// A name from any other namespace that is not a SimpleType in the schema is
					// kept as null, so positions still match memberTypes.
					resolvedType = null;
					if (schema.needsImport(qname.getNamespaceUri())) {
						String s = "Referenced base schema type " + qname + " was not found in the corresponding schema.";
					}
				}

				resolved.add(resolvedType);
			}
		}

		if (Items != null) {
			Iterator iterator = Items.iterator();

			while (iterator.hasNext()) {
				Node2 node = (Node2) iterator.next();

				// Inline types are validated here and then placed after every named member.
				node.validate(schema);
				resolved.add(node);
			}
		}

		Values = resolved.toArray();
		if (Values != null) {
			// The array has the same length as Values, so index k refers to the same member in
			// both.
			simpleTypes = new SimpleType[Values.length];

			for (int k = 0; k < Values.length; ++k) {
				Object value = Values[k];
				SimpleType simpleType = null;

				if (value instanceof SimpleType) {
					simpleType = (SimpleType) value;
				}

				if (simpleType != null) {
					simpleTypes[k] = simpleType;
				}
			}
		}

		// Recording the kind makes the next validate call with the same kind return at the early
		// check.
		kind = schema.kind;
		return level;
	}

	public static SchemaUnion read(PullParser reader) {
		SchemaUnion union = new SchemaUnion();

		try {
			int i;

			for (i = 0; i < reader.getAttributeCount(); ++i) {
				String name = reader.getAttributeQName(i);
				String value = reader.getAttributeValueByIndex(i);

				if ("id".equals(name)) {
					union.setName(value);
				} else if ("memberTypes".equals(name)) {
					String[] typeNames = SchemaUtil.splitList(value);

					union.memberTypes = new QName[typeNames.length];

					// A name becomes a QName only if every colon-separated part is a valid XML
					// name; e.g. xs:string with prefix xs bound gives QName("string", that URI),
					// while an unbound prefix or an invalid part leaves QName.EMPTY.
					for (int j = 0; j < typeNames.length; ++j) {
						QName qname = QName.EMPTY;
						boolean validName = true;
						String typeName = typeNames[j];
						String[] parts = typeName.split(":");
						int k = parts.length;
						int l = 0;

						while (true) {
							if (l < k) {
								String part = parts[l];

								if (XmlNames.isValidName(part)) {
									++l;
									continue;
								}

								validName = false;
							}

							if (validName) {
								String[] prefixed = typeName.split(":");

								if (prefixed.length == 2) {
									String namespace = reader.getNamespaceURI(prefixed[0]);

									if (namespace != null) {
										qname = new QName(prefixed[1], namespace);
									}
								} else {
									// Unprefixed names take the reader's namespace for the empty
									// prefix.
									String namespace = reader.getNamespaceURI("");

									qname = new QName(prefixed[0], namespace);
								}
							}

							union.memberTypes[j] = qname;
							break;
						}
					}
				} else {
					union.addAttribute(name, value);
				}
			}

			// i tracks child order: it is 1 until an annotation or simpleType has been read and 2
			// after, so an annotation that follows a simpleType ends parsing.
			i = 1;
			while (reader.hasNext()) {
				reader.next();
				int eventType = reader.getEventType();

				if (eventType == 1) {
					if (i <= 1 && "annotation".equals(reader.getLocalName())) {
						union.setAnnotation(SchemaElement2.parseElement(reader));
						i = 2;
					} else {
						if (i > 2 || !"simpleType".equals(reader.getLocalName())) {
							break;
						}

						SimpleType simpleType = SimpleType.parseFrom(reader);
						i = 2;
						union.Items.addObject(simpleType);
					}
				} else if (eventType == 2) {
					// Event 2 ends the loop, as does any other child element on the branch above.
					break;
				}
			}
		} catch (Exception exception) {
			// A parse failure is printed, and the union built so far is still returned.
			exception.printStackTrace();
		}

		return union;
	}

	@Override
	public final void setParent(Node2 parent) {
		super.setParent(parent);
		// Each inline type gets this union as its parent.
		Iterator iterator = Items.iterator();

		while (iterator.hasNext()) {
			Node2 child = (Node2) iterator.next();

			child.setParent(this);
		}

	}

	/**
	 * Returns null until validate has run.
	 */
	public final Object[] getValues() {
		return Values;
	}
}
