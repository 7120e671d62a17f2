/*
 * Parses and checks a schema extension element. parse reads the element's attributes and children
 * from a pull parser. compile walks the children and registers the node under its name, and
 * validate resolves the base type name to a node. compile and validate return early when the
 * schema's mode or kind already matches.
 */
package app.codec;

public final class SimpleContentExtension extends AbstractFontEmbedder {
	public static SimpleContentExtension parse(PullParser reader) {
		SimpleContentExtension result = new SimpleContentExtension();
		try {
			for (int i = 0; i < reader.getAttributeCount(); i++) {
				String key = reader.getAttributeQName(i), value = reader.getAttributeValueByIndex(i);
				// Only the base attribute is parsed as a qualified name; the others are kept as
				// raw strings.
				if ("base".equals(key)) result.baseType = SchemaUtil.readQName(reader, i);
				else
					result.addAttribute(key, value);
			}
			// children are accepted in the order annotation, attribute/attributeGroup, anyAttribute
			for (int markupState = 1; reader.hasNext();) {
				reader.next();
				int evType = reader.getEventType();
				// Child local names are matched under event type 1. An unrecognised or
				// out-of-order name ends parsing and returns what was read so far.
				if (1 == evType) {
					if (markupState <= 1) {
						if ("annotation".equals(reader.getLocalName())) {
							result.setAnnotation(SchemaElement2.parseElement(reader));
							markupState = 2;
							continue;
						}
					}
					// attribute and attributeGroup may repeat because both keep the state at 2,
					// but an annotation after them no longer matches.
					if (markupState <= 2) {
						if ("attribute".equals(reader.getLocalName())) {
							SchemaAttribute attr = SchemaAttribute.parseAttribute(reader);
							result.attributes4.addObject(attr);
							markupState = 2;
							continue;
						}
						if ("attributeGroup".equals(reader.getLocalName())) {
							AnnotatedElement attributeGroup = AnnotatedElement.read(reader);
							result.attributes4.addObject(attributeGroup);
							markupState = 2;
							continue;
						}
					}
					if (markupState <= 3) {
						if ("anyAttribute".equals(reader.getLocalName())) {
							markupState = 4;
							result.anyAttribute = WildcardAttribute.parse(reader);
							continue;
						}
					}

					return result;
				} else if (2 == evType) {
					return result;
				}
			}
		} catch (Exception x) {
			x.printStackTrace();
		}
		// Reached when the events run out before either return, or after a caught exception has
		// been printed.
		return null;
	}

	private WildcardAttribute anyAttribute;

	private QName baseType = QName.EMPTY;
	String keyword = "extension";
	private PdfObjectList attributes4 = new PdfObjectList();

	@Override
	public final void setParent(Node2 parent) {
		super.setParent(parent);
		if (null != anyAttribute) anyAttribute.setParent(this);
		for (Node2 attr : attributes4) {
			attr.setParent(this);
		}
	}

	public final PdfObjectList getAttributeList() {
		return this.attributes4;
	}

	@Override
	public final int compile(Schema schema) {
		// Returns 0 without work when this node was already compiled in the schema's current mode,
		// which setMode records at the end.
		if (getMode() == schema.getMode()) return 0;
		// A required extension also makes its annotation, its wildcard and every child attribute
		// required.
		if (required) {
			if (null != getAnnotation()) getAnnotation().required = true;
			if (null != this.anyAttribute) anyAttribute.required = true;
			for (Node2 attr : this.attributes4) {
				attr.required = true;
			}
		}
		if (null != baseType) baseType.isEmpty();
		if (null != anyAttribute) {
			level += anyAttribute.compile(schema);
		}
		// Child compile results are added to level, which is not reset here.
		for (Node2 attr : this.attributes4) {
			if (attr instanceof SchemaAttribute) {
				SchemaAttribute schemaAttr = (SchemaAttribute)attr;
				level += schemaAttr.compile(schema);
			} else if (attr instanceof AnnotatedElement) {
				AnnotatedElement ag2 = (AnnotatedElement)attr;
				level += ag2.compile(schema);
			} else {
				String s = attr.getClass() + " is not valid in this place::SimpleConentExtension";
			}
		}
		SchemaUtil.registerId(getName(), this, schema.getComponentMap());
		setMode(schema.getMode());
		return level;
	}

	@Override
	public final int validate(Schema schema) throws Exception {
		if(isKind(schema.kind)){
			return level;
		}
		// A base type found in the schema is validated and becomes actualBaseType. Otherwise the
		// any-type name, compared by reference, and built-in names are resolved without the
		// schema.
		Node2 resolved = schema.findType(baseType);
		if(null != resolved){
			ComplexType3 ct = ((resolved instanceof ComplexType3) ? (ComplexType3)resolved : null);
			if(null != ct){
				boolean isContent2 = ct.getContentModel() instanceof ComplexType2;
			}
			resolved.validate(schema);
			actualBaseType = resolved;
		}else{
			if(baseType == ComplexType3.anyTypeQName){
				actualBaseType = ComplexType3.getAnyType();
			}else if(SchemaUtil.isBuiltin(baseType)){
				actualBaseType = BuiltinTypes.lookup(baseType);
			}else if(!schema.needsImport(baseType.getNamespaceUri())){
				String s = "Referenced base schema type " + baseType + " was not found in the corresponding schema.";
			}
		}
		kind = schema.kind;
		return level;
	}

	@Override
	public final QName getBaseTypeName() {
		return this.baseType;
	}

	public final WildcardAttribute getAnyAttribute() {
		return this.anyAttribute;
	}
}
