package app.codec;

import java.util.Map;

/**
 * Exposes an enabled flag, a map of values and a TypeVisitor descriptor.
 */
interface Described {
    boolean isEnabled();

    Map getValues();

    TypeVisitor getDescriptor();
}
