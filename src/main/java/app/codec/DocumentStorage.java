package app.codec;

public class DocumentStorage extends SortedArrayMap {
  private Key2 entryType = Key2.DEFAULT;
  public DocumentStorage() {
    this(Key2.DEFAULT);
  }
  public final void putStorage(String name, DocumentStorage storage) {
    super.add(name, storage);
  }
  public final DocumentStorage getStorage(String name) {
    DocumentStorage storage = findStorage(name);
    if (storage == null)
      throw new IllegalStateException(StringUtils5.format("Cannot find storage '{0}'.", name));
    return storage;
  }
  public final DocumentStorage findStorage(String name) {
    // A non-null entry that is not a DocumentStorage raises ClassCastException here.
    return (DocumentStorage)get(name);
  }
  public final void setEntryType(Key2 type) {
    this.entryType = type;
  }
  public final void putStream(String name, ByteBuffer2 stream) {
    super.add(name, stream);
  }
  public final ByteBuffer2 getStream(String name) throws Exception {
    ByteBuffer2 stream = findStream(name);
    if (stream == null)
      throw new IllegalStateException(StringUtils5.format("Cannot find stream '{0}' in the storage.", name));
    return stream;
  }
  public final ByteBuffer2 findStream(String name) throws Exception {
    ByteBuffer2 stream = TypeCaster.<ByteBuffer2>cast(get(name), ByteBuffer2.class);
    // Rewound on each lookup so every caller reads from the start.
    if (stream != null)
      stream.setPosition(0L);
    return stream;
  }
  public final Key2 getEntryType() {
    return this.entryType;
  }
  public DocumentStorage(Key2 type) {
    super(new CaseInsensitiveComparator());
    this.entryType = type;
  }
}
