/*
 * Static helpers for three jobs. It lists font folders on several platforms. It loads bundled
 * resources and remote or local files into ByteBuffer2 channels. It reads and sets the current
 * culture through LocaleProvider. fetchUrl runs the network request on a single worker thread
 * bounded by a timeout, follows HTTP redirects, and returns an empty buffer rather than throwing
 * when the download fails. Every returned buffer has its position reset to 0, so it is ready to
 * read.
 */
package app.codec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class FontResources {
   /**
    * Captured once when the class loads; resetLocale restores this value whatever setLocaleName or
    * setCurrent chose later.
    */
   private static final Culture2 DEFAULT_LOCALE = LocaleProvider.getCurrent();
   private static final Culture2 EN_NZ = Culture2.forName("en-NZ");
   private static boolean initialized = false;

   private FontResources() {
   }

   public static String[] getSystemFontDirs() {
      return new String[]{"/system/fonts", "/system/font", "/data/fonts"};
   }

   /**
    * Strips any prefix up to and including ".Resources." (11 characters). For example
    * "App.Resources.fonts.list.txt" becomes "fonts.list.txt", which is looked up as
    * "/resources/fonts.list.txt".
    */
   public static ByteChannel loadResource(final String name) throws Exception {
      String relativeName = name;
      int index = name.indexOf(".Resources.");
      if(index > 0) {
         relativeName = name.substring(index + 11);
      }

      final String resourcePath = "/resources/" + relativeName;
      InputStream stream = FontResources.class.getResourceAsStream(resourcePath);
      if(stream == null) {
         // retry with the dotted part before the extension turned into folders
         int lastDot = resourcePath.lastIndexOf('.');
         // The fallback needs at least two dots. "/resources/fonts.list.txt" turns into
         // "/resources/fonts/list.txt", with only the final extension dot kept; a path with one
         // dot gets no fallback and fails directly.
         int previousDot = resourcePath.lastIndexOf('.', lastDot - 1);
         String fallbackPath = null;
         if(lastDot >= 0 && previousDot >= 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(resourcePath.substring(0, lastDot).replace('.', '/'));
            builder.append(resourcePath.substring(lastDot));
            fallbackPath = builder.toString();
         }

         if(fallbackPath != null) {
            stream = FontResources.class.getResourceAsStream(fallbackPath);
         }

         if(stream == null) {
            StringBuilder message = new StringBuilder();
            message.append("Cannot find resource ");
            message.append(resourcePath);
            message.append(".");
            throw new IllegalStateException(message.toString());
         }
      }

      ByteBuffer2 output = new ByteBuffer2();

      try {
         StreamCopier.copy(stream, output);
      } finally {
         stream.close();
      }

      // The copy leaves the position at the end, so it is rewound for the caller to read from the
      // start.
      output.setPosition(0L);
      return output;
   }

   public static ByteChannel loadUrl(String path) throws Exception {
      // Uses 100000 ms for the connect, read and overall fetch timeouts.
      return fetchUrl(path, 100000);
   }

   /**
    * Always returns six entries in a fixed order. An entry that depends on user.home or java.home
    * is an empty string when that property is blank.
    */
   public static String[] getUserFontDirs() {
      String[] dirs = new String[6];
      String home = System.getProperty("user.home");
      String localDir = "";
      String userDir;
      if(StringUtils4.isNotBlank(home)) {
         userDir = FilePaths.resolve(home, ".fonts");
      } else {
         userDir = localDir;
      }

      dirs[0] = userDir;
      home = System.getProperty("user.home");
      if(StringUtils4.isNotBlank(home)) {
         localDir = FilePaths.resolve(home, ".local/share/fonts");
      }

      dirs[1] = localDir;
      dirs[2] = "/usr/share/fonts";
      dirs[3] = "/usr/local/share/fonts";
      dirs[4] = "/usr/X11R6/lib/X11/fonts";
      String javaHome = System.getProperties().getProperty("java.home");
      String javaFontsDir = StringUtils5.EMPTY;
      if(StringUtils4.isNotBlank(javaHome)) {
         javaFontsDir = FilePaths.resolve(FilePaths.resolve(javaHome, "lib"), "fonts");
      }

      dirs[5] = javaFontsDir;
      return dirs;
   }

   public static void setLocaleName(String name) {
      LocaleProvider.setCurrentName(name);
   }

   /**
    * The timeout sets only the connect timeout, not the read timeout. Credentials are sent as
    * Basic auth when user is non-blank, for example "bob:pw" encoded with Base64 from the platform
    * default charset.
    */
   public static InputStream postData(byte[] data, String url, String contentType, String user, String password, TimeSpan timeout) throws Exception {
      FileUri uri = new FileUri(UriUtils.escapeUri(url));
      HttpURLConnection connection = (HttpURLConnection)uri.toUrl().openConnection();
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", contentType);
      // Declares the exact body length up front, so data.length must match the bytes written
      // below.
      connection.setFixedLengthStreamingMode(data.length);
      connection.setConnectTimeout((int)timeout.getTotalMilliseconds());
      if(StringUtils4.isNotBlank(user)) {
         StringBuilder credentials = new StringBuilder();
         credentials.append(user);
         credentials.append(":");
         credentials.append(password);
         connection.setRequestProperty("Authorization", "Basic " + Base64.encode(credentials.toString().getBytes()));
      }

      OutputStream outputStream = connection.getOutputStream();

      try {
         outputStream.write(data);
      } finally {
         if(outputStream != null) {
            outputStream.close();
         }
      }

      // The caller receives the open response stream and must close it.
      return connection.getInputStream();
   }

   /**
    * Applies the same timeout to connecting and reading and connects right away, so connection
    * failures surface here.
    */
   private static URLConnection openUrlConnection(URL url, int timeout) throws IOException {
      URLConnection connection = url.openConnection();
      connection.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; Docforge Engine; MSIE 9.0)");
      connection.setConnectTimeout(timeout);
      connection.setReadTimeout(timeout);
      connection.connect();
      return connection;
   }

   public static Culture2 parseLocale(String tag) {
      return Culture2.forTag(tag);
   }

   /**
    * Returns "" when WINDIR is unset, blank or unreadable.
    */
   public static String getWindowsFontDir() {
      String fontsDir = "";

      try {
         String windowsDir = System.getenv("WINDIR");
         boolean hasWindowsDir = StringUtils4.isNotBlank(windowsDir);
         if(hasWindowsDir) {
            fontsDir = FilePaths.resolve(windowsDir, "Fonts");
         }
      } catch (Exception e) {
         // environment not readable: no fonts folder
      }

      return fontsDir;
   }

   public static String getLanguage() {
      return LocaleProvider.getCurrent().getLocale().getLanguage();
   }

   public static void resetLocale() {
      LocaleProvider.setCurrent(DEFAULT_LOCALE);
   }

   public static Culture2 getCurrentLocale() {
      return LocaleProvider.getCurrent();
   }

   public static String getCultureName() {
      return LocaleProvider.getCurrent().getName();
   }

   /**
    * Only a path with a URI scheme is downloaded; any other path goes to FileHelper.openDefault.
    * Newlines are removed before escaping.
    */
   public static ByteChannel fetchUrl(final String path, final int timeout) throws Exception {
      if(UriUtils.hasScheme(path)) {
         FileUri uri = new FileUri(UriUtils.escapeUri(path.replace("\n", "")));
         final URL url = uri.toUrl();
         InputStream stream = null;
         ByteBuffer2 output = new ByteBuffer2();

         try {
            // The request runs on its own thread so that future.get can bound the total wait for a
            // stream to timeout milliseconds.
            ExecutorService service = Executors.newFixedThreadPool(1);
            Future future = service.submit(new Callable<InputStream>() {
               public InputStream call() throws Exception {
                  // a host that cannot be resolved yields no stream
                  if(url.getPort() >= 0 || url.getDefaultPort() >= 0) {
                     int port;
                     // An explicit port wins; otherwise the protocol default is used, so an http
                     // URL without a port checks port 80.
                     if(url.getPort() > 0) {
                        port = url.getPort();
                     } else {
                        port = url.getDefaultPort();
                     }

                     // An unresolved address means the host lookup failed, and returning null
                     // makes the caller produce an empty buffer.
                     if(new InetSocketAddress(url.getHost(), port).isUnresolved()) {
                        return null;
                     }
                  }

                  URLConnection connection = FontResources.openUrlConnection(url, timeout);
                  if(connection instanceof HttpURLConnection) {
                     HttpURLConnection httpConnection = (HttpURLConnection)connection;

                     // follow redirects until the caller gives up (shutdownNow interrupts this thread)
                     while(!Thread.currentThread().isInterrupted()) {
                        int responseCode = httpConnection.getResponseCode();
                        if(responseCode < 300 || responseCode >= 400) {
                           break;
                        }

                        String location = httpConnection.getHeaderField("Location");
                        if(!StringUtils4.isNotBlank(location)) {
                           break;
                        }

                        httpConnection = (HttpURLConnection)FontResources.openUrlConnection(new URL(location), timeout);
                     }

                     return httpConnection.getInputStream();
                  }

                  return connection.getInputStream();
               }
            });

            try {
               // A timeout, a failure inside call, or a null from call all leave stream null.
               stream = (InputStream)future.get((long)timeout, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
               // timed out or failed: nothing to read
            }

            // shutdownNow interrupts the worker, which ends the redirect loop if it is still
            // running; the copy below is then limited only by the connection's read timeout.
            service.shutdownNow();
            if(stream != null) {
               StreamCopier.copy(stream, output);
            }
         } catch (Exception e) {
            // a failed download yields an empty result
         } finally {
            if(stream != null) {
               stream.close();
            }
         }

         output.setPosition(0L);
         return output;
      }

      return FileHelper.openDefault(path);
   }

   /**
    * Adds each absolute path from the registry's Fonts key that fonts does not already hold, using
    * the path as both key and value; relative entries are skipped, and any registry error leaves
    * fonts unchanged.
    */
   public static void loadWindowsRegistryFonts(StringKeyMap fonts) {
      try {
         for(Map.Entry<String, String> entry : WindowsRegistry.readValues("SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Fonts").entrySet()) {
            String value = entry.getValue();
            if(new File(value).isAbsolute() && !fonts.containsKey(value)) {
               fonts.put(value, value);
            }
         }
      } catch (Exception e) {
         // registry not available
      }
   }
}
