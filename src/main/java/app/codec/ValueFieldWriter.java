package app.codec;

import java.util.Map;

/**
 * A template tag replaced by the text of its expression's value: formatted by the tag's format, or
 * written in a number system (radix), with an optional change of letter case.
 */
final class ValueFieldWriter extends ChainNode
{
	// Instance:

	private ValueProvider provider;
	private Object formatter;
	private int radix;
	private int caseMode;
	private boolean flag;
	
	ValueFieldWriter(Object left, Object right, ValueProvider valueProvider, String format, int radix, int caseMode, boolean flag)
	{
		super(left, right);
		
		this.provider = valueProvider;
		// The format is compiled once here and reused on every write.
		this.formatter = FormatHelper.parsePattern(format);
		this.radix = radix;
		this.caseMode = caseMode;
		this.flag = flag;
	}
		
	@Override
	protected final void writeRange(FieldWriter writer, Object name, Object prefix, Map scope) throws Exception
	{
		Object number = provider.evaluate();

		String text;
		
		// A nonzero radix formats the value as an integer in that radix with the fixed argument
		// 1033. Otherwise the compiled format is used.
		if (radix != 0)
			text = NumeralText.formatByType(ValueConverter.toInt(number), radix, true, 1033);
		else
			text = FormatHelper.formatValue(number, formatter);
		
		
		// Blank text keeps its original case.
		text = caseMode != 0 && StringUtils4.isNotBlank(text) ? StringUtils4.changeCase(text, caseMode) : text;
		
		writer.writeStringFlag(name, prefix, text, flag);
	}	
}
