package app.codec;

/**
 * Describes String values under tag LANGUAGE with no flags set.
 */
public final class StringTypeDescriptor2 extends StringTypeInfo {
  @Override
  public final int getTypeCode() {
    return StructureType.LANGUAGE;
  }

  @Override
  public final Class getValueClass() {
    return String.class;
  }

  @Override
  public final int getTokenizedType() {
    return 0;
  }
}
