package app.codec;

import java.io.IOException;
import java.net.URL;

public final class TrueTypeSource extends UrlBackedEntry {
   public TrueTypeSource(TraceElement context, String name, URL url, String publicId, String systemId) {
      super(context, name, url, publicId, systemId);
   }

   @Override
   public final InputSource resolveChild(InputSource parent, ObjectResolver resolver, BufferPool pool, int version) throws IOException, ParseException2 {
      int xmlVersion;
      // An XML version of 0 is passed on as 256, which the declaration check takes as 1.0. Any
      // other version is passed through unchanged.
      if (version == 0) {
         xmlVersion = 256;
      } else {
         xmlVersion = version;
      }

      return FontSourceLoader.load(parent, this.baseUrl, this.label, this.publicId, this.systemId, resolver, pool, xmlVersion);
   }

   /**
    * Returns null for every instance.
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
