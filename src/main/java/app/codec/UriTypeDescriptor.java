package app.codec;

import java.net.URI;

public final class UriTypeDescriptor extends BuiltinTypes {
    @Override
    public final int getTypeCode() {
        return StructureType.ANY_URI;
    }

    @Override
    public final Class getValueClass() {
        return URI.class;
    }

    /**
     * Always 0 for this type.
     */
    @Override
    public final int getTokenizedType() {
        return 0;
    }

}
