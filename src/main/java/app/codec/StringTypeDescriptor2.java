package app.codec;

/**
 * Describes String values under tag CODE_34 with no flags set.
 */
public final class StringTypeDescriptor2 extends StringTypeInfo {
  @Override
  public final int getTypeCode() {
    return StructureType.CODE_34;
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
