package app.codec;

/**
 * Describes primitive long, reported under StructureType.UNSIGNED_LONG.
 */
public class LongTypeDescriptor extends IntTypeDescriptor2
  {
    @Override
    public int getTypeCode() { return StructureType.UNSIGNED_LONG; }

    @Override
    public Class getValueClass() { return long.class; }
  }
