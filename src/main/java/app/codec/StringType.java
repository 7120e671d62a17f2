/*
 * Describes String values with type code StructureType.NOTATION and tokenized type 8.
 */
package app.codec;

public final class StringType extends DefaultObjectType {

  @Override
  public final int getTypeCode() {
    return StructureType.NOTATION;
  }

  @Override
  public final Class getValueClass() {
    return String.class;
  }

  @Override
  public final int getTokenizedType() {
    return 2 * 4;
  }
  
}
