/*
 * Turns font files into Android Typeface objects and keeps them in a map by string key until
 * close. Fonts backed by a file path are loaded directly from that path. Fonts held in memory, and
 * each font in a collection, are first written to a .tmp file in the temp directory and loaded
 * from there. writeFontFile guards those writes with a partial ".0" file and a rename. close
 * clears and drops the map, so any later load call fails on the null map.
 */
package app.codec;

import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;

final class FontFileCache implements BitSink {
   private StringKeyMap cache = new StringKeyMap();

   private String resolveFontKey(FontFile font) throws Exception {
      // Keying on file and family name keeps separate entries for collection fonts that share
      // one file.
      String key = font.getFileName() + font.getFamilyName();
      if (this.cache.containsKey(key)) {
         return key;
      } else {
         // Only a missing temp file triggers a write: a subset of the font is written to an
         // in-memory buffer, rewound to 0 and read back as bytes.
         String tempPath = tempFilePath(key);
         if (!FileHelper.isExistingFile(tempPath)) {
            TiffDirectoryBase fontData = font.newSubset(true);
            ByteBuffer2 buffer = new ByteBuffer2();
            byte[] bytes = null;

            try {
               fontData.writeFont(buffer);
               buffer.setPosition(0L);
               bytes = StreamUtils2.readAllBytes(buffer);
            } finally {
               buffer.close();
            }

            writeFontFile(bytes, tempPath);
         }

         Typeface typeface = Typeface.createFromFile(tempPath);
         this.cache.put(key, typeface);
         return key;
      }
   }

   final Typeface loadTypeface(SizedFont sizedFont) throws Exception {
      String key;
      // Collection fonts are keyed by file and family name. All others are keyed by file name
      // alone.
      if (sizedFont.getTrueTypeFont().isInCollection()) {
         key = this.resolveFontKey(sizedFont.getTrueTypeFont());
      } else {
         FontFile font = sizedFont.getTrueTypeFont();
         key = font.getFileName();
         if (!this.cache.containsKey(key)) {
            ColorSource source = font.getSource();
            if (source instanceof TextSource) {
               // Here the file name itself is the path given to Typeface.createFromFile.
               this.cache.put(key, Typeface.createFromFile(key));
            } else if (source instanceof ByteArrayContent) {
               ByteArrayContent content = (ByteArrayContent)source;
               String tempPath = tempFilePath(key);
               File tempFile = new File(tempPath);
               // An empty temp file counts as missing, so a write that left zero bytes is done
               // again.
               if (!tempFile.exists() || tempFile.length() == 0L) {
                  writeFontFile(content.getContent(), tempPath);
               }

               Typeface typeface = Typeface.createFromFile(tempPath);
               this.cache.put(key, typeface);
            }
         }
      }

      // Returns null when the source is neither type and nothing was cached.
      return (Typeface)this.cache.get(key);
   }

   // Writes to a ".0" sibling first and renames it; if that sibling already has data, another writer is at work.
   private static void writeFontFile(byte[] bytes, String path) throws Exception {
      String partPath = path + ".0";
      if (!FileHelper.isExistingFile(path) || (new File(path)).length() == 0L) {
         if (FileHelper.isExistingFile(partPath) && (new File(partPath)).length() != 0L) {
            // After the wait it goes on to the rename below without writing anything itself.
            Thread.sleep(100L);
         } else {
            java.io.FileOutputStream stream = null;

            try {
               stream = new java.io.FileOutputStream(partPath);
               stream.write(bytes, 0, bytes.length);
            } finally {
               if (stream != null) {
                  try {
                     stream.flush();
                  } finally {
                     stream.close();
                  }
               }

            }
         }

         File partFile = new File(partPath);
         File targetFile = new File(path);
         // renameTo reports failure by returning false instead of throwing, so that result is
         // turned into an IOException here.
         if (!partFile.renameTo(targetFile)) {
            throw new IOException("Can't move file from " + partPath + " to " + targetFile + ".");
         }
      }

   }

   private static String tempFilePath(String key) {
      // The key passes through FilePaths.getFileName before ".tmp" is appended, so the path is the
      // temp dir, a separator, that name, then ".tmp".
      return FilePaths.getTempDir() + File.separator + FilePaths.getFileName(key) + ".tmp";
   }

   @Override
   public final void close() {
      StringKeyMap map = this.cache;
      if (map != null) {
         map.clear();
         this.cache = null;
      }

   }
}
