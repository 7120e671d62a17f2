/*
 * Parses one restriction element into its base type name, an optional inline simple type and a
 * list of facet nodes, then computes the restriction's effective facet values in validate. parse
 * reads the attributes and child elements, and setParent makes this node the parent of the inline
 * type and of each facet. compile and validate each keep a per-pass marker, so a second call in
 * the same pass returns the stored level without redoing the work. validate first copies length,
 * digit and bound values from a restriction this one chains onto, then applies its own facets in
 * document order, so later facets refine inherited ones and the last problem found is kept in a
 * local message.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the facets of one restriction as parsed. validate derives the effective length,
 * digit, bound, enumeration and pattern values, starting from a restriction it chains onto.
 */
public final class RestrictionFacets extends PathHolder
{
    /**
     * Built by validate from this restriction's own enumeration facets only, in document order;
     * null when there are none.
     */
    private String[] enumerationValues;
    /**
     * Holds one compiled, anchored regex per entry of patternStrings at the same index; a slot
     * stays null when its pattern fails to compile.
     */
    private RegexUtil[] compiledPatterns;
    /**
     * Raw pattern texts of this restriction only; cleared at the start of each validate.
     */
    private String[] patternStrings;

    /**
     * QName read from the base attribute; resolveBaseType falls back to it only when no inline
     * simpleType was parsed.
     */
    private QName baseType;
    private SimpleType simpleType;
    /**
     * Facet nodes in document order; validate dispatches on their classes, so the class chosen in
     * parse decides how each facet is checked.
     */
    private List<Node2> facets = new ArrayList<>();
    /**
     * Bitmask of facet kinds marked fixed, inherited from a parent restriction and extended by
     * this one's fixed facets; validate tests bit 4 when handling maxLength and bit 2 when
     * handling minLength.
     */
    private int fixedFlags = 0;

    /**
     * Each of these integers uses -1 for unset; validate resets them to -1 and then overwrites
     * them with a parent restriction's values when one exists.
     */
    private Integer length;
    private Integer minLength;
    private Integer maxLength;
    private Integer fractionDigits;
    private Integer totalDigits;

    /**
     * Bound values hold objects produced by the enclosing built-in type's parseValue, not the raw
     * facet text; null when unset or unparsable.
     */
    private Object maxInclusiveValue;
    private Object minInclusiveValue;

    private Object minExclusiveValue;
    private Object maxExclusiveValue;

    /**
     * Consumes the restriction's attributes and then its child elements from the pull parser,
     * leaving the parser positioned after the last event it read.
     */
    public static RestrictionFacets parse(PullParser it)
    {
        RestrictionFacets ret = new RestrictionFacets();
        try
        {
            // id becomes the node's name and base is read as a QName from the same attribute
            // index; every other attribute is kept through addAttribute.
            for (int idx = 0; idx < it.getAttributeCount(); idx++)
            {
                final String key = it.getAttributeQName(idx);
                final String value = it.getAttributeValueByIndex(idx);
                if ("id".equals(key)) ret.setName(value);
                else if("base".equals(key))
                {
                    ret.baseType = SchemaUtil.readQName(it, idx);
                }
                else
                {
                    ret.addAttribute(key, value);
                }
            }

            // The state enforces child order: 1 before anything, 2 after an annotation, 3 after
            // the inline simpleType or any facet. An annotation is accepted only first and a
            // simpleType only before any facet; a simpleType met in state 3 falls to the final
            // else and ends parsing.
            int state = 1;
            while (it.hasNext())
            {
                it.next();
                // Only event types 1 and 2 are handled; any other event, such as text between
                // elements, is skipped by the switch.
                int event = it.getEventType();
                switch (event)
                {
                    case 1: // element start
                        if (state <= 1 && "annotation".equals(it.getLocalName()))
                        {
                            ret.setAnnotation(SchemaElement2.parseElement(it));
                            state = 2;
                        }
                        else if(state <= 2 && "simpleType".equals(it.getLocalName()))
                        {
                            ret.simpleType = SimpleType.parseFrom(it);
                            state = 3;
                        }
                        else if(state > 3)
                        {
                            return ret;
                        }
                        else if("minExclusive".equals(it.getLocalName()))
                        {
                            // Each tag maps to the class that validate dispatches on for
                            // that facet. Changing one side without the other changes how the
                            // facet is checked.
                            AttributeFacet rt = AttributeFacet.parseFacet(it);
                            ret.facets.add(rt);
                            state = 3;
                        }
                        else if("minInclusive".equals(it.getLocalName()))
                        {
                            SchemaAttribute2 de = SchemaAttribute2.parse(it);
                            ret.facets.add(de);
                            state = 3;
                        }
                        else if("maxExclusive".equals(it.getLocalName()))
                        {
                            DefaultValue ai = DefaultValue.parse(it);
                            ret.facets.add(ai);
                            state = 3;
                        }
                        else if("maxInclusive".equals(it.getLocalName()))
                        {
                            AnnotationItem as = AnnotationItem.parse(it);
                            ret.facets.add(as);
                            state = 3;
                        }
                        else if("totalDigits".equals(it.getLocalName()))
                        {
                            AnnotationParser el = AnnotationParser.parse(it);
                            ret.facets.add(el);
                            state = 3;
                        }
                        else if("fractionDigits".equals(it.getLocalName()))
                        {
                            AttributeDeclaration fd = AttributeDeclaration.parse(it);
                            ret.facets.add(fd);
                            state = 3;
                        }
                        else if("length".equals(it.getLocalName()))
                        {
                            TagReader le = TagReader.parse(it);
                            ret.facets.add(le);
                            state = 3;
                        }
                        else if("minLength".equals(it.getLocalName()))
                        {
                            AttributeDecl mn = AttributeDecl.parseAttribute(it);
                            // Unlike the other facets, a null minLength result is not added to the
                            // list.
                            if (mn != null) ret.facets.add(mn);
                            state = 3;
                        }
                        else if("maxLength".equals(it.getLocalName()))
                        {
                            XmlAttributeElement mx = XmlAttributeElement.parse(it);
                            ret.facets.add(mx);
                            state = 3;
                        }
                        else if("enumeration".equals(it.getLocalName()))
                        {
                            LengthFacet en = LengthFacet.readAnnotation(it);
                            ret.facets.add(en);
                            state = 3;
                        }
                        else if("whiteSpace".equals(it.getLocalName()))
                        {
                            SchemaElementReader wh = SchemaElementReader.readElement(it);
                            ret.facets.add(wh);
                            state = 3;
                        }
                        else if("pattern".equals(it.getLocalName()))
                        {
                            XmlElementParser pn = XmlElementParser.parse(it);
                            ret.facets.add(pn);
                            state = 3;
                        }
                        else
                        {
                            // An unrecognised child element ends parsing and returns what was
                            // collected so far.
                            return ret;
                        }
                        break;
                    case 2: // element end
                        // Any end-element event seen at this level ends parsing of the
                        // restriction.
                        return ret;
                }
            }
        }
        catch(Exception e)
        {
            // A failure while parsing is printed and the partly filled object is still returned.
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Parses the facet text through parseBaseValue and returns it; when parsing fails the result
     * is null, so the caller's stored bound becomes null, e.g. an inherited minInclusive of 5
     * followed by an unparsable minInclusive leaves the bound null.
     */
    private Object resolveFacetValue(SchemaBase facet, Object currentValue)
    {
        Object value = parseBaseValue(facet.getFacetValue());
        if (value != null)
        {
            // Report a new value for a facet that is marked fixed on the base type.
            if ((fixedFlags & facet.getFacetKind()) != 0 && currentValue != null)
            {
                findFacetSource();
                if (DefaultObjectType.getDefaultValue() != CheckLevel.NONE)
                    StringUtils5.format(
                            "{0} is not the same as fixed parent {1} facet.", facet.getFacetValue(), facet.getFacetKind());
            }
        }
        else
        {
            StringUtils5.format("The value '{0}' is not valid against the base type.", facet.getFacetValue());
        }
        return value;
    }

    /**
     * Walks up through chained restrictions to the enclosing BuiltinTypes and returns it. It
     * returns null once the content of the parent SimpleType is not a RestrictionFacets. The
     * parent node must be a BuiltinTypes or a SimpleType for the cast below.
     */
    private BuiltinTypes findFacetSource()
    {
        PathHolder node = this;
        PathHolder parent;
        while (true)
        {
            // Each pass looks at the node this restriction hangs under; a BuiltinTypes there ends
            // the walk at once.
            final BuiltinTypes ret;
            if (node.data.resolveBase() instanceof BuiltinTypes)
            {
				BuiltinTypes x = (BuiltinTypes)node.data.resolveBase();
				ret = x;
            }
            else
            {
                ret = null;
            }
            if (null != ret) return ret;

            // When the resolved node is not a BuiltinTypes it is cast to SimpleType, which throws
            // a ClassCastException for any other node type.
            if (((SimpleType)node.data.resolveBase()).getContent() instanceof PathHolder)
            {
				PathHolder x = ((SimpleType)node.data.resolveBase()).getContent();
				parent = x;
            }
            else
            {
                parent = null;
            }

            // Follow chained restrictions down to the type they restrict.
            if (!(parent instanceof RestrictionFacets)) break;
            // Continues the walk from the chained restriction, so its own parent is examined next.
            node = (RestrictionFacets)parent;
        }
        // Lists and unions give no facet source.
        if (!(parent instanceof SimpleTypeList) && parent instanceof SchemaUnion)
        {
        }
        return null;
    }

    /**
     * Parses the facet text with the parseValue of the enclosing BuiltinTypes. The result is null
     * when no BuiltinTypes encloses this restriction or when the text does not parse. The
     * chained-restriction branch returns the same parsed value.
     */
    private Object parseBaseValue(String value)
    {
        Object ret = null;
        // Without an enclosing built-in type nothing can parse the text, so the method returns
        // null.
        final BuiltinTypes parentComplexType = findFacetSource();
        if (null != parentComplexType)
        {
            try
            {
                // An exception from parseValue is caught below and leaves the result null, which
                // resolveFacetValue treats as a value not valid against the base type.
                final Object expectedType = parentComplexType.parseValue(value);
                final PathHolder parent;
                if (data.resolveBase() instanceof SimpleType)
                {
					SimpleType x = (SimpleType)data.resolveBase();
					if (x.getContent() instanceof PathHolder) {
						PathHolder y = x.getContent();
						parent = y;
					}
					else {
						parent = null;
					}
                }
                else {
                    parent = null;
                }
                ret = expectedType;
                if (parent instanceof RestrictionFacets)
                {
					RestrictionFacets x = (RestrictionFacets)parent;
                    final SimpleType t;
                    if (x.data.resolveBase() instanceof SimpleType)
					{
						SimpleType x1 = (SimpleType)x.data.resolveBase();
						t = x1;
					}
                    else {
                        t = null;
                    }
                    if (t != null) {
                        t.getContent();
                    }
                    return expectedType;
                }
            }
            catch (Exception e)
            {

            }
        }
        return ret;
    }

    @Override
    public final void setParent(Node2 parent)
    {
        // This restriction becomes the parent of its inline simpleType and of every facet.
        super.setParent(parent);
        if (null != simpleType) simpleType.setParent(this);
        for (Node2 facet : facets) facet.setParent(this);
    }

    public final List<Node2> getFacets()
    {
        // Returns the live list, so changes made by callers show up in the next validate.
        return facets;
    }

    @Override
    public final int compile(Schema e)
    {
        // A matching key means this schema pass has already compiled this node. Returning 0 keeps
        // shared nodes from being counted twice.
        if (this.getMode() == e.getMode()) return 0;
        // Reset so that compiling again in a new pass does not add to the level summed in an
        // earlier pass.
        level = 0;

        if (simpleType != null && baseType != null) baseType.isEmpty();

        // Without an inline simpleType, baseType.isEmpty() runs below, so baseType must be
        // non-null here.
        if (simpleType == null) baseType.isEmpty();
        final SimpleType type = simpleType;
        // The level is the inline type's compile result; with only a named base the level stays 0.
        if (null != type) level += type.compile(e);

        // Registers this node in the schema's component map under the name taken from the id
        // attribute in parse.
        SchemaUtil.registerId(this.getName(), this, e.getComponentMap());
        for (int i = 0; i < facets.size(); i++)
        {
            boolean isFacet = facets.get(i) instanceof SchemaBase;
        }
        // Marks the node as compiled for this pass; it must stay after the level is summed.
        this.setMode(e.getMode());
        return level;
    }

    @Override
    public final int validate(Schema e) throws Exception
    {
        // When the node was already checked in this pass, the cached level is returned without
        // redoing the facets.
        if (isKind(e.kind)) return level;

        // Resolved first so that the base simple type is checked, and its level added, before
        // facets are compared with it.
        resolveBaseType(e, true);

        // Bitmask of facet kinds already applied in this call, used to reject a second facet of
        // the same kind.
        int seenFacets = 0;
        totalDigits = -1;
        fractionDigits = -1;
        minLength = -1;
        maxLength = -1;
        length = -1;

        // If we are not the only restriction tag then we need to apply the constraints
        // from the other restriction nodes.
        final RestrictionFacets parent;
        // A parent restriction exists when the resolved node is a SimpleType whose content is a
        // RestrictionFacets.
        if (data.resolveBase() instanceof SimpleType)
        {
			SimpleType x1 = (SimpleType)data.resolveBase();
			PathHolder y;
			if (x1.getContent() instanceof PathHolder) {
				y = x1.getContent();
			}
			else {
				y = null;
			}
			RestrictionFacets x2 = y instanceof RestrictionFacets ? (RestrictionFacets)y : null;
			parent = x2;
		}
        else parent = null;

        if (parent != null)
        {
            // The fixed flag is propagated downwards to other restrictions.
            fixedFlags = parent.fixedFlags;

            length = parent.length;
            maxLength = parent.maxLength;
            minLength = parent.minLength;

            fractionDigits = parent.fractionDigits;
            totalDigits = parent.totalDigits;

            maxInclusiveValue = parent.maxInclusiveValue;
            maxExclusiveValue = parent.maxExclusiveValue;
            minInclusiveValue = parent.minInclusiveValue;
            minExclusiveValue = parent.minExclusiveValue;
        }
        
        patternStrings = null; // We only want the new patterns from this derived-type-restriction not from its parent.
        enumerationValues = null;
        compiledPatterns = null;
        // Created lazily so that a restriction without enumerations or patterns leaves the arrays
        // null rather than empty.
        List<String> enumerationValuesListTmp = null;
        List<String> patternValuesList = null;

        String message;
        message = null;

        for (int i = 0; i < facets.size(); i++)
        {
            SchemaBase facet = facets.get(i) instanceof SchemaBase ? (SchemaBase)facets.get(i) : null;
            if (null == facet) continue; // Only interested in facet components.

            BuiltinTypes base=null;
			boolean valid=false;
            // Walks up through chained restrictions to find what this one ultimately restricts: a
            // built-in type, a list or a union. Each case allows a different set of facet kinds.
            for (PathHolder node = this; ; )
            {
                base = node.data.resolveBase() instanceof BuiltinTypes ? (BuiltinTypes)node.data.resolveBase() : null;
                if (null != base)
				{
					// A restriction directly under a BuiltinTypes allows any kind within the
					// mask 0xfff.
					valid = (facet.getFacetKind() & 0xfff) != 0;
					break;
				}
                // With no resolved node there is nothing to restrict, so the facet stays invalid.
                if (null == node.data.resolveBase()) break;

                final PathHolder parentNode;
                if (((SimpleType)node.data.resolveBase()).getContent() instanceof PathHolder)
				{
					SimpleType x = (SimpleType)node.data.resolveBase();
					PathHolder y = x.getContent();
					parentNode = y;
				}
                else parentNode = null;

                if (null == parentNode)
                {
                    valid = false;
                    break;
                }

                // If our parent is another restriction node on the content then we need
                // to search down to the facet node.
                final RestrictionFacets r = parentNode instanceof RestrictionFacets ? (RestrictionFacets)parentNode : null;
                // The r != node test stops the walk when the content is the current node itself,
                // which would otherwise loop forever.
                if (null != r && r != node)
                {
                    node = r;
                    continue;
                }

                // If we are a restriction of a list, we only conform to the list facets.
                final SimpleTypeList l = parentNode instanceof SimpleTypeList ? (SimpleTypeList)parentNode : null;
                if (null != l)
                {
					// Under a list only kinds within 0x3f pass; e.g. kind 0x4 gives 0x4 & 0x3f =
					// 4, valid, while kind 0x40 gives 0, invalid.
					valid = (facet.getFacetKind() & 0x3f) != 0;
                }
                else
                {
                    // Restrictions of unions only support some facets.
                    final SchemaUnion z = parentNode instanceof SchemaUnion ? (SchemaUnion)parentNode : null;
                    if (null != z)
                        valid = facet instanceof XmlElementParser || facet instanceof LengthFacet;
					else {
						valid = false;
					}
                }
				break;
            }
            if (!valid)
            {
                // The invalid facet is skipped; message holds just the latest problem, so a later
                // one replaces it.
                message = facet.getClass().getSimpleName() + ". type=" + facet.getFacetKind() + " is not a valid facet for this type";
                continue;
            }
            final LengthFacet enumeration = facets.get(i) instanceof LengthFacet ? (LengthFacet)facets.get(i) : null;
            // Enumerations and patterns are gathered before the duplicate check and continue past
            // the fixed-flag step, so they may repeat and never set bits in seenFacets or
            // fixedFlags.
            if (null != enumeration)
            {
                if (null == enumerationValuesListTmp) enumerationValuesListTmp = new ArrayList<String>();
                enumerationValuesListTmp.add(enumeration.getFacetValue());
                continue;
            }

            final XmlElementParser pattern = facets.get(i) instanceof XmlElementParser ? (XmlElementParser)facets.get(i) : null;
            if (null != pattern)
            {
                if (null == patternValuesList) patternValuesList = new ArrayList<String>();
                patternValuesList.add(pattern.getFacetValue());
                continue;
            }

            // Check for duplicate facets.
            if ((facet.getFacetKind() & seenFacets) != 0)
            {
                // For example, two maxLength facets share a kind bit: the first sets it in
                // seenFacets, the second finds it set and is skipped with this message.
                message = "This is a duplicate '"+ facet.getFacetKind() +"' facet.";
                continue;
            }
            // The kind is or-ed in before the class-specific checks below, so those checks already
            // see this facet's own bit.
            seenFacets |= facet.getFacetKind();

            if (facet instanceof TagReader)
            {
				TagReader x = (TagReader) facet;
                // Because seenFacets already includes this facet's kind, length is stored only
                // when neither bit 2 nor bit 4 is set, counting its own kind.
                if ((seenFacets & 6) == 0)
                {
                    try
                    {
                        // Surrounding spaces are trimmed before parsing, so " 5 " gives 5; a
                        // negative result is stored and then reported.
                        Integer v = Integer.parseInt(x.getFacetValue().trim());
                        length = v;
                        if (v < 0) message = "The value '"+ v +"' is an invalid length";
                    }
                    catch(NumberFormatException ex)
                    {
                        message = "The value '"+ x.getFacetValue() +"' is an invalid length facet specification, "+ ex.getMessage();
                    }
                }
            }
            else if (facet instanceof XmlAttributeElement)
            {
				XmlAttributeElement x = (XmlAttributeElement) facet;
                // As with length, the test includes this facet's own kind bit, here bit 1.
                if ((seenFacets & 1) == 0)
                {
                    try
                    {
                        Integer v = Integer.parseInt(x.getFacetValue().trim());
                        if ((fixedFlags & 4) != 0 && !v.equals(maxLength))
                            StringUtils5.format("The value '{0}' is not the same as the fixed value '{1}' on the base type", x.getFacetValue().trim(), maxLength);

                        // A larger value than a positive inherited maxLength is not stored:
                        // inherited 10 and new 12 keep 10, new 8 gives 8. An unset (-1) or 0
                        // inherited value accepts any value.
                        if (maxLength > 0 && v > maxLength)
                            StringUtils5.format("The value '{0}' is not a valid restriction of the value '{1}' on the base maxLength facet", x.getFacetValue().trim(),
                                    maxLength);
                        else maxLength = v;

                        if (maxLength < 0) message = "The value '"+ maxLength +"' is an invalid maxLength";

                        // minLength >= 0 means a minLength is set, either inherited or applied
                        // earlier in the loop.
                        if (minLength >= 0 && minLength > maxLength) message = "The minLength '"+ minLength +"' is greater than the maxLength '"+ maxLength +"'";
                    }
                    catch(NumberFormatException ex)
                    {
                        message = "The value '"+ x.getFacetValue() +"' is an invalid maxLength facet specification";
                    }
                }
            }
            else if (facet instanceof AttributeDecl)
            {
				AttributeDecl x = (AttributeDecl) facet;
                try
                {
                    // Only applies when no length facet was given.
                    if (length < 0)
                    {
                        Integer v = Integer.parseInt(x.getFacetValue().trim());
                        if ((fixedFlags & 2) != 0 && !v.equals(minLength))
                            StringUtils5.format("The value '{0}' is not the same as the fixed value '{1}' on the base type", x.getFacetValue().trim(), minLength);

                        // A smaller value than the inherited minLength is not stored: inherited 3
                        // and new 2 keep 3, new 5 gives 5; with minLength unset at -1 any value of
                        // 0 or more is taken.
                        if (v < minLength)
                            StringUtils5.format("The value '{0}' is not a valid restriction of the value '{1}' on the base minLength facet", x.getFacetValue().trim(),
                                    minLength);
                        else minLength = v;

                        if (minLength < 0) message = "The value '"+ minLength +"' is an invalid minLength";

                        if (maxLength >= 0 && minLength > maxLength) message = "The minLength '"+ minLength +"' is greater than the maxLength '"+ maxLength +"'";
                    }
                }
                catch(NumberFormatException ex)
                {
                    message = "The value '"+ x.getFacetValue() +"' is an invalid minLength facet specification";
                }
            }
            else if (facet instanceof SchemaAttribute2)
            {
                // The four bound facets are parsed against the enclosing built-in type, and each
                // result replaces the matching stored bound.
                minInclusiveValue = resolveFacetValue((SchemaAttribute2)facet, minInclusiveValue);
            }
            else if (facet instanceof AnnotationItem)
            {
                maxInclusiveValue = resolveFacetValue((AnnotationItem)facet, maxInclusiveValue);
            }
            else if (facet instanceof AttributeFacet)
            {
                minExclusiveValue = resolveFacetValue((AttributeFacet)facet, minExclusiveValue);
            }
            else if (facet instanceof DefaultValue)
            {
                maxExclusiveValue = resolveFacetValue((DefaultValue)facet, maxExclusiveValue);
            }
            else if (facet instanceof AttributeDeclaration)
            {
                AttributeDeclaration x = (AttributeDeclaration) facet;
                try
                {
                    Integer v = Integer.parseInt(x.getFacetValue().trim());
                    if (v < 0) StringUtils5.format("The value '{0}' is an invalid fractionDigits value", v);

                    // The check needs a set inherited value (0 or more); v replaces the stored
                    // value either way, e.g. inherited 2 and new 4 store 4 after the report.
                    if (fractionDigits >= 0 && v > fractionDigits)
                        StringUtils5.format("The value '{0}' is not a valid restriction of the base fractionDigits facet '{1}'", v, fractionDigits);

                    fractionDigits = v;
                }
                catch(NumberFormatException ex)
                {
                    StringUtils5.format("The value '{0}' is an invalid fractionDigits facet specification", x.getFacetValue().trim());
                }
            }
            else if (facet instanceof AnnotationParser)
            {
                AnnotationParser x = (AnnotationParser) facet;
                try
                {
                    Integer v = Integer.parseInt(x.getFacetValue().trim());
                    if (v <= 0) StringUtils5.format("The value '{0}' is an invalid totalDigits value", v);

                    // totalDigits uses > 0 as set, since a valid totalDigits must be positive; v
                    // replaces the stored value either way.
                    if (totalDigits > 0 && v > totalDigits)
                        StringUtils5.format("The value '{0}' is not a valid restriction of the base totalDigits facet '{1}'", v, totalDigits);

                    totalDigits = v;
                }
                catch(NumberFormatException ex)
                {
                    StringUtils5.format("The value '{0}' is an invalid totalDigits facet specification", x.getFacetValue().trim());
                }
            }
            // Fixed bits accumulate here, so a restriction that chains onto this one inherits them
            // when it copies fixedFlags.
            if (facet.isFixed()) fixedFlags |= facet.getFacetKind();
        }
        if (enumerationValuesListTmp != null)
            enumerationValues = enumerationValuesListTmp.toArray(new String[enumerationValuesListTmp.size()]);
        if (patternValuesList != null)
        {
            patternStrings = patternValuesList.toArray(new String[patternValuesList.size()]);
            compiledPatterns = new RegexUtil[patternValuesList.size()];
            // Rewrites the XML Schema escapes \i, \I, \c and \C into Java character classes and
            // copies other escapes unchanged; e.g. "\i\c*" becomes "[\p{L}_][\p{L}\p{N}_\.\-:]*".
            // cTmpStart marks where the uncopied tail begins.
            for (int p = 0; p < patternStrings.length; p++)
            {
                try
                {
                    String cTmp = patternStrings[p];
                    int cTmpStart = 0;
                    StringBuilder cTmpBuilder = null;
                    for (int j = 0; j < cTmp.length(); j++) {
                        // A trailing single backslash has no following character and is copied as
                        // is.
                        if (cTmp.charAt(j) == '\\' && cTmp.length() > j + 1) {
                            char cc = cTmp.charAt(j + 1);
                            String replace = null;
                            switch (cc) {
                                case 'I':
                                    replace = "[^\\p{L}_]"; // Not a name start character
                                    break;
                                case 'C':
                                    replace = "[^\\p{L}\\p{N}_\\.\\-:]"; // Not a name character
                                    break;
                                case 'i':
                                    replace = "[\\p{L}_]"; // Name start character
                                    break;
                                case 'c':
                                    replace = "[\\p{L}\\p{N}_\\.\\-:]"; // Name character
                                    break;
                            }
                            if (replace != null) {
                                if (cTmpBuilder == null) cTmpBuilder = new StringBuilder();
                                cTmpBuilder.append(cTmp, cTmpStart, j).append(replace);
                                // Skips the backslash and the escape letter, so the tail copy
                                // resumes after the escape.
                                cTmpStart = j + 2;
                            }
                        }
                    }
                    if (cTmpBuilder != null) cTmp = cTmpBuilder.append(cTmp, cTmpStart, cTmp.length()).toString();
                    // Anchoring with ^ and $ makes the pattern match the whole value, as XML
                    // Schema patterns are implicitly anchored.
                    compiledPatterns[p] = new RegexUtil("^" + cTmp + "$");
                }
                catch (Exception ex) {
                    // A failing pattern leaves its slot null while the remaining patterns are
                    // still compiled.
                    message = "Invalid regular expression pattern was specified."+ ex.getMessage();
                }
            }
        }

        // Records this pass so the isKind check at the top returns the stored level on the next
        // call.
        kind = e.kind;
        return level;
    }

    /**
     * Resolves the base to an inline or named SimpleType, the anyType factory, or a built-in type.
     * It returns null for other namespaces or unknown built-ins. With validate, the base simple
     * type is checked and its level is added to this node's.
     */
    public final Object resolveBaseType(Schema schema, boolean validate) throws Exception
    {
        SimpleType type;
        // An inline simpleType takes precedence over the base attribute.
        type = simpleType;
        Object baseType1 = null;

        if (null == type)
        {
			SchemaType x = schema.findType(baseType);
            // A named type that is not a SimpleType is treated as not found here.
            type = x instanceof SimpleType ? (SimpleType)x : null;
        }

        if (null != type)
        {
            baseType1 = type;
            // Only a validating call adds the base type's level, so resolving for lookup alone
            // leaves the level unchanged.
            if (validate) level += type.validate(schema);
        }
        else if(baseType.equals(ComplexType3.anyTypeQName)) baseType1 = SimpleType.getFactory();
        else if(!baseType.getNamespaceUri().equals("http://www.w3.org/2001/XMLSchema") &&
                !baseType.getNamespaceUri().equals("http://www.w3.org/2003/11/xpath-datatypes"))
        {
            // Names in any namespace other than the two schema datatype namespaces resolve to
            // null.
            if (!schema.needsImport(baseType.getNamespaceUri()) && validate)
            {
                String message = "Referenced base schema type " + baseType + " was not found in the corresponding schema.";
            }
        }
        else
        {
            // Names in the schema datatype namespaces are looked up among the built-in types; an
            // unknown name yields null.
            baseType1 = BuiltinTypes.lookup(baseType);
            if (baseType1 == null && validate)
            {
                String message = "Invalid schema type name was specified: " + baseType;
            }
        }
        return baseType1;
    }
}
