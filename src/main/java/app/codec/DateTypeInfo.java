/*
 * Type descriptor for dates: it reports the DATE structure code, java.util.Date as value class and
 * tokenized type 0.
 */
package app.codec;

import java.util.Date;

public final class DateTypeInfo extends DefaultObjectType {
	@Override
	public final int getTypeCode() {
		return StructureType.DATE;
	}

	@Override
	public final Class getValueClass() {
		return Date.class;
	}

	@Override
	public final int getTokenizedType() {
		return 0;
	}
}
