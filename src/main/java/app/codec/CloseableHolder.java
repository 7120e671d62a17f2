package app.codec;

/**
 * Keeps a copy of a clip region together with a content node;
 * closing resets the copy.
 */
final class CloseableHolder implements BitSink {

  private ClipRegion holder;
  private ContentNode reference;

  public CloseableHolder(ClipRegion bits, ContentNode item) {
    // Holds its own copy, so close resets only the copy; a null region stays null.
    holder = bits != null ? bits.copy() : null;
    this.reference = item;
  }

  public final ContentNode getReference() {
    return reference;
  }

  @Override
  public final void close() {
    if (holder != null) {
      holder.reset();
    }
  }

  public final ClipRegion copyRegion() {
    // A fresh copy on each call, or null if no region was given.
    return holder != null ? holder.copy() : null;
  }
}
