/*
 * Reads, in order, codes ShortPair entries and then dists minus codes big-endian shorts; a dists
 * value below codes makes the second allocation throw.
 */
package app.codec;

final class InflateTable {

  ShortPair[] blocks;
  short[] shorts;

  InflateTable(InputReader flr, int codes, int dists) throws Exception {
    this.blocks = new ShortPair[codes];
    for (int i = 0; i < this.blocks.length; i++)
      this.blocks[i] = new ShortPair(flr);
    this.shorts = new short[dists - codes];
    for (int i = 0; i < this.shorts.length; i++)
      this.shorts[i] = flr.readShortBE();
  }

}
