/*
 * Record of type 10 that reads its own handle and then a counted list of handles from a binary
 * stream.
 */
package app.codec;

final class HandleArrayEntry implements TypedHandle {

  private int handle;
  private IntBox[] handles;

  @Override
  public final void setHandle(int handle) {
    this.handle = handle;
  }

  @Override
  public final int getHandle() {
    return handle;
  }

  final void readRecords(BinaryReader reader) throws Exception {
    handle = reader.readInt();
    // A 16-bit field between the handle and the count is read and dropped.
    reader.readShort();
    // The count is a signed short, so a negative value makes the array allocation throw.
    short size = reader.readShort();
    handles = new IntBox[size];
    for (int i = 0; i < size; i++) {
      handles[i] = new IntBox(reader.readInt());
    }
  }

  @Override
  public final int getType() {
    return 10;
  }
}
