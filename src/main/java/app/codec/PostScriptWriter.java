/*
 * Writes PostScript content through the PdfContentWriter primitives: arrays, escaped string
 * literals, matrix concatenation, paths and clips, and image data bound to a name through a
 * ReusableStreamDecode filter over inline ASCII85 text. Path output is delegated to a
 * PostScriptPathWriter that is created on first use and then reused. A clip is the same path
 * output followed by the clip operator.
 */
package app.codec;

import java.util.Iterator;

final class PostScriptWriter extends PdfContentWriter {

   private PostScriptPathWriter streamWriter;

   PostScriptWriter(ByteChannel channel) {
      super(channel);
   }

   /**
    * Writes the key, a space, then the values inside brackets separated by single spaces; for
    * example "/K" with {"a","b"} gives "/K [a b]", and an empty array gives "/K []".
    */
   private void writeArray(String key, String[] values) throws Exception {
      writeRawString(key);
      writeSpace();
      writeRawString("[");
      for (int i = 0; i < values.length; i++) {
         writeRawString(values[i]);
         if (i < values.length - 1) {
            writeSpace();
         }
      }
      writeRawString("]");
   }

   private PostScriptPathWriter getWriter() {
      if (streamWriter == null) {
         streamWriter = new PostScriptPathWriter(this);
      }
      return streamWriter;
   }

   private void writeAsciiChar(int code) throws Exception {
      // Codes up to 255 go out as one byte, with "(", ")" and backslash preceded by a backslash,
      // so "(" becomes "\("; larger codes are written as a short integer instead.
      if (code <= 255) {
         // parentheses and backslash are escaped with a backslash
         if (code == 40 || code == 41 || code == 92) {
            writeRawByte((byte) 92);
         }
         writeRawByte((byte) code);
      } else {
         writeShortInt(code);
      }
   }

   /**
    * Emits the name, currentfile, a dictionary with /Filter and optional /DecodeParms,
    * /ReusableStreamDecode filter, the ASCII85 text of valueBytes and then def, so the decoded
    * data is bound to that name.
    */
   final void writeReusableStreamDecode(
      byte[] valueBytes, PdfFilter imageFilter, String name) throws Exception {
      final String[] filters;
      final String[] parms;
      if (imageFilter == null) {
         // ASCII85 decoding always comes first, because the bytes below are written with
         // Ascii85Encoder.
         filters = new String[] {"/ASCII85Decode"};
         parms = null;
      } else {
         filters = new String[] {"/ASCII85Decode",
            imageFilter.getFilterName()};
         String filterParms = imageFilter.getDecodeParms();
         if (StringUtils4.isNotBlank(filterParms)) {
            // The "null" entry pairs with /ASCII85Decode, so each parameter lines up with the
            // filter at the same position.
            parms = new String[] {"null",
               filterParms};
         } else {
            // Blank filter parameters drop the /DecodeParms entry entirely.
            parms = null;
         }
      }
      writeNameLine("/{0}", name);
      writeLine("currentfile");
      beginDictionary();
      writeArray("/Filter", filters);
      if (parms != null) {
         writeArray("/DecodeParms", parms);
      }
      endDictionary();
      writeNameSpace("/ReusableStreamDecode");
      writeLine("filter");
      writeLine(Ascii85Encoder.encode(valueBytes));
      writeLine("def");
   }

   final void writeContent(ContentNode content) throws Exception {
      getWriter().beginPath(content);
   }

   final void writeClip(ContentNode content) throws Exception {
      getWriter().beginPath(content);
      writeLine("clip");
   }

   final void writeStringLiteral(String value) throws Exception {
      writeRawString("(");
      Iterator iterator = new CodePointIterator(value).iterator();
      while (iterator.hasNext()) {
         // A code point above U+FFFF yields two chars, a surrogate pair; each is written on its
         // own and is above 255, so both take the short integer path.
         String codeString = CodePoints.codePointToString((Integer) iterator.next());
         char firstChar = codeString.charAt(0);
         writeAsciiChar(firstChar);
         if (codeString.length() > 1) {
            char secondChar = codeString.charAt(1);
            writeAsciiChar(secondChar);
         }
      }
      writeRawString(")");
   }

   final void writeMatrix(AffineTransform transform) throws Exception {
      writeRawString("[");
      writeTransform(transform);
      // Closes the bracket after the transform values and follows it with the concat operator.
      writeNameSpace("]");
      writeLine("concat");
   }

   /** Writes an already formatted number followed by a space. */
   final void writeNumber(String number) throws Exception {
      writeNameSpace(number);
   }
}
