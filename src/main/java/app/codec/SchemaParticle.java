package app.codec;

/**
 * Content model of a complex type: xs:simpleContent or xs:complexContent, holding a derivation
 * (extension or restriction).
 */
public abstract class SchemaParticle extends Node2 {
    /** The derivation that the content holds. */
    public abstract AbstractFontEmbedder getContent();
}
