/*
 * Type descriptor that reports StructureType.DATE as its code, java.util.Date as its value class
 * and 0 as its tokenized type.
 */
package app.codec;

import java.util.Date;

public final class DateType2 extends DefaultObjectType {

   @Override
   public final int getTypeCode() {
      return StructureType.DATE;
   }

   @Override
   public final Class getValueClass() {
      return Date.class;
   }

   @Override
   public final int getTokenizedType() {
      return 0;
   }
}
