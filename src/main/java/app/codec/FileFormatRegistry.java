/*
 * Static lookup tables between integer format ids, format names, MIME types and file extensions,
 * filled once by the static block through register. register keeps only the first value seen for
 * each key in every table, so registration order decides all ties. Lookups by MIME type or
 * extension return 0 for blank or unknown input, and no format uses 0 as its id. Lookups by id
 * read the id tables directly.
 */
package app.codec;

public final class FileFormatRegistry {

  /**
   * Maps each id to the first name registered for it.
   */
  private static SparseArray2 idToName = new SparseArray2(50);
  private static DefaultFieldSetup mimeTypeToId = new DefaultFieldSetup(false);
  private static DefaultFieldSetup extensionToId = new DefaultFieldSetup(false);
  private static SparseArray2 idToMimeType = new SparseArray2();
  private static SparseArray2 idToExtension = new SparseArray2();

  static {
    // Id 1 keeps "text/xml" as its MIME type. Its second call adds only the "application/xml" key,
    // so the later XamlFixed entry cannot take that key: idForMimeType("application/xml") returns
    // 1.
    register(1, "Xml", "text/xml", null);
    register(1, "Xml", "application/xml", null);
    register(8, "Tiff", "image/tiff", "tif");
    register(8, "Tiff", null, "tiff");
    register(7, "Bmp", "image/bmp", "bmp");
    register(6, "Png", "image/png", "png");
    register(5, "Jpeg", "image/jpeg", "jpeg");
    register(5, "Jpeg", null, "jpg");
    register(2, "Emf", "image/x-emf", "emf");
    register(3, "Wmf", "image/x-wmf", "wmf");
    register(4, "Pict", "image/x-pict", "pict");
    register(4, "Pict", null, "pct");
    register(9, "Gif", "image/gif", "gif");
    register(32, "Xps", "application/vnd.ms-xpsdocument", "xps");
    register(33, "Oxps", "application/oxps", "oxps");
    register(31, "Pdf", "application/pdf", "pdf");
    register(38, "Ps", "application/postscript", "ps");
    register(39, "Pcl", "application/pcl", "pcl");
    register(34, "Svg", "image/svg+xml", "svg");
    register(29, "Epub", "application/epub+zip", "epub");
    register(25, "Html", "text/html", "html");
    register(25, "Html", null, "htm");
    register(25, "Html", null, "xhtml");
    // "html" already maps to 25, so idForExtension never yields 26. extensionOf(26) still returns
    // "html".
    register(26, "HtmlFixed", null, "html");
    register(30, "Txt", "text/plain", "txt");
    // "application/msword" resolves to 11, because Dot (12) registers the same type afterwards.
    register(11, "Doc", "application/msword", "doc");
    register(12, "Dot", "application/msword", "dot");
    // "doc" was taken by Doc on the line above, so this entry only gives id 10 a name and an
    // extension.
    register(10, "DocPreWord97", null, "doc");
    register(24, "Rtf", "application/rtf", "rtf");
    // "text/xml" already resolves to 1, so WordML is found by its extensions. "xml" resolves to 17
    // because Xml registered no extension.
    register(17, "WordML", "text/xml", "wml");
    register(17, "WordML", null, "wordml");
    register(17, "WordML", null, "xml");
    register(27, "Mhtml", "multipart/related", "mht");
    register(27, "Mhtml", null, "mhtml");
    register(27, "Mhtml", null, "mhtm");
    register(27, "Mhtml", null, "msg");
    register(27, "Mhtml", null, "eml");
    register(28, "Mobi", null, "mobi");
    register(13, "Docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");
    register(14, "Docm", "application/vnd.ms-word.document.macroEnabled.12", "docm");
    register(15, "Dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template", "dotx");
    register(16, "Dotm", "application/vnd.ms-word.template.macroEnabled.12", "dotm");
    register(22, "Odt", "application/vnd.oasis.opendocument.text", "odt");
    register(23, "Ott", "application/vnd.oasis.opendocument.text-template", "ott");
    register(18, "FlatOpc", "application/vnd.openxmlformats-officedocument.wordprocessingml.document+xml", "fopc");
    // The four FlatOpc entries share "fopc", and idForExtension("fopc") returns 18. Each id still
    // gets its own MIME type.
    register(19, "FlatOpcMacroEnabled", "application/vnd.ms-word.document.macroEnabled.main+xml", "fopc");
    register(20, "FlatOpcTemplate", "application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml", "fopc");
    register(21, "FlatOpcTemplateMacroEnabled", "application/vnd.ms-word.template.macroEnabledTemplate.main+xml", "fopc");
    // "application/xaml+xml" resolves to 36 over XamlFlowPack, and "xaml" resolves to 36 over
    // XamlFixed.
    register(36, "XamlFlow", "application/xaml+xml", "xaml");
    register(37, "XamlFlowPack", "application/xaml+xml", "xamlpack");
    register(35, "XamlFixed", "application/xml", "xaml");
    register(40, "QuickTimeMovie", "application/movie", "mov");
    register(41, "Ico", "image/x-icon", "ico");
    register(42, "Odttf", "application/vnd.openxmlformats-officedocument.obfuscatedFont", "odttf");
  }

  /**
   * The result of the blank check is discarded, so the stored name, whatever it is, is returned as
   * is.
   */
  public static String nameOf(int id) {
    String value = (String) idToName.get(id);
    StringUtils4.isNotBlank(value);
    return value;
  }

  /**
   * Blank input returns 0 without a lookup. Otherwise the string must equal a registered type as
   * the table compares keys.
   */
  public static int idForMimeType(String mimeType) {
    if (StringUtils4.isNotBlank(mimeType)) {
      Object value = mimeTypeToId.get(mimeType);

      return value == null ? 0 : (Integer) value;
    }

    return 0;
  }

  public static String mimeTypeOf(int id) {
    String value = (String) idToMimeType.get(id);

    return value;
  }

  public static String extensionOf(int id) {
    String value = (String) idToExtension.get(id);
    return value;
  }

  /**
   * Each of the four tables is written only when its key is new. A repeated id or string therefore
   * keeps its first mapping, and a null MIME type or extension skips both of its tables.
   */
  private static void register(int id, String name, String mimeType, String extension) {
    if (!idToName.containsKey(id)) {
      idToName.add(id, name);
    }

    if (mimeType != null) {
      if (!idToMimeType.containsKey(id)) {
        idToMimeType.add(id, mimeType);
      }

      if (!mimeTypeToId.contains(mimeType)) {
        mimeTypeToId.put(mimeType, id);
      }
    }

    if (extension != null) {
      if (!idToExtension.containsKey(id)) {
        idToExtension.add(id, extension);
      }

      if (!extensionToId.contains(extension)) {
        extensionToId.put(extension, id);
      }
    }
  }

  public static int idForExtension(String extension) {
    if (StringUtils4.isNotBlank(extension)) {
      // Only one leading dot is removed, so ".jpg" becomes "jpg" and returns 5, while "..jpg" is
      // looked up as ".jpg".
      if (extension.startsWith(".")) {
        extension = extension.substring(1);
      }

      Object value = extensionToId.get(extension);

      return value == null ? 0 : (Integer) value;
    }

    return 0;
  }
}
