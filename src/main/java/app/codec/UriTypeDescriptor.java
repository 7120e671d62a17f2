package app.codec;

import java.net.URI;

public final class UriTypeDescriptor extends AbstractTypeDescriptor {
    @Override
    public final int getSqlType() {
        return StructureType.CODE_29;
    }

    @Override
    public final Class getJavaType() {
        return URI.class;
    }

    /**
     * Always 0 for this type.
     */
    @Override
    public final int getPrecision() {
        return 0;
    }

}
