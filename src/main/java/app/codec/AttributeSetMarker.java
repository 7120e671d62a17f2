package app.codec;

/**
 * Marker of the X.500 name (set of attribute sets) types.
 */
public interface AttributeSetMarker {
}
