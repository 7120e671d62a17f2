/*
 * Describes a duration type whose values are TimeSpan objects, with type code DURATION and
 * tokenized type 0.
 */
package app.codec;

public class ObjectTypeInfo extends DefaultObjectType {

  @Override
  public Class getValueClass() {
    return TimeSpan.class;
  }

  @Override
  public int getTypeCode() {
    return StructureType.DURATION;
  }

  @Override
  public final int getTokenizedType() {
    return 0;
  }
}
