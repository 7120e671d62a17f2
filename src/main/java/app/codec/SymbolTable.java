package app.codec;

/**
 * Table of canonical strings. Each symbols slot holds one string, and a collision goes to the
 * bucket chain index >> 1, which two neighbouring slots share. Arrays may be shared with other
 * tables; copyOnWrite says whether this instance owns them.
 */
public final class SymbolTable
{
  // // // Config:

  /**
   * Number of entries at which the table is rehashed to twice its size.
   */
  protected int threshold;

  /**
   * Hash index mask, one less than table size, used to optimize hash index calculation.
   */
  protected int mask;

  /**
   * Whether interning of canonicalized strings is to be used or not.
   */
  protected boolean internStrings;

  /**
   * Version number of this symbol table; starts with 1 for terminal root instances; derived instances with updated state
   * will have +1 versions of their parents.
   */
  protected int version;

  // // // Actual symbol table data:

  /**
   * Primary matching symbols.
   */
  protected String[] symbols;

  /**
   * Overflow buckets; if primary doesn't match, lookup is done from here. New Bucket instances are placed to the front.
   */
  protected Bucket[] buckets;

  /**
   * Total number of symbols in this symbol table (sum of sizes in above arrays).
   */
  protected int size;

  final static class Bucket
  {
    /**
     * Bucket nodes are immutable and new ones go to the front. Chains shared between tables
     * therefore never change under another table.
     */
    private final Bucket next;

    private final String symbol;

    public Bucket(String entry, Bucket next)
    {
      symbol = entry;
      this.next = next;
    }

    public final String getSymbol()
    {
      return symbol;
    }

    public final String findChars(char[] buffer, int start, int len)
    {
      String b = symbol;
      Bucket n = next;

      while (true)
      {
        if (b.length() == len)
        {
          int i = 0;

          // Stops at the first mismatch or when all len chars match. Only a full match leaves i ==
          // len. Requires len > 0.
          while (b.charAt(i) == buffer[start + i] && ++i < len)
          {
          }

          if (i == len) return b;
        }

        if (n == null) break;

        b = n.symbol;
        n = n.next;
      }

      return null;
    }

    public final String findString(String string)
    {
      String b = symbol;
      Bucket n = next;

      while (b.equals(string) == false)
      {
        if (n == null) return null;

        b = n.symbol;
        n = n.next;
      }

      return b;
    }

    public final Bucket getNext()
    {
      return next;
    }
  }

  /**
   * Flag set once the arrays of this symbol table are its own and may be modified in place; while it is clear, they
   * are copied before the next change.
   */
  protected boolean copyOnWrite;

  // // // Life-cycle

  public SymbolTable(char unused)
  {
    // The argument is ignored; every public instance starts as a root table.
    this((short)0);
  }

  // Private constructor used when creating a snapshot; the given arrays are shared
  private SymbolTable(boolean internStrings, String[] symbols, Bucket[] buckets, int size, int threshold, int mask,
    int version)
  {
    this.internStrings = internStrings;
    this.symbols = symbols;
    this.buckets = buckets;
    this.size = size;
    this.threshold = threshold;
    this.mask = mask;
    this.version = version;
    // next level can share stuff initially
    copyOnWrite = false;
  }

  // Constructor used for creating root instances
  private SymbolTable(short dummy)
  {
    internStrings = true;
    version = 1;
    copyOnWrite = true; // root table owns its arrays

    // Let's start with sizable but not huge size
    int size = 4;
    // Doubles 4 to 128. That gives 128 slots, 64 buckets, mask 127 and threshold 96, since
    // 128*0.75+0.5 is truncated.
    while (size < 128)
    {
      size += size;
    }
    symbols = new String[size];
    buckets = new Bucket[size >> 1];
    // Mask is easy to calc for powers of two.
    mask = size - 1;
    this.size = 0;
    // Only expand after 75% fill rate.
    threshold = (int)(size * 0.75f + 0.5);
  }

  /**
   * Shallow copies: strings and Bucket chains stay shared, and that is sound because buckets are
   * never modified.
   */
  private void copyArrays()
  {
    String[] oldSyms = symbols;
    int size = oldSyms.length;
    symbols = new String[size];
    System.arraycopy(oldSyms, 0, symbols, 0, size);
    Bucket[] oldBuckets = buckets;
    size = oldBuckets.length;
    buckets = new Bucket[size];
    System.arraycopy(oldBuckets, 0, buckets, 0, size);
  }

  private void rehash()
  {
    int oldLen = symbols.length;
    int newLen = oldLen + oldLen;
    String[] oldSyms = symbols;
    Bucket[] oldBuckets = buckets;
    symbols = new String[newLen];
    buckets = new Bucket[newLen >> 1];
    mask = newLen - 1;
    // For example, 96 becomes 192 when the table grows to 256 slots.
    threshold += threshold; // newLen == 2x old size, threshold just 2x oldThreshold

    int count = 0;

    // First the primary slots, then the overflow buckets
    for (int i = 0; i < oldLen; ++i)
    {
      String symbol = oldSyms[i];

      if (symbol != null)
      {
        ++count;

        // Entries are placed again under the new mask. A taken slot sends the symbol to bucket
        // index >> 1.
        int index = hash(symbol) & mask;
        if (symbols[index] == null)
        {
          symbols[index] = symbol;
        }
        else
        {
          int bix = index >> 1;
          buckets[bix] = new Bucket(symbol, buckets[bix]);
        }
      }
    }

    // The old bucket array was half the old slot count.
    oldLen >>= 1;

    for (int i = 0; i < oldLen; ++i)
    {
      Bucket currentBucket = oldBuckets[i];

      while (currentBucket != null)
      {
        ++count;
        String symbol = currentBucket.getSymbol();
        int index = hash(symbol) & mask;
        if (symbols[index] == null)
        {
          symbols[index] = symbol;
        }
        else
        {
          int bix = index >> 1;
          buckets[bix] = new Bucket(symbol, buckets[bix]);
        }

        currentBucket = currentBucket.getNext();
      }
    }

    // Every entry must be moved exactly once, and a mismatch with size throws.
    if (count != size)
    {
      throw new IllegalStateException("Internal error on SymbolTable.rehash(): had " + size + " entries; now have "
        + count + ".");
    }
  }

  /**
   * Same value as String.hashCode for a non-empty key, but an empty key fails at charAt(0).
   */
  private static int hash(String key)
  {
    int i = key.charAt(0);
    int len = key.length();

    for (int j = 1; j < len; ++j)
    {
      i = (i * 31) + key.charAt(j);
    }

    return i;
  }

  // // // Public API

  /**
   * @return Whether the arrays of this symbol table are its own and may be modified in place.
   */
  public final boolean isShared()
  {
    return copyOnWrite;
  }

  /**
   * Makes sure that strings returned for semantically identical names are same (object-identical) by interning them.
   */
  public final void enableInterning()
  {
    internStrings = true;
  }

  /**
   * Method used to 'intern' symbol
   *
   * @param symbol Symbol as read from input source
   * @return Canonical instance of the symbol
   */
  public final String intern(String symbol)
  {
    int count = symbol.length();

    // Empty input returns "" without storing anything and never reaches hash.
    if (count <= 0)
    {
      return "";
    }

    int index = hash(symbol) & mask;
    String match = symbols[index];

    if (match != null)
    {
      if (match.length() == count)
      {
        int i = 0;

        for (; i < count; ++i)
        {
          if (match.charAt(i) != symbol.charAt(i))
          {
            break;
          }
        }

        if (i == count)
        {
          return match;
        }
      }

      Bucket currentBucket = buckets[index >> 1];
      if (currentBucket != null)
      {
        String cached = currentBucket.findString(symbol);
        if (cached != null)
        {
          return cached;
        }
      }
    }

    // rehash builds new arrays, so the slot index must be recomputed with the new mask.
    if (size >= threshold)
    {
      rehash();
      index = hash(symbol) & mask;
    }
    else if (!copyOnWrite)
    {
      // Shared arrays are copied before the first write, so other tables holding them do not see
      // the new entry.
      copyArrays();
      copyOnWrite = true;
    }

    ++size;

    // With interning, the stored and returned string is the JVM-wide canonical instance.
    if (internStrings == true) symbol = symbol.intern();

    if (symbols[index] == null)
    {
      symbols[index] = symbol;
    }
    else
    {
      index >>= 1;
      buckets[index] = new Bucket(symbol, buckets[index]);
    }

    return symbol;
  }

  /**
   * Method call for constructing a copy of this symbol table that shares its data and has the next version.
   */
  public final SymbolTable snapshot()
  {
    // Takes the same lock as copyFrom, so the captured fields come from one consistent state.
    synchronized (this)
    {
      // The snapshot shares these arrays, so both tables copy them before their next insertion.
      copyOnWrite = false;
      return new SymbolTable(internStrings, symbols, buckets, size, threshold, mask, version + 1);
    }
  }

  /**
   * Method call used for checking whether this symbol table has the version following that of the given table.
   */
  public final boolean isNextVersionOf(SymbolTable root)
  {
    return version == root.version + 1;
  }

  /**
   * Returns the number of symbols in this symbol table.
   */
  public final int size()
  {
    return size;
  }

  /**
   * Method that can be used to check version number of this symbol table.
   */

  public final int version()
  {
    return version;
  }

  /**
   * Takes over the data of the given symbol table if it holds more symbols than this one.
   */
  public final synchronized void copyFrom(SymbolTable other)
  {
    int count = other.size;
    // Only a larger table is taken over; an equal or smaller one is ignored.
    if (count <= size)
    {
      return;
    }

    symbols = other.symbols;
    buckets = other.buckets;
    size = count;
    threshold = other.threshold;
    mask = other.mask;

    ++version;

    /*
     * Both tables now share the arrays, so each copies them before its next change
     */
    copyOnWrite = false;
    other.copyOnWrite = false;
  }

  /**
   * Main lookup method: takes a buffer and a range, and matches a symbol (if found); or if not, creates a new symbol and
   * returns that, storing it for future reference.
   */

  public final String internChars(char[] buffer, int start, int len, int hash)
  {
    if (len <= 0)
    {
      return "";
    }

    String match;
    // The caller's hash must equal hash of the same chars, otherwise existing symbols are
    // missed and duplicates get stored.
    int index = hash & mask;
    match = symbols[index];

    if (match != null)
    {
      if (match.length() == len)
      {
        int i = 0;
        while (match.charAt(i) == buffer[start + i] && ++i < len)
        {
        }

        if (i == len) return match;
      }

      Bucket currentBucket = buckets[index >> 1];
      if (currentBucket != null)
      {
        match = currentBucket.findChars(buffer, start, len);
        if (match != null) return match;
      }
    }

    if (size >= threshold)
    {
      rehash();

      // The hash is recomputed with the hash formula, because the new mask needs the full value.
      hash = buffer[start];
      for (int i = 1; i < len; ++i)
      {
        hash = (31 * hash) + buffer[start + i];
      }

      index = hash & mask;
    }
    else if (!copyOnWrite)
    {
      copyArrays();
      copyOnWrite = true;
    }

    ++size;

    // new String copies the range, so later changes to buffer leave the stored symbol unchanged.
    String symbol = new String(buffer, start, len);
    if (internStrings == true) symbol = symbol.intern();

    if (symbols[index] == null)
    {
      symbols[index] = symbol;
    }
    else
    {
      index >>= 1;
      buckets[index] = new Bucket(symbol, buckets[index]);
    }

    return symbol;
  }
}
