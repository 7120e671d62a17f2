package app.codec;

/**
 * Describes primitive long, reported under StructureType.CODE_49.
 */
public class LongTypeDescriptor extends IntTypeDescriptor2
  {
    @Override
    public int getSqlType() { return StructureType.CODE_49; }

    @Override
    public Class getJavaType() { return long.class; }
  }
