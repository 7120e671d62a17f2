/*
 * Defines an attribute type whose values must be one of a fixed set held in a StringTrie. validate
 * resolves a character range against the trie, returning the matched string or reporting an error
 * that lists the allowed values. validateDefault applies the same check to the declared default
 * text and records the matched value on type.
 */
package app.codec;

public final class EnumerationType extends AttributeDefinition {

	final StringTrie allowedValues;

	public EnumerationType(QualifiedName name, ParseStatus type, int defaultValue, boolean required, boolean primaryKey, StringTrie initTrie) {
		super(name, type, defaultValue, required, primaryKey);
		allowedValues = initTrie;
	}

	@Override
	public final AttributeDefinition copyWith(int baseType) {
		// The copy shares the same trie instance rather than duplicating it.
		return new EnumerationType(name, type, baseType, unicode, xml11, allowedValues);
	}

	@Override
	public final String validate(AbstractParserHandler curToken, char[] header, int i, int fieldLength, boolean isEqual) throws ParseException2 {
		String result = AttributeDefinition.resolveEnumValue(header, i, fieldLength, isEqual, allowedValues);
		// The offending text is taken from i up to fieldLength, so fieldLength is used here as an
		// end offset rather than a length.
		return result == null ? reportValidationError(curToken, "Invalid enumerated value '" + new String(header, i, fieldLength - i) + "': has to be one of ("
				+ allowedValues + ")") : result;
	}

	@Override
	public final int getValueType() {
		return 1;
	}
	
	@Override
	public final void validateDefault(XmlSink parser) throws ParseException2 {
		String strValue = getDefaultText(parser);
		String trieValue = allowedValues.find(strValue);
		if (trieValue == null)
			reportDefaultError(parser, "Invalid default value '" + strValue + "': has to be one of ("
				+ allowedValues + ")");
		else
			type.setMessage(trieValue);
	}
}
