package app.codec;

/**
 * Describes String values under tag StructureType.NCNAME with flags 11.
 */
public final class StringType2 extends StringDescriptor {
	public final int getTypeCode() { return StructureType.NCNAME; }
	public final Class getValueClass() { return String.class; }
	public final int getTokenizedType() { return 11; }
}
