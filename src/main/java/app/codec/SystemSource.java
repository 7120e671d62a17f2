/*
 * Names a source by a system id string, a URL, or both, and derives whichever is missing on first
 * use, caching it in its field. The factories return null when given nothing, while the
 * constructor rejects that case with an exception.
 */
package app.codec;

import java.io.IOException;
import java.net.URL;

public final class SystemSource {
   protected String systemId;
   protected URL url;

   @Override
   public final String toString() {
      // This happens only for an instance built from a URL alone; the URL's external form then
      // becomes the cached id.
      if (systemId == null)
         systemId = url.toExternalForm();
      return systemId;
   }
   
   public final URL toUrl() throws IOException {
      // The URL is resolved once from the system id and kept, so later calls return the same URL
      // object.
      if (url == null)
         url = UrlResolver.resolve(systemId);
      
      return url;
   }

   private SystemSource(String systemId, URL url) {
      if (systemId == null && url == null) throw new IllegalArgumentException("Can not pass null for both systemId and url");
      this.systemId = systemId;
      this.url = url;
   }

   public static SystemSource fromSystemId(String systemId) {
      if (systemId == null) return null;
      return new SystemSource(systemId, null);
   }

   public static SystemSource fromUrl(URL url) {
      if (url == null) return null;
      return new SystemSource(null, url);
   }

   public static SystemSource of(String systemId, URL url) {
      if (systemId == null && url == null) return null;
      return new SystemSource(systemId, url);
   }
}
