package app.codec;

public final class BitmapFileHeader {

  // BMP magic number, must be 0x4d42 ("BM")
  short bfType;
  // size of this file
  int bfSize;
  short bfReserved1;
  short bfReserved2;
  // offset to actual bitmap data
  int bfOffBits;

  BitmapFileHeader() {
    // bfType is always 0x4d42 ("BM")
    bfType = 0x4D42;
    // Size and offset stay 0 until set by the caller.
    bfSize = 0;
    bfReserved1 = 0;
    bfReserved2 = 0;
    bfOffBits = 0;
  }

  final void write(BinaryWriter writer) throws Exception {
    // Little-endian in file order: type, size, two reserved fields, then offset, for 14 bytes
    // (2+4+2+2+4).
    writer.writeShortLE((short)(bfType & 0xFFFF));
    writer.writeIntLE((int)(bfSize & 0xFFFFFFFFL));
    writer.writeShortLE((short)(bfReserved1 & 0xFFFF));
    writer.writeShortLE((short)(bfReserved2 & 0xFFFF));
    writer.writeIntLE((int)(bfOffBits & 0xFFFFFFFFL));
  }
}
