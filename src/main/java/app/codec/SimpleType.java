/*
 * Models a schema simple type, either a built-in with its base chain or a declaration parsed into
 * restriction, list or union content. parseFrom fills in the attributes and content. compile then
 * sets the name, final flags and derivedBy code and compiles the content. validate resolves the
 * base, sets variety and checks facets, so it relies on compile having run first. compile returns
 * early once done for the resolver's current mode, and validate once done for its current kind.
 */
package app.codec;

import java.util.List;

public final class SimpleType extends SchemaType {

	// Instantiating:

	private static SimpleType anyType;
	
	static
	{
		// Fallback type: a list whose items are anyURI, with no base type. variety 0x08 is the same
		// code compile assigns to list content.
		SimpleType type = new SimpleType();
		SimpleTypeList list = new SimpleTypeList();
		list.setItemType(new QName("anyURI", "http://www.w3.org/2001/XMLSchema"));
		type.content = list;
		type.baseType = null;
		type.variety = 0x08;
		anyType = type;
	}
	
	/**
	 * Reads the attributes, then child elements until content is read, an unexpected child appears
	 * or an event of type 2 arrives. Even if parsing throws, the partly filled type is returned.
	 */
	static SimpleType parseFrom(PullParser reader)
	{
		SimpleType simpleType = new SimpleType();
		try
		{
			// final becomes derivation flags, id becomes the name that compile registers, and name
			// becomes the label; other attributes are kept as they are.
			for (int count = 0; count < reader.getAttributeCount(); count++)
			{
				String name = reader.getAttributeQName(count);
				String value = reader.getAttributeValueByIndex(count);
				
				if ("final".equals(name))
					simpleType.setFlags(SchemaUtil.parseDerivationFlags(value));
				else if ("id".equals(name))
					simpleType.setName(value);
				else if ("name".equals(name))
					simpleType.setLabel(value);
				else
					simpleType.addAttribute(name, value);
			}

			// step tracks which children are allowed: 1 takes annotation or content, 2 takes only
			// content, and 3 means content is read. For example, annotation then list moves step
			// from 1 to 2 to 3, and the next type 1 event ends parsing.
			int step = 1;
			while (reader.hasNext())
			{
				reader.next();

				switch (reader.getEventType())
				{
					case 1:
					{
						if (step <= 1)
							if ("annotation".equals(reader.getLocalName()))
							{
								step = 2;
								simpleType.setAnnotation(SchemaElement2.parseElement(reader));
								break;
							}
						// Any other child returns at once, leaving content unset.
						if (step <= 2)
						{
							if ("restriction".equals(reader.getLocalName()))
								simpleType.content = RestrictionFacets.parse(reader);
							else if ("list".equals(reader.getLocalName()))
								simpleType.content = SimpleTypeList.parse(reader);
							else if ("union".equals(reader.getLocalName()))
								simpleType.content = SchemaUnion.read(reader);
							else
								return simpleType;

							step = 3;
							break;
						}
					}
					// A type 1 event at step 3 skips both checks and falls through here, ending
					// parsing the same way a type 2 event does.
					case 2:
					{
						return simpleType;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return simpleType;
	}

	// Instantiating:

	public static DefaultObjectType getFactory()
	{
		return DefaultObjectType.getInstance();
	}

	public static final SimpleType ANY_SIMPLE_TYPE;

	// Instantiating:

	static
	{
		ANY_SIMPLE_TYPE = createBuiltin("anySimpleType", null, false, false);
	}

	/**
	 * Builds a built-in whose base is looked up by name through SchemaType.builtinFor. parmXpath
	 * picks the namespace of the type itself and baseXpath picks that of its base. untypedAtomic
	 * passes true for both, so it and anyAtomicType share the xpath-datatypes namespace.
	 * dayTimeDuration passes true and false, so its base duration is in the XML Schema namespace.
	 */
	private static SimpleType createBuiltin(String localName, String baseName, boolean parmXpath, boolean baseXpath)
	{
		String schemaNs = parmXpath ? "http://www.w3.org/2003/11/xpath-datatypes" : "http://www.w3.org/2001/XMLSchema";

		String baseNs = baseXpath ? "http://www.w3.org/2003/11/xpath-datatypes" : "http://www.w3.org/2001/XMLSchema";

		
		SimpleType type = new SimpleType();
		type.definitionName = new QName(localName, schemaNs);

		if (baseName != null)
			type.baseType = SchemaType.builtinFor(new QName(baseName, baseNs));

		type.simpleType = BuiltinTypes.lookup(type.getQualifiedName());

		return type;
	}

	// Instantiating:

	public static final SimpleType STRING;
	public static final SimpleType BOOLEAN;
	public static final SimpleType DECIMAL;
	public static final SimpleType FLOAT;
	public static final SimpleType DOUBLE;
	public static final SimpleType DURATION;
	public static final SimpleType DATE_TIME;
	public static final SimpleType TIME;
	public static final SimpleType DATE;
	public static final SimpleType G_YEAR_MONTH;
	public static final SimpleType G_YEAR;
	public static final SimpleType G_MONTH_DAY;
	public static final SimpleType G_DAY;
	public static final SimpleType G_MONTH;
	public static final SimpleType HEX_BINARY;
	public static final SimpleType BASE64_BINARY;
	public static final SimpleType ANY_URI;
	public static final SimpleType QNAME;
	public static final SimpleType NOTATION;
	public static final SimpleType NORMALIZED_STRING;
	public static final SimpleType TOKEN;
	public static final SimpleType LANGUAGE;
	public static final SimpleType NMTOKEN;
	public static final SimpleType NAME;
	public static final SimpleType NCNAME;
	public static final SimpleType ID;
	public static final SimpleType IDREF;
	public static final SimpleType ENTITY;
	public static final SimpleType INTEGER;
	public static final SimpleType NON_POSITIVE_INTEGER;
	public static final SimpleType NEGATIVE_INTEGER;
	public static final SimpleType LONG;
	public static final SimpleType INT;
	public static final SimpleType SHORT;
	public static final SimpleType BYTE;
	public static final SimpleType NON_NEGATIVE_INTEGER;
	public static final SimpleType UNSIGNED_LONG;
	public static final SimpleType UNSIGNED_INT;
	public static final SimpleType UNSIGNED_SHORT;
	public static final SimpleType UNSIGNED_BYTE;
	public static final SimpleType POSITIVE_INTEGER;
	public static final SimpleType ANY_ATOMIC_TYPE;
	public static final SimpleType UNTYPED_ATOMIC;
	public static final SimpleType DAY_TIME_DURATION;
	public static final SimpleType YEAR_MONTH_DURATION;
	public static final SimpleType IDREFS;
	public static final SimpleType ENTITIES;
	public static final SimpleType NMTOKENS;

	static
	{
		// Each type is created after the type it names as its base, for example string,
		// normalizedString, token, Name, NCName, ID.
		STRING = createBuiltin("string", "anySimpleType", false, false);
		BOOLEAN = createBuiltin("boolean", "anySimpleType", false, false);
		DECIMAL = createBuiltin("decimal", "anySimpleType", false, false);
		FLOAT = createBuiltin("float", "anySimpleType", false, false);
		DOUBLE = createBuiltin("double", "anySimpleType", false, false);
		DURATION = createBuiltin("duration", "anySimpleType", false, false);
		DATE_TIME = createBuiltin("dateTime", "anySimpleType", false, false);
		TIME = createBuiltin("time", "anySimpleType", false, false);
		DATE = createBuiltin("date", "anySimpleType", false, false);
		G_YEAR_MONTH = createBuiltin("gYearMonth", "anySimpleType", false, false);
		G_YEAR = createBuiltin("gYear", "anySimpleType", false, false);
		G_MONTH_DAY = createBuiltin("gMonthDay", "anySimpleType", false, false);
		G_DAY = createBuiltin("gDay", "anySimpleType", false, false);
		G_MONTH = createBuiltin("gMonth", "anySimpleType", false, false);
		HEX_BINARY = createBuiltin("hexBinary", "anySimpleType", false, false);
		BASE64_BINARY = createBuiltin("base64Binary", "anySimpleType", false, false);
		ANY_URI = createBuiltin("anyURI", "anySimpleType", false, false);
		QNAME = createBuiltin("QName", "anySimpleType", false, false);
		NOTATION = createBuiltin("NOTATION", "anySimpleType", false, false);
		NORMALIZED_STRING = createBuiltin("normalizedString", "string", false, false);
		TOKEN = createBuiltin("token", "normalizedString", false, false);
		LANGUAGE = createBuiltin("language", "token", false, false);
		NMTOKEN = createBuiltin("NMTOKEN", "token", false, false);
		NAME = createBuiltin("Name", "token", false, false);
		NCNAME = createBuiltin("NCName", "Name", false, false);
		ID = createBuiltin("ID", "NCName", false, false);
		IDREF = createBuiltin("IDREF", "NCName", false, false);
		ENTITY = createBuiltin("ENTITY", "NCName", false, false);
		INTEGER = createBuiltin("integer", "decimal", false, false);
		NON_POSITIVE_INTEGER = createBuiltin("nonPositiveInteger", "integer", false, false);
		NEGATIVE_INTEGER = createBuiltin("negativeInteger", "nonPositiveInteger", false, false);
		LONG = createBuiltin("long", "integer", false, false);
		INT = createBuiltin("int", "long", false, false);
		SHORT = createBuiltin("short", "int", false, false);
		BYTE = createBuiltin("byte", "short", false, false);
		NON_NEGATIVE_INTEGER = createBuiltin("nonNegativeInteger", "integer", false, false);
		UNSIGNED_LONG = createBuiltin("unsignedLong", "nonNegativeInteger", false, false);
		UNSIGNED_INT = createBuiltin("unsignedInt", "unsignedLong", false, false);
		UNSIGNED_SHORT = createBuiltin("unsignedShort", "unsignedInt", false, false);
		UNSIGNED_BYTE = createBuiltin("unsignedByte", "unsignedShort", false, false);
		POSITIVE_INTEGER = createBuiltin("positiveInteger", "nonNegativeInteger", false, false);
		ANY_ATOMIC_TYPE = createBuiltin("anyAtomicType", "anySimpleType", true, false);
		UNTYPED_ATOMIC = createBuiltin("untypedAtomic", "anyAtomicType", true, true);
		DAY_TIME_DURATION = createBuiltin("dayTimeDuration", "duration", true, false);
		YEAR_MONTH_DURATION = createBuiltin("yearMonthDuration", "duration", true, false);

		// These three list types are built by hand around the already created IDREF, ENTITY and
		// NMTOKEN items, so they must stay after those assignments; no name or base is set for
		// them here.
		IDREFS = new SimpleType();
		SimpleTypeList simpleTypeList = new SimpleTypeList();
		simpleTypeList.setItemSimpleType(IDREF);
		IDREFS.content = simpleTypeList;

		ENTITIES = new SimpleType();
		simpleTypeList = new SimpleTypeList();
		simpleTypeList.setItemSimpleType(ENTITY);
		ENTITIES.content = simpleTypeList;

		NMTOKENS = new SimpleType();
		simpleTypeList = new SimpleTypeList();
		simpleTypeList.setItemSimpleType(NMTOKEN);
		NMTOKENS.content = simpleTypeList;
	}

	// Instance:

	private PathHolder content;
	/**
	 * Uses the same codes as derivedBy; validate sets it, and accepts and checkFacets read it.
	 */
	private int variety;

	private boolean pending = true;

	/**
	 * Returns true when obj is this type, the DefaultObjectType instance,
	 * ComplexType3.getAnyType(), this type's base or builtin simpleType, an ancestor found by
	 * recursion, or a union one of whose members this accepts. A non-null obj that misses the
	 * first identity checks must be a SimpleType, or the cast throws ClassCastException.
	 */
	final boolean accepts(Object obj, Schema resolver, boolean checkAncestor) throws SchemaException
	{
		if (this == obj || obj == DefaultObjectType.getInstance() || obj == ComplexType3.getAnyType())
			return true;

		SimpleType simpleType = (SimpleType) obj;
		// A candidate whose final flags share a bit with this type's derivedBy is refused; for
		// example, 0xFF & 0x08 is nonzero.
		if (simpleType != null && (simpleType.getFlags() & derivedBy) != 0)
			return false;

		if (baseType == obj || this.simpleType == obj)
			return true;

		SimpleType base = (SimpleType) baseType;
		// The base repeats these checks one level up and tests its own derivedBy against obj's
		// flags, so a match two or more steps up the chain is found.
		if (base != null && base.accepts(obj, resolver, false))
			return true;

		if ((variety == 0x08 || variety == 0x10) && obj == DefaultObjectType.getInstance())
			return true;

		if (simpleType != null && simpleType.variety == 0x10 && simpleType.content instanceof SchemaUnion)
		{
			Object[] values = ((SchemaUnion) simpleType.content).getValues();

			for (Object t : values)
				if (accepts(t, resolver, false))
					return true;
		}

		return false;
	}

	/**
	 * Returns the level summed from compiling the content; setMode at the end makes a repeat call
	 * in the same mode return 0.
	 */
	@Override
	public final int compile(Schema resolver)
	{
		if (getMode() == resolver.getMode())
			return 0;
		
		level = 0;

		// On the pending path the name changes only when there is no label, becoming a QName with
		// a null local part and an empty namespace, and the flags stay as parsed.
		if (pending)
		{
			if (getLabel() == null)
				definitionName = new QName(getLabel(), "");

			getDerivedBy();
		}
		else
		{
			if (getLabel() != null && XmlNames.isNcName(getLabel()))
				definitionName = new QName(getLabel(), resolver.getTargetNamespace());

			// A value of exactly 0xFF, or a single code 0x04, 0x08 or 0x10, is kept; any other
			// value, such as 0 or 0x0C, is taken from the schema's final default.
			if (getFlags() == 0xFF)
				setFlags(0xFF);
			else if (getFlags() == 0x08 || getFlags() == 0x10 || getFlags() == 0x04)
				setFlags(getFlags());
			else
			{
				// A default of 0xFF is copied, 0x100 gives 0, and any other default is masked with
				// 0x1E: 0x0C stays 0x0C, and 0x21 becomes 0.
				int finalDefault = resolver.getFinalDefault();
				if (finalDefault == 0xFF)
					setFlags(0xFF);
				else if (finalDefault == 0x100)
					setFlags(0x00);
				else
					setFlags(resolver.getFinalDefault() & 0x1E);
			}
		}

		SchemaUtil.registerId(getName(), this, resolver.getComponentMap());

		// The owner link is set before the content is compiled.
		if (content != null)
			content.data = this;

		// derivedBy records how the type is derived: restriction 0x04, list 0x08, union 0x10. accepts and
		// checkFacets test these same codes.
		if (content != null)
		{
			if (content instanceof RestrictionFacets)
			{
				derivedBy = 0x04;
				level += ((RestrictionFacets) content).compile(resolver);
			}
			else if (content instanceof SimpleTypeList)
			{
				derivedBy = 0x08;
				level += ((SimpleTypeList) content).compile(resolver);
			}
			else if (content instanceof SchemaUnion)
			{
				derivedBy = 0x10;
				level += ((SchemaUnion) content).compile(resolver);
			}
		}
		
		setMode(resolver.getMode());

		return level;
	}
	
	/**
	 * Adds to the level that compile reset, and needs derivedBy already set by compile, since
	 * variety is copied from it.
	 */
	@Override
	public final int validate(Schema resolver) throws Exception
	{
		// The resolving flag guards against cycles. Re-entry during resolution returns the partial
		// level instead of recursing.
		if (isKind(resolver.kind))
			return level;

		if (resolving)
			return level;

		resolving = true;
		
		// A restriction's base resolves either to a SimpleType, whose builtin simpleType is
		// inherited, or to a BuiltinTypes value used directly; any other result fails the cast.
		// Lists and unions get the DefaultObjectType instance.
		if (content instanceof RestrictionFacets)
		{
			Object result = ((RestrictionFacets) content).resolveBaseType(resolver, false);
			baseType = result instanceof SimpleType ? (SimpleType) result : null;
			simpleType = baseType != null ? baseType.simpleType : (BuiltinTypes) result;
		}
		else
			simpleType = DefaultObjectType.getInstance();

		if (content != null)
			level += content.validate(resolver);

		SimpleType simpleTypeBase = baseType instanceof SimpleType ? (SimpleType) baseType : null;
		if (simpleTypeBase != null)
			simpleType = simpleTypeBase.simpleType;

		if (simpleTypeBase != null)
		{
			int blocked = simpleTypeBase.getFlags() & derivedBy;
		}

		// A restriction inherits its base's variety. For example, a restriction of a list type
		// gets variety 0x08.
		if (derivedBy == 0x04 && simpleTypeBase != null)
			variety = simpleTypeBase.variety;
		else
			variety = derivedBy;

		RestrictionFacets restriction = content instanceof RestrictionFacets ? (RestrictionFacets) content : null;
		// Facets are checked against the base if there is one, otherwise against the builtin
		// simpleType, and only for restrictions.
		Object resolvedType = baseType;

		if (resolvedType == null)
			resolvedType = simpleType;

		if (restriction != null)
			checkFacets(resolvedType, restriction.getFacets());

		SimpleTypeList list = content instanceof SimpleTypeList ? (SimpleTypeList) content : null;

		SimpleType itemSimple = null;
		if (list != null)
		{
			resolvedType = list.resolvedType;
			itemSimple = resolvedType instanceof SimpleType ? (SimpleType) resolvedType : null;

			if (itemSimple != null)
			{
				boolean nestedList = itemSimple.content instanceof SimpleTypeList;
			}
		}
		
		resolving = false;
		// Storing the kind makes later calls with the same kind return at once; resolving is
		// cleared so that other kinds can validate again.
		kind = resolver.kind;

		return level;
	}

	/**
	 * Branches on variety, so this must run after validate has assigned it.
	 */
	final void checkFacets(Object baseType, List<Node2> facets)
	{
		SimpleType baseSimple = baseType instanceof SimpleType ? (SimpleType) baseType : null;
		
		// Varieties other than 0x04, 0x08 and 0x10, such as 0 before validate runs, do nothing
		// here.
		switch (variety)
		{
		case 0x04:
			if (baseSimple != null)
			{
				int baseDerivation = baseSimple.derivedBy;
			}
				
			if (baseSimple != null && (baseSimple.getFlags() & 0x04) != 0)
			{
			}
			break;
		case 0x08:
			// For a list, TagReader, XmlAttributeElement, AttributeDecl and LengthFacet entries
			// are passed over; a null facet list is allowed.
			if (facets != null)
			{
				for (Node2 facet : facets)
				{
					if (	!(facet instanceof TagReader) &&
							!(facet instanceof XmlAttributeElement) &&
							!(facet instanceof AttributeDecl) &&
							!(facet instanceof LengthFacet))
					{
						boolean parserFacet = facet instanceof XmlElementParser;
					}
				}
			}
			break;
		case 0x10:
			// For a union, only LengthFacet entries are passed over.
			if (facets != null)
			{
				for (Node2 facet : facets)
				{
					if (!(facet instanceof LengthFacet))
					{
						boolean parserFacet = facet instanceof XmlElementParser;
					}
				}
			}
			break;
		}
	}
	
	// Instance:

	public final void markResolved()
	{
		// Once cleared, compile derives flags instead of taking the pending path.
		pending = false;
	}	
	
	// Properties:

	public final PathHolder getContent()
	{
		// Null for built-ins made by createBuiltin and for parsed types with no restriction, list
		// or union child.
		return content;
	}
}
