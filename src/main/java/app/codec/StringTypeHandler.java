package app.codec;

/**
 * Reports String values under the CODE_39 tag with flags 2.
 */
public final class StringTypeHandler extends StringDescriptor
{
  @Override
  public final int getTypeCode()
  {
    return StructureType.CODE_39;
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
