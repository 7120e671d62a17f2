package app.codec;

/**
 * Reports String values under the IDREF tag with flags 2.
 */
public final class StringTypeHandler extends StringDescriptor
{
  @Override
  public final int getTypeCode()
  {
    return StructureType.IDREF;
  }

  @Override
  public final Class getValueClass()
  {
    return String.class;
  }

  @Override
  public final int getTokenizedType()
  {
    return 2;
  }
}
