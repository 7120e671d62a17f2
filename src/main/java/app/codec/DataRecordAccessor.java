/*
 * Exposes the fields of a data record as bound properties. getProperty finds a field by name and
 * returns a BoundInvoker that holds the field index, an arity of 6 or 7 and the field type.
 * invokeWith2 later reads the value at that index from the record. Conversions pass values through
 * unchanged, and the private constructor leaves the static INSTANCE as the one object.
 */
package app.codec;

import com.aspose.words.net.System.Data.IDataRecord;

final class DataRecordAccessor extends InvokerBase implements TypeMapper, ObjectConverter {
private DataRecordAccessor() {}
	@Override
	public final boolean supports(Class candidate) {
		return IDataRecord.class.isAssignableFrom(candidate);
	}

	@Override
	final Object invokeWith2(BoundInvoker invoker, Object index, Object record) {
		// Arity 7 is set in getProperty for fields whose type passed
		// TypeHelper.isBoxedOrNonPrimitive, so only those values go through
		// TypeHelper.identityOrNull.
		Object value = ((com.aspose.words.net.System.Data.IDataRecord) record).getValue((Integer) index);
		return invoker.getArity() == 7 ? (Object)TypeHelper.identityOrNull(value) : (Object)value;
	}

	@Override
	final BoundInvoker getProperty(Object target, String name) {
		com.aspose.words.net.System.Data.IDataRecord record = (com.aspose.words.net.System.Data.IDataRecord) target;
		int index = -1;

		// The first field whose name matches wins; if no field matches, the method returns null,
		// and callers treat the property as absent.
		for (int i = 0; i < record.getFieldCount(); i++) {
			if (StringUtils4.equalsNumeric(record.getName(i), name)) {
				index = i;
				break;
			}
		}

		if (index == -1) {
			return null;
		}

		// Arity 6 is the default, and arity 7 is stored together with the unwrapped field type.
		int arity = 6;
		Class propType = record.getFieldType(index);
		if (TypeHelper.isBoxedOrNonPrimitive(propType)) {
			arity = 7;
			propType = TypeHelper.unwrapIfBoxed(propType);
		}

		return new BoundInvoker(this, Integer.valueOf(index), arity, null, propType);
	}

	@Override
	public final boolean acceptsType(Class candidate) {
		if (RecordHandle.class == candidate) {
			return true;
		}

		if (RecordIterable.class == candidate) {
			return true;
		}

		return false;
	}

	@Override
	public final Class getItemType() {
		return IDataRecord.class;
	}

	@Override
	public final Class getIterableType() {
		return RecordIterable.class;
	}

	@Override
	public final Object convertTo(Object value) {
		return value;
	}

	@Override
	public final Object convertFrom(Object value) {
		return value;
	}

	static DataRecordAccessor INSTANCE = new DataRecordAccessor();

	private interface RecordIterable extends Iterable {
	}
}
