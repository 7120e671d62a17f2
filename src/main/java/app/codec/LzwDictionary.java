/*
 * Dictionary for LZW-style coding. Each code stores a prefix code, one suffix byte and the total
 * length of the string it stands for, and a hash table maps each (prefix, suffix) pair to its
 * code. reset must run before the first addEntry, since the hash table starts all zero and free
 * slots are marked with -1.
 */
package app.codec;

public final class LzwDictionary {
  short codeCount;
  byte[] suffixBytes = new byte[4096];
  short[] prefixCodes = new short[4096];
  int[] codeLengths = new int[4096];
  short[] hashTable = new short[9973];

  public static int hashOf(short prefix, byte suffix) {
    // The suffix is shifted into the high byte, XORed with the prefix, masked to 16 bits and
    // reduced modulo the table size of 9973.
    return ((prefix ^ (short)(suffix << 8)) & '\uffff') % 9973;
  }

  public final void reset(int bits) {
    this.codeCount = 0;

    int index;
    for(index = 0; index < 9973; ++index) {
      this.hashTable[index] = -1;
    }

    // one root entry per symbol plus two extra codes
    for(index = 0; index < (1 << bits) + 2; ++index) {
      // A prefix of -1 makes a root entry. For example, bits 8 seeds 258 codes, 0 to 257.
      this.addEntry((short)-1, (byte)index);
    }

  }

  public final int addEntry(short prefix, byte suffix) {
    // A full dictionary holds 4096 codes. Past that, 65535 is returned and nothing is stored.
    if (this.codeCount >= 4096) {
      return 65535;
    } else {
      // open addressing with a fixed probe step
      int slot;
      for(slot = hashOf(prefix, suffix); this.hashTable[slot] != -1; slot %= 9973) {
        // 9973 is prime, so a step of 2039 visits every slot before repeating. With at most 4096
        // codes stored, a free slot is always found.
        slot += 2039;
      }

      short code = this.codeCount;
      this.hashTable[slot] = code;
      this.suffixBytes[code] = suffix;
      if (prefix == -1) {
        this.prefixCodes[code] = -1;
        this.codeLengths[code] = 1;
      } else {
        this.prefixCodes[code] = (short)prefix;
        // The new length is the prefix's length plus one.
        this.codeLengths[code] = this.codeLengths[prefix] + 1;
      }

      this.codeCount = (short)((short)(code + 1));
      return code;
    }
  }
}
