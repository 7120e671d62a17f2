package app.codec;

/**
 * Marks an ASN.1 CHOICE type: tagging one is always explicit, since its own tag tells which
 * alternative it holds.
 */
public interface ExplicitMarker {
}
