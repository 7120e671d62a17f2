/*
 * Holds a counted list of byte entries as one data block plus count+1 offsets that start at 1, so
 * entry i spans data from offsets[i]-1 up to offsets[i+1]-1. The list constructor or read builds
 * this layout, write emits it, and computeSize gives its serialized length.
 */
package app.codec;

import java.util.ArrayList;

final class LookupTable {
public static int computeSize(int count, int dataLength) {
if (count == 0) {
return 2;
}

short offSize = bytesForValue(dataLength);
// The size is a 2-byte count, a 1-byte offset size, count+1 offsets and the data; for example, 3
// entries with 100 data bytes use 1-byte offsets, giving 2+1+4+100 = 107.
return 2 + 1 + (count + 1) * offSize + dataLength;
}

public final int getCount() {
return this.count;
}

public static LookupTable read(OffsetReader reader) throws Exception {
LookupTable index = new LookupTable();
int count = reader.readShort() & 0x0000FFFF;
index.count = count;
if (count == 0) {
index.data = new byte[0];
index.offsets = new int[0];
return index;
}
int offSize = reader.readUnsignedByte();
if (offSize < 1 || offSize > 4) {
throw new IllegalStateException("Invalid index offset size.");
}
index.offsets = reader.readOffsets((short) offSize, count + 1);
// Offsets are 1-based, so the first must be at least 1 and none may decrease; offsets[count]-1 is
// then the data length to read.
if (index.offsets.length < count + 1 || index.offsets[0] < 1) {
throw new IllegalStateException("Invalid index offsets.");
}
for (int i = 0; i < count; i++) {
if (index.offsets[i + 1] < index.offsets[i]) {
throw new IllegalStateException("Invalid index offsets.");
}
}
int dataLen = index.offsets[count] - 1;
index.data = reader.readBytes(dataLen);
return index;
}

public final void write(CffWriteContext context) throws Exception {
context.writeShort((short) this.count);
if (this.count == 0) {
return;
}
short offSize = bytesForValue(this.data.length);
context.writeByte(offSize);
context.writeOffsets(this.offsets, offSize);
context.writeBytes(this.data);
}

public final int getSize() {
return computeSize(this.count, this.data.length);
}

private int count;
private int[] offsets;
private byte[] data;

private static short bytesForValue(int value) {
// The largest stored offset is the data length plus one, so that value sets the width; for
// example, 255 data bytes give 256, which needs 2 bytes.
int v = value + 1;
if (v < 256) {
return 1;
}
if (v < 65536) {
return 2;
}
if (v < 16777216) {
return 3;
}
return 4;
}

private LookupTable() {
}

public LookupTable(ArrayList<byte[]> items) throws Exception {
if (items.size() == 0) {
this.data = new byte[0];
this.offsets = new int[0];
this.count = 0;
return;
}

ByteBuffer2 buffer = new ByteBuffer2();
try {
this.count = items.size();
this.offsets = new int[this.count + 1];
this.offsets[0] = 1;
for (int i = 0; i < this.count; i++) {
byte[] item = items.get(i);
buffer.write(item, 0, item.length);
// Adding one to the buffer position keeps the 1-based offsets that read and getEntry expect.
this.offsets[i + 1] = (int) buffer.getPosition() + 1;
}
this.data = buffer.toByteArray();
} finally {
buffer.close();
}
}

public final byte[] getEntry(int index) {
if (index < 0 || index >= this.count) {
throw new IllegalArgumentException("Parameter name: index");
}

int start = this.offsets[index] - 1;
int end = this.offsets[index + 1] - 1;
int length = end - start;
byte[] result = new byte[length];
for (int i = 0; i < length; i++) {
result[i] = this.data[start + i];
}
return result;
}
}
