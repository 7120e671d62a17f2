/*
 * Case-insensitive map of named streams and nested directories, carrying a class id. findStream
 * returns the named entry cast to LzwSeekableStream and rewound to position 0, or null. getStream
 * turns that null into an IllegalStateException.
 */
package app.codec;

public final class StorageDirectory extends SortedArrayMap {
   private Key2 clsid;

   public StorageDirectory(Key2 clsid) {
      super(new CaseInsensitiveComparator());
      this.clsid = Key2.DEFAULT;
      this.clsid = clsid;
   }

   public final void addDirectory(String name, StorageDirectory directory) {
      super.add(name, directory);
   }

   public final LzwSeekableStream findStream(String name) throws Exception {
      LzwSeekableStream stream = TypeCaster.cast(this.get(name), LzwSeekableStream.class);
      if(stream != null) {
         // Rewinding means each lookup hands the stream back ready to read from its start.
         stream.setPosition(0L);
      }

      return stream;
   }

   public final void addStream(String name, LzwSeekableStream stream) {
      super.add(name, stream);
   }

   public final LzwSeekableStream getStream(String name) throws Exception {
      LzwSeekableStream stream = this.findStream(name);
      if(stream == null) {
         throw new IllegalStateException(StringUtils5.format("Cannot find stream '{0}' in the storage.", name));
      } else {
         return stream;
      }
   }
}
