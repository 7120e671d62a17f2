package app.codec;

/**
 * Describes primitive long, reported under StructureType.CODE_49.
 */
public class LongTypeDescriptor extends IntTypeDescriptor2
  {
    @Override
    public int getTypeCode() { return StructureType.CODE_49; }

    @Override
    public Class getValueClass() { return long.class; }
  }
