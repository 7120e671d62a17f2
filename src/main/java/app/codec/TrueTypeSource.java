package app.codec;

import java.io.IOException;
import java.net.URL;

public final class TrueTypeSource extends UrlBackedEntry {
   public TrueTypeSource(TraceElement context, String name, URL url, String encoding, String language) {
      super(context, name, url, encoding, language);
   }

   @Override
   public final InputSource resolveChild(InputSource parent, ObjectResolver resolver, BufferPool pool, int size) throws IOException, ParseException2 {
      int bufferSize;
      // A size of 0 selects the default 256-byte buffer. Any other size is passed through
      // unchanged.
      if (size == 0) {
         bufferSize = 256;
      } else {
         bufferSize = size;
      }

      return FontSourceLoader.load(parent, this.baseUrl, this.label, this.title, this.summary, resolver, pool, bufferSize);
   }

   /**
    * Returns null for every instance, whatever encoding the constructor received.
    */
   @Override
   public final String getNotationName() {
      return null;
   }

   @Override
   public final boolean isComplete() {
      return true;
   }
}
