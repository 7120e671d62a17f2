package app.codec;

import java.util.Date;

/**
 * DateType.&nbsp;&nbsp;Object type whose values are {@link Date}s.
 *
 */
public final class DateType extends DefaultObjectType {

  /**
   * getKind.
   */
  @Override
  public final int getTypeCode() {
    return StructureType.G_YEAR;
  }

  /**
   * getValueClass.
   */
  @Override
  public final Class getValueClass() {
    // Values of this type are java.util.Date objects.
    return Date.class;
  }
}
