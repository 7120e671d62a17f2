/*
 * Object type that reports type code StructureType.DATE and java.util.Date as its value class.
 */
package app.codec;

import java.util.Date;

public final class DateCodec extends DefaultObjectType {
    @Override
    public final int getTypeCode() {
        return StructureType.DATE;
    }

    @Override
    public final Class getValueClass() {
        return Date.class;
    }
}
