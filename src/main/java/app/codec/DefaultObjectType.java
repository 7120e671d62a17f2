/*
 * A singleton builtin type that reports Object as its value class and the any-atomic type code.
 * getDefaultValue forwards CompressionSettings.defaultMode.
 */
package app.codec;

public class DefaultObjectType extends BuiltinTypes
{
	// Singleton
	public static DefaultObjectType getInstance()
	{
		return INSTANCE;
	}

	// StructureType Members
	@Override
	public Class getValueClass()
	{
		return Object.class;
	}

	@Override
	public int getTypeCode()
	{
		return StructureType.ANY_ATOMIC_TYPE;
	}

	@Override
	public int getTokenizedType()
	{
		return 12;
	}

	public static int getDefaultValue()
	{
		return CompressionSettings.defaultMode;
	}

	public DefaultObjectType()
	{

	}

	/**
	 * getInstance returns this shared instance, although the public constructor still allows
	 * others to be made.
	 */
	public static final DefaultObjectType INSTANCE = new DefaultObjectType();

}
