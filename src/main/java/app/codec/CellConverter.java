/*
 * Wraps an expression and turns each value it yields into a String or a boxed Double; the declared
 * result type is String only for kind 0. forColumn picks the kind once from the expression's
 * traits and type. evaluate then converts by that kind, mapping a null value to null and a NaN
 * result to null.
 */
package app.codec;

import java.util.Calendar;
import java.util.Date;

final class CellConverter
	extends Expression
{
	private CellConverter(Expression inner, int kind, int dateType)
	{
		super(kind == 0 ? String.class : doubleClass);
		this.inner = inner;
		this.kind = kind;
		this.subKind = dateType;
	}
	
	/**
	 * Kinds: 1 when isIntegerKind holds, 2 for inline unboxed expressions, 3 for Date or Calendar
	 * types, and 0, plain toString, for everything else.
	 */
	static CellConverter forColumn(Expression expr)
	{
		if (expr.isIntegerKind())
		{
			return new CellConverter(expr, 1, 0);
		}
		else
		{
			if (expr.isInline()
			 && !expr.isBoxed())
			{
				return new CellConverter(expr, 2, 0);
			}
			else
			{
				Class t1 = Date.class;
				Class t2 = expr.getType();
				
				// dateT is 1 when the type is a Date, otherwise 2 when it is a Calendar, otherwise
				// 0; Date is tested first, so a type matching both gets 1.
				int dateT = (t1.isAssignableFrom(t2) ? 1 : 0) != 1
					?
				(	  Calendar.class
					.isAssignableFrom(t2) ? 2 : 0) : 1;
				
				int i;
				if (dateT != 1 && dateT != 2)
				     i = 0;
				else i = 1;
				
				return i != 0
					?
				new CellConverter(expr, 3, dateT)
					:
				new CellConverter(expr, 0, 0);
			}
		}
	}
	
	private static Object nanToNull(double number)
	{
		boolean isNaN = Double.isNaN(number);
		return isNaN ? null : Double.valueOf(number);
	}

	public final @Override Object evaluate()
		throws Exception
	{
		Object value = this.inner.evaluate();
		if (value == null)
			 return null;
		
		int f = kind;
		switch (f)
		{
		case 0:
			return value.toString();
		case 1:
			// Kind 1 reads the value as a Boolean: true gives 1.0 and false gives 0.0.
			boolean val = ((Boolean)value)
			.booleanValue();
			return Double.valueOf(
			val ? 1.0d : 0.0d);
		case 2:
			double number = PrimitiveConverter
			.toDouble(
				value
	  		,	this.inner.getKind()
			);
			return nanToNull(number);
		case 3:
			f = subKind;
			int i = f == 1 ? 1
				: (f == 2 ? 2 : 0);

			double oadate;
			if (i != 1)
			{
				if (i == 2)
				{
					CalendarDate value2;
					Calendar  value1 = (Calendar)value;
					
					value2 = CalendarDate.fromCalendar(value1);
					oadate = value2.toOADate();
				}
				else
				{
					throw new IllegalStateException();
				}
			}
			else
			{
				Date time = (Date)value;
				CalendarDate value1;
				
				value1 = CalendarDate.fromJavaDate(time);
				oadate = value1.toOADate();
			}

			return nanToNull(oadate);
		}
		throw new IllegalStateException();
	}

	final @Override int getIndex()
	{
		throw new UnsupportedOperationException();
	}
	
	private Expression inner;
	private int kind;
	private int subKind;
	
	private static Class doubleClass = ReflectionHelper.boxedType(Double.TYPE);
}
