/*
 * Object type that reports the date structure code and java.util.Date as its value class.
 */
package app.codec;

import java.util.Date;

public final class DateConverter extends DefaultObjectType {
    @Override
    public final int getTypeCode() {
        return StructureType.DATE;
    }

    @Override
    public final Class getValueClass() {
        return Date.class;
    }
}
