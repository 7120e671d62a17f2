/*
 * Writes the entries of a PDF trailer dictionary and the closing startxref lines, using the
 * objects passed to the constructor; no dictionary delimiters are written here.
 */
package app.codec;

final class PdfTrailer {

   // fields

   private InfoDictionaryWriter info;
   private DocumentCatalog root;
   private StandardSecurityHandler encrypt;
   private byte[] fileId;
   private PathBuilder3 xref;

   // constructors

   public PdfTrailer(InfoDictionaryWriter info,
      DocumentCatalog root, StandardSecurityHandler encrypt, byte[] fileId,
      PathBuilder3 xref) {
      this.info = info;
      this.root = root;
      this.encrypt = encrypt;
      this.fileId = fileId;
      this.xref = xref;
   }

   // methods

   public static void writeStartXref(
      PdfContentWriter writer, int offset) throws Exception {
      // The keyword and the offset, formatted by NumberText, each go on a line of their own.
      writer.writeLine("startxref");
      writer.writeLine(NumberText.formatIntPlainAlt(offset));
   }

   public final void writeTrailer(PdfContentWriter writer) throws Exception {
      // /Size is the segment count of the cross-reference builder.
      writer.writeIntEntry("/Size", xref.getSegments().getCount());
      writer.writeNamedText("/Info", info.getName());
      writer.writeNamedText("/Root", root.getName());
      // /Encrypt is written only when a security handler was supplied.
      if (encrypt != null) {
         writer.writeNamedText("/Encrypt", encrypt.getName());
      }
      String id = StringUtils4.toHex(fileId);
      // The same hex id fills both array slots, so an id of "AB" gives "[<AB><AB>]".
      String idEntry = StringUtils5.format("[<{0}><{0}>]", id);
      writer.writeNamedText("/ID", idEntry);
   }

}
