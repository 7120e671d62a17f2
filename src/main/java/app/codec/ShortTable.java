/*
 * Stores 16-bit samples in one row per bank, each row count entries long, with current starting at
 * the first row.
 */
package app.codec;

public final class ShortTable extends SampleBuffer {
  //~ Instance fields

  short[][] rows;
  short[] current;

  //~ Constructors

  public ShortTable(final int count, final int size) {
    super(2, count, size);
    rows = new short[size][];

    for (int i = 0; i < size; i++)
      rows[i] = new short[count];

    current = rows[0];
  }

  //~ Methods

  //
  // SampleBuffer overridden methods
  //
  @Override
  public final void setSample(final int bank, final int index, final int sample) {
    // The bank's entry in samples is added to index before the write. The cast keeps only the low
    // 16 bits of sample.
    rows[bank][(index + samples[bank])] = (short) sample;
  }

  @Override
  public final int getSample(final int index) {
    return current[(index + offset)];
  }

  @Override
  public final int getSampleIndex(final int bank, final int index) {
    return rows[bank][(index + samples[bank])];
  }

  //
  // Accessors
  //

  public final short[] getCurrent() {
    return current;
  }
}
