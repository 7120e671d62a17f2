/*
 * Decodes a PICT picture held in a byte array into drawing calls on a PdfCanvas and returns the
 * resulting layer with the picture frame as a DocumentSigner. decode reads a header, frame
 * rectangle and version word, then loops over 16-bit opcodes until 0xFF. Each opcode either reads
 * its operands through the static reader helpers and passes them to the canvas, or consumes and
 * discards them, often adding an annotation. The canvas holds all drawing state between opcodes,
 * including the pen position and layer stack. Bitmap opcodes go through readPixMap, readColorTable
 * and readBitmapData, which decodes run-length rows into a PixelDecoder.
 */
package app.codec;

/**
 * Holds one PdfCanvas for its whole life; decode resets it at the start of each call instead of
 * creating a new one.
 */
public final class PictDecoder {
  /**
   * Receives every drawing call and keeps pen, font and layer state from one opcode to the next.
   */
  private PdfCanvas renderer;

  /**
   * The glyph source is handed to the canvas, which uses it when text opcodes register fonts and
   * draw strings.
   */
  public PictDecoder(final GlyphSource fontMapper) {
    renderer = new PdfCanvas(fontMapper);
  }

  /**
   * Reads a region record but keeps only its bounding box. The unsigned 16-bit size counts itself
   * (2 bytes) and the rectangle (8 bytes), so size - 10 trailing bytes are skipped. For example, a
   * size of 28 skips 18 bytes of region data.
   */
  private static FloatRectangle readBoundedRect(final InputReader stream) throws Exception {
    final var skip = (0xffff & stream.readShort());
    final var rc = readRect(stream);
    stream.readBytes(skip - 10);
    return rc;
  }

  /**
   * Skips a block whose 32-bit length prefix is read as unsigned and then cast to int before being
   * passed to readBytes.
   */
  private static void skipLong(final InputReader stream) throws Exception {
    stream.readBytes((int)(stream.readInt() & 0xFFFFFFFFL));
  }

  /**
   * Consumes 8 bytes as four 16-bit words, the size of a rectangle whose value is not needed.
   */
  private static void skipFourWords(final InputReader stream) throws Exception {
    stream.readShortBE();
    stream.readShortBE();
    stream.readShortBE();
    stream.readShortBE();
  }

  /**
   * Reads two 16-bit words and packs them with the first word read passed as the second argument
   * to packFloats. The rest of decode reads the low 32 bits through Float.intBitsToFloat and the
   * high half through unpackHigh.
   */
  private static long readFixedValue(InputReader stream) throws Exception {
    var msb = stream.readShortBE();
    var lsb = stream.readShortBE();
    return FloatPairUtil.packFloats(lsb, msb);
  }

  /**
   * Reads a 32-bit seed, a 16-bit flags word and a 16-bit count, then reads entries keyed by their
   * own 16-bit index. Entries with a repeated index overwrite earlier ones in the map.
   */
  private static FieldSource readColorTable(final InputReader stream) throws Exception {
    var seed = stream.readInt32();
    var flags = 0xffff & stream.readShort();
    var table = new FieldSource(seed, flags);

    // The loop runs count + 1 times because it uses <=, so a stored count of 0 still reads one
    // entry and a count of 255 reads 256.
    for (int i = 0, count = (stream.readShort() & 0xffff); i <= count; i++) {
      var index = 0xffff & stream.readShort();
      var color = readColor(stream);
      table.getMap().put(index, color);
    }

    return table;
  }

  /**
   * Returns a new array of the requested size, truncating the source or zero-padding the tail, so
   * one helper can both grow and trim the run-length output buffer.
   */
  private static byte[] copyBytes(byte[] source, int newCapacity) {
    var newArray = new byte[newCapacity];
    System.arraycopy(source, 0, newArray, 0, Math.min(newCapacity, source.length));
    return newArray;
  }

  /**
   * Each component is an unsigned 16-bit value scaled to 0..255 and truncated. For example, 0x8000
   * gives 255 * 32768 / 65535 = 127.5, which becomes 127, and 0xFFFF gives 255. The byte cast
   * makes 255 negative, so the 0xff mask restores it before building the colour.
   */
  private static ArgbColor readColor(InputReader stream) throws Exception {
    final var r = (byte)(255 * ((0xffff & stream.readShort()) / (double)65535));
    final var g = (byte)(255 * ((0xffff & stream.readShort()) / (double)65535));
    final var b = (byte)(255 * ((0xffff & stream.readShort()) / (double)65535));
    return new ArgbColor(0xff & r, 0xff & g, 0xff & b);
  }

  /**
   * Reads an 8-byte bounding rectangle followed by signed 16-bit start and arc angles, which makes
   * 12 bytes. The mode selects the drawing variant, matching the 0..4 indices used by the other
   * shape opcodes.
   */
  private void drawRectWithMode(final InputReader stream, final int mode) throws Exception {
    final var rc = readRect(stream);
    final var startAngle = stream.readShortBE();
    final var arcAngle = stream.readShortBE();
    renderer.drawArc(rc, startAngle, arcAngle, mode);
  }

  /**
   * Handles the variant that reuses the previous shape, so only the two 4-byte angle words follow
   * and an empty rectangle is passed to the canvas.
   */
  private void drawDefaultBounds(final InputReader stream, final int mode) throws Exception {
    final var startAngle = stream.readShortBE();
    final var arcAngle = stream.readShortBE();
    renderer.drawArc(FloatRectangle.EMPTY, startAngle, arcAngle, mode);
  }

  /**
   * Chooses a decoding scheme from the header, reads the pixel bytes and stores them in a new
   * PixelDecoder built with the header and colour table. The result is returned even when no pixel
   * data was set.
   */
  private static PixelDecoder readBitmapData(final InputReader stream, final ImageHeader header, final FieldSource colors) throws Exception {
    var decoder = new PixelDecoder(header, colors);
    // Only the low 14 bits hold the row width in bytes; the top bits are flags.
    final var rowBytes = 0x3fff & header.getOrdinal();
    // When the top bit of the row-bytes word is set, scheme 5 is forced, overriding the header's
    // own count.
    var packBits = (0x8000 & header.getOrdinal()) > 0;
    var packType = packBits ? 5 : header.getCount();
    if (packType == 0) {
      // A count of 0 picks scheme 3 for 16-bit pixels and scheme 4 for any other pixel size.
      packType = header.getIndex() == 16 ? 3 : 4;
    }

    // Rows narrower than 8 bytes are always stored raw unless the top flag was set. For example,
    // rowBytes 6 with the flag clear reads 6 * rowCount bytes.
    if (!packBits && rowBytes < 8) {
      packType = 1;
    }

    // The start position is recorded so the total bytes consumed can be padded to an even count at
    // the end.
    var pos = stream.getStream().position();
    // The row count comes from the height of the bounds rectangle, truncated to int. A height of 0
    // reads no rows and, for schemes 3 to 5, never sets pixel data.
    var rowCount = (int)header.getParent().getHeight();

    switch (packType) {
      case 1: {
        // Scheme 1 reads rowBytes * rowCount bytes in one piece with no per-row length prefix.
        decoder.setPixelData(stream.readBytes(rowBytes * rowCount));
        break;
      }
      case 2: {
        // Scheme 2 reads three quarters of the full size. For example, rowBytes 40 and 10 rows
        // reads 300 bytes.
        decoder.setPixelData(stream.readBytes(rowBytes * rowCount * 3 / 4));
        break;
      }
      case 3:
      case 4:
      case 5: {
        int bpp;
        int channels;
        // bpp is the unit size each run copies (1 or 2 bytes), and channels is how many planes a
        // decoded row holds.
        if (packType == 5) {
          bpp = header.getIndex() == 16 ? 2 : 1;
          channels = 1;
        } else if (packType == 4) {
          channels = header.getLevel();
          bpp = 1;
        } else {
          bpp = 2;
          channels = 1;
        }
        // Decoded rows are appended here one after another.
        byte[] data = null;
        for (var row = 0; row < rowCount; row++) {
          // Each row is prefixed by its compressed length: a 16-bit word when rowBytes exceeds
          // 250, otherwise a single unsigned byte.
          byte[] src = stream.readBytes(rowBytes > 250 ? stream.readShort() & 0xffff : stream.readNextByte() & 0xff);

          // bppIndex is the unit size used by the run decoder below.
          var bppIndex = 0xff & bpp;
          byte[] output;
          var outputIndex = 0;
          var dataIndex = 0;

          // The buffer starts with 300 spare bytes plus four times the input size. A single run
          // can emit at most 128 units of 2 bytes, which is 256 bytes, so 300 bytes of headroom
          // always fits the next run.
          var len = 300 + src.length * 4;
          output = new byte[len];
          // The loop needs at least a control byte and one data byte, so a trailing lone byte is
          // ignored.
          while (dataIndex < src.length - 1) {
            int control = 0xff & src[dataIndex];
            if (control < 128) {
              // literal run of (control + 1) units
              var count = control + 1;
              // A literal run that would read past the row stops decoding that row, keeping what
              // was already written.
              if (dataIndex + 1 + bppIndex * count > src.length) {
                break;
              }
              // Copies count units straight from the input. For example, control 2 with 1-byte
              // units copies 3 bytes and advances dataIndex by 4.
              for (var i = 0; i < count * bppIndex; i += bppIndex) {
                output[outputIndex++] = src[dataIndex + 1 + i];
                if (bppIndex == 2) {
                  output[outputIndex++] = src[2 + dataIndex + i];
                }
              }
              dataIndex += bppIndex * count + 1;
            } else {
              // one unit repeated (257 - control) times
              if (dataIndex + 1 + bppIndex > src.length) {
                // A repeat with no unit left after the control byte ends the row.
                break;
              }
              // Control values 128..255 repeat one unit 129..2 times. For example, control 0xFE
              // (254) writes the unit 3 times and advances dataIndex by bpp + 1.
              for (var i = 0; i < 257 - control; i++) {
                output[outputIndex++] = src[dataIndex + 1];
                if (bppIndex == 2) {
                  output[outputIndex++] = src[dataIndex + 2];
                }
              }
              dataIndex += bppIndex + 1;
            }

            // After each run, if fewer than 300 bytes of headroom remain, the buffer grows by 1024
            // so the next run cannot overflow it.
            if (outputIndex + 300 > len) {
              len += 1024;
              output = copyBytes(output, len);
            }
          }

          // The row is trimmed to the bytes actually written before it is used or appended.
          if (len != outputIndex) {
            output = copyBytes(output, outputIndex);
          }

          // planar components are interleaved into 4-byte pixels
          if (channels >= 3) {
            // Each output pixel takes 4 bytes, so the size is (outputIndex / channels) * 4.
            byte[] rgb = new byte[outputIndex * 4 / channels];
            // The row holds channels planes of outputIndex / channels bytes each, and pixel i
            // takes byte i of each of the last three planes. For example, with 3 channels and 6
            // bytes, pixel 1 becomes 0, out[1], out[3], out[5]. With 4 channels the first plane is
            // skipped.
            for (var i = 0; i < outputIndex / channels; i++) {
              rgb[i * 4 + 0] = 0;
              rgb[i * 4 + 1] = output[outputIndex * (channels - 3) / channels + i];
              rgb[i * 4 + 2] = output[outputIndex * (channels - 2) / channels + i];
              rgb[i * 4 + 3] = output[outputIndex * (channels - 1) / channels + i];
            }
            output = rgb;
          }

          // Rows are concatenated by copying into a new array each time, so data always holds all
          // rows decoded so far.
          if (data == null) {
            data = output;
          } else {
            var newArray = new byte[data.length + output.length];
            System.arraycopy(data, 0, newArray, 0, data.length);
            System.arraycopy(output, 0, newArray, data.length, output.length);
            data = newArray;
          }

          // The decoder is updated after every row, so after the last row it holds the full image.
          decoder.setPixelData(data);
        }
        break;
      }
      default:
      // Any other scheme, including 0, consumes each length-prefixed row without decoding it,
      // which keeps the stream position correct.
      case 0: {
        for (var row = 0; row < rowCount; row++) {
          stream.readBytes(rowBytes > 250 ? stream.readShort() & 0xffff : stream.readNextByte() & 0xff);
        }
      }
    }

    // Pads the pixel data to an even byte count by consuming one extra byte.
    if ((stream.getStream().position() - pos) % 2 > 0) {
      stream.readNextByte();
    }

    return decoder;
  }

  /**
   * Reads a polygon record. The 16-bit size covers itself, the 8-byte bounding rectangle (skipped)
   * and the points. Each point takes 4 bytes, so size 22 yields (22 - 10) / 4 = 3 points.
   */
  private static long[] readFixedArray(final InputReader stream) throws Exception {
    var size = 0xffff & stream.readShort();
    skipFourWords(stream);

    int length = (size - 10) / 4;
    final long[] values = new long[length];
    for (var i = 0; i < length; i++) {
      values[i] = readFixedValue(stream);
    }
    return values;
  }

  /**
   * The edges are stored as top, left, bottom, right, so they are read in that order and reordered
   * into x/y pairs for ofEdges.
   */
  private static FloatRectangle readRect(InputReader stream) throws Exception {
    float y0 = stream.readShortBE();
    float x0 = stream.readShortBE();
    float y1 = stream.readShortBE();
    float x1 = stream.readShortBE();
    return FloatRectangle.ofEdges(x0, y0, x1, y1);
  }

  /**
   * Skips a block whose length is an unsigned 16-bit prefix.
   */
  private static void skipWord(final InputReader stream) throws Exception {
    stream.readBytes(stream.readShort() & 0xffff);
  }

  /**
   * Reads a single unsigned length byte (0..255) and then that many characters.
   */
  private static String readPascalString(InputReader stream) throws Exception {
    final int length = 0xff & stream.readNextByte();
    return new String(stream.readChars(length));
  }

  /**
   * Reads a copy-bits record with a mask. The fields come in this order: pixmap header without
   * base address, colour table, two rectangles, a 16-bit mode word, and the mask region's bounding
   * box. The pixel data is read last because readBitmapData needs the header and colour table
   * already read.
   */
  private static Binder readBitsRecord(final InputReader stream) throws Exception {
    var bits = new Binder();
    bits.setShading(readPixMap(stream, false));
    bits.setSource(readColorTable(stream));
    bits.setLineJoin(readRect(stream));
    bits.setLineCap(readRect(stream));
    bits.setBits(0xffff & stream.readShort());
    bits.setCallback(readBoundedRect(stream));
    bits.setFilter(readBitmapData(stream, bits.getShading(), bits.getSource()));
    return bits;
  }

  /**
   * Same layout as readBitsRecord but with no mask region between the mode word and the pixel
   * data.
   */
  private static SourceHolder readPixMapRecord(final InputReader stream) throws Exception {
    var pixmap = new SourceHolder();
    pixmap.setShading(readPixMap(stream, false));
    pixmap.setSource(readColorTable(stream));
    pixmap.setLineJoin(readRect(stream));
    pixmap.setLineCap(readRect(stream));
    pixmap.setBits(0xffff & stream.readShort());
    pixmap.setFilter(readBitmapData(stream, pixmap.getShading(), pixmap.getSource()));
    return pixmap;
  }

  /**
   * A 16-bit type word and 8 raw pattern bytes come first. When isDesired reports true, a pixmap
   * with base address, colour table and pixel data follow; otherwise a single 6-byte colour
   * follows.
   */
  private static PatternSpec readPixPatRecord(final InputReader stream) throws Exception {
    var pattern = new PatternSpec(0xffff & stream.readShort());
    pattern.setBytes(stream.readBytes(8));
    if (pattern.isDesired()) {
      pattern.setPixMap(readPixMap(stream, true));
      pattern.setColorTable(readColorTable(stream));
      pattern.setPixData(readBitmapData(stream, pattern.getPixMap(), pattern.getColorTable()));
    } else {
      pattern.setColor(readColor(stream));
    }
    return pattern;
  }

  /**
   * Reads a pixmap header: row-bytes word, bounds rectangle, three 16-bit words, a 32-bit value,
   * two 16.16 fixed values, four 16-bit words, two 32-bit values, and a discarded trailing 32-bit
   * value.
   */
  private static ImageHeader readPixMap(final InputReader stream, final boolean baseAddr) throws Exception {
    // Some records put a 32-bit base address before the header; it is read and discarded only when
    // the caller asks.
    if (baseAddr) {
      stream.readInt32();
    }
    var pixmap = new ImageHeader();
    pixmap.setOrdinal(0xffff & stream.readShort());
    pixmap.setParent(readRect(stream));
    pixmap.setMode(0xffff & stream.readShort());
    pixmap.setCount(0xffff & stream.readShort());
    pixmap.setOffsetX(stream.readInt32());
    // The 32-bit values are 16.16 fixed point, so dividing by 65536 gives the real value. For
    // example, 0x00480000 becomes 72.0.
    pixmap.setScale(stream.readInt32() / 65536d);
    pixmap.setWeight(stream.readInt32() / 65536d);
    pixmap.setLineHeight(0xffff & stream.readShort());
    pixmap.setIndex(0xffff & stream.readShort());
    pixmap.setLevel(0xffff & stream.readShort());
    pixmap.setDepth(0xffff & stream.readShort());
    pixmap.setSpacing(stream.readInt32());
    pixmap.setOffsetY(stream.readInt32());
    stream.readInt32();
    return pixmap;
  }

  /**
   * Decodes one whole picture and returns the current layer with the frame rectangle. If the
   * version word is unsupported, it returns early with an annotation and an empty frame.
   */
  public final DocumentSigner decode(final byte[] content) throws Exception {
    // The buffer is closed in the finally block on every path, including both early returns and
    // exceptions from a truncated stream.
    final var buffer = new ByteBuffer2(content);
    try {
      InputReader stream = new InputReader(buffer);
      // Clears drawing state left on the shared canvas by any earlier call.
      renderer.reset();
      // The leading 16-bit picture size is read but not used; decoding runs until the end opcode
      // instead.
      stream.readShort();
      // The frame rectangle is kept on the canvas as the current point and returned as the
      // document bounds at the end.
      renderer.setCurrentPoint(readRect(stream));

      final var version = 0xffff & stream.readShort();
      // The word 0x0111 marks a format this decoder rejects; an annotation explains it and no
      // drawing happens.
      if (version == 0x0111) {
        renderer.addAnnotation(0, "PICT V1.0 is not supported.");
        return new DocumentSigner(renderer.currentLayer(), FloatRectangle.EMPTY);
      }

      // For 0x0011 the next word must be 0x02FF or decoding stops. Any version word other than
      // 0x0111 and 0x0011 goes straight to the opcode loop.
      if (version == 0x0011 && (0xffff & stream.readShort()) != 0x02ff) {
        renderer.addAnnotation(0, "Unexpected version of V2.0 pict image.");
        return new DocumentSigner(renderer.currentLayer(), FloatRectangle.EMPTY);
      }

      // Opcodes are unsigned 16-bit words, and 0xFF ends the loop.
      int opcode = 0xffff & stream.readShort();
      while (opcode != 0xff) {
        switch (opcode) {
          case 0x00:
            break;
          case 0x01: {
            renderer.addAnnotation(2, "Regions are not sully supported. Rectangular area will be clipped.");
            // Only the region's bounding box is used: a new layer is pushed and clipped to that
            // rectangle.
            var clip = readBoundedRect(stream);
            renderer.pushLayer(new AttributedNode());
            renderer.currentLayer().setClip(ClipPath.fromRect(clip));
            break;
          }
          case 0x02:
          {
            renderer.addAnnotation(2, "BkPat opcode is not supported.");
            stream.readBytes(8);
            break;
          }

          case 0x03:
            renderer.setFontName(0xffff & stream.readShort());
            break;
          case 0x04:
          {
            // The text face byte is mapped so that values 0..3 pass through and any other value
            // falls back to 0.
            var i = 0xff & stream.readNextByte();
            renderer.setRenderMode(
                switch (i) {
                  case 0 -> 0;
                  case 1 -> 1;
                  case 2 -> 2;
                  case 3 -> 3;
                  default -> 0;
                });
            break;
          }
          case 0x05:
            renderer.addAnnotation(2, "TxMode opcode is not supported.");
            stream.readShort();
            break;
          case 0x06:
            renderer.addAnnotation(2, "SpExtra opcode is not supported.");
            stream.readInt32();
            break;
          case 0x07:
          {
            renderer.addAnnotation(2, "PnSize opcode is not fully supported. Only horizontal pen size is used.");
            // Only the low half of the packed pair, reinterpreted as a float, becomes the line
            // width; the other half is dropped.
            var penSize = readFixedValue(stream);
            renderer.setLineWidth(Float.intBitsToFloat((int)penSize));
            break;
          }
          case 0x08:
            renderer.addAnnotation(2, "PnMode opcode is not supported.");
            stream.readShort();
            break;
          case 0x09:
            renderer.setFillPattern(stream.readBytes(8));
            break;
          case 0x0A:
            renderer.setStrokePattern(stream.readBytes(8));
            break;
          case 0x0B:
          {
            var value = readFixedValue(stream);
            renderer.setRadius(value);
            break;
          }
          case 0x0C:
          {
            final var x = stream.readShortBE();
            final var y = stream.readShortBE();
            // The origin shift resets the layer stack and starts a new layer translated by the
            // negative of the two words. Drawing coordinates are relative to the new origin after
            // this.
            var origin = FloatPairUtil.packFloats(x, y);
            renderer.resetStack();
            renderer.pushLayer(new AttributedNode());
            renderer.currentLayer().setFirstPart(new AffineTransform());
            renderer.currentLayer().getFirstPart().translate(-Float.intBitsToFloat((int)origin), -FloatPairUtil.unpackHigh(origin));
            break;
          }
          case 0x0D:
            renderer.setFontSize(0xffff & stream.readShort());
            break;
          case 0x0E:
            renderer.addAnnotation(2, "FgColor opcode is not supported.");
            stream.readInt();
            break;
          case 0x0F:
            renderer.addAnnotation(2, "BkColor opcode is not supported.");
            stream.readInt();
            break;
          case 0x10:
          {
            // Each axis scale is the ratio of the matching halves of the two points. For example,
            // halves 2 and 4 give 0.5.
            var x = readFixedValue(stream);
            var y = readFixedValue(stream);
            var hScale = Float.intBitsToFloat((int)x) / Float.intBitsToFloat((int)y);
            var vScale = FloatPairUtil.unpackHigh(x) / FloatPairUtil.unpackHigh(y);
            renderer.setScale(FloatPairUtil.packFloats(hScale, vScale));
            break;
          }
          case 0x11:
            stream.readNextByte();
            break;
          case 0x12:
            renderer.addAnnotation(2, "BkPixPat opcode is not supported.");
            // The pattern record is fully parsed only so the stream advances past its variable
            // length; the result is discarded.
            readPixPatRecord(stream);
            break;
          case 0x13:
            renderer.addAnnotation(2, "PnPixPat opcode is not supported.");
            readPixPatRecord(stream);
            break;
          case 0x14:
            renderer.addAnnotation(2, "FillPixPat opcode is not supported.");
            readPixPatRecord(stream);
            break;
          case 0x15:
            renderer.addAnnotation(2, "PnLocHFrac opcode is not supported.");
            stream.readShort();
            break;
          case 0x16:
            renderer.addAnnotation(2, "ChExtra opcode is not supported.");
            stream.readShort();
            break;

          case 0x1A:
            renderer.setLineJoin(readColor(stream));
            break;
          case 0x1B:
            renderer.setLineCap(readColor(stream));
            break;
          case 0x1C:
            renderer.addAnnotation(2, "HiliteMode opcode is not supported.");
            break;
          case 0x1D:
            renderer.addAnnotation(2, "HiliteColor opcode is not supported.");
            readColor(stream);
            break;
          case 0x1E:
            renderer.addAnnotation(2, "DefHilite opcode is not supported.");
            break;
          case 0x1F:
            renderer.addAnnotation(2, "OpColor opcode is not supported.");
            readColor(stream);
            break;

          case 0x20:
          {
            // Both points are passed packed; the canvas draws from the first to the second.
            var start = readFixedValue(stream);
            var end = readFixedValue(stream);
            renderer.moveTo(start, end);
            break;
          }
          case 0x21:
            renderer.moveVertical(readFixedValue(stream));
            break;
          case 0x22:
          {
            var end = readFixedValue(stream);
            // The signed byte offsets are taken relative to the given point.
            final var dx = stream.readByte();
            final var dy = stream.readByte();
            renderer.moveByOffset(end, dx, dy);
            break;
          }
          case 0x23:
            renderer.moveBy(stream.readByte(), stream.readByte());
            break;
          case 0x24:
          case 0x25:
          case 0x26:
          case 0x27:
            skipWord(stream);
            break;
          case 0x28:
          {
            var offset = readFixedValue(stream);
            var text = readPascalString(stream);
            renderer.drawText(offset, text);
            break;
          }
          case 0x29:
          {
            // The unsigned byte is added to the low half of the last pen position, and the high
            // half is kept. For example, a last position of (100, 40) with dh 12 draws at (112,
            // 40).
            var offset = FloatPairUtil.packFloats(
                Float.intBitsToFloat((int)renderer.getLastY()) + (0xff & stream.readNextByte()),
                FloatPairUtil.unpackHigh(renderer.getLastY()));
            var text = readPascalString(stream);
            renderer.drawText(offset, text);
            break;
          }
          case 0x2A:
          {
            // Same as the previous case, but the unsigned byte is added to the high half.
            var lastY = FloatPairUtil.packFloats(
                Float.intBitsToFloat((int)renderer.getLastY()),
                FloatPairUtil.unpackHigh(renderer.getLastY()) + (0xff & stream.readNextByte()));
            var text = readPascalString(stream);
            renderer.drawText(lastY, text);
            break;
          }
          case 0x2B:
          {
            // Both unsigned bytes are added, the first to the low half and the second to the high
            // half.
            var dx = (stream.readNextByte() & 0xff);
            var dy = (0xff & stream.readNextByte());
            var offset = FloatPairUtil.packFloats(Float.intBitsToFloat((int)renderer.getLastY()) + dx, FloatPairUtil.unpackHigh(renderer.getLastY()) + dy);
            var text = readPascalString(stream);
            renderer.drawText(offset, text);
            break;
          }
          case 0x2C:
          {
            // The data length counts the 2-byte font id, the 1-byte name length and the name. For
            // example, length 10 with a 5-character name skips 10 - 5 - 3 = 2 trailing bytes.
            var dataLength = stream.readShort() & 0xffff;
            var fontId = stream.readShort() & 0xffff;
            var nameLength = 0xff & stream.readNextByte();
            var name = new String(stream.readChars(nameLength));
            stream.readBytes(dataLength - nameLength - 3);
            renderer.registerFont(fontId, name);
            break;
          }
          case 0x2D:
            renderer.addAnnotation(2, "lineJustify opcode is not supported.");
            stream.readBytes(10);
            break;
          case 0x2E:
            renderer.addAnnotation(2, "glyphState opcode is not supported.");
            skipWord(stream);
            break;
          case 0x2F:
            skipWord(stream);
            break;

          // Opcodes 0x30..0x34 pass modes 0..4 with a rectangle; 0x38..0x3C reuse the last shape
          // and pass an empty rectangle.
          case 0x30:
            renderer.drawPoint(readRect(stream), 0);
            break;
          case 0x31:
            renderer.drawPoint(readRect(stream), 1);
            break;
          case 0x32:
            renderer.drawPoint(readRect(stream), 2);
            break;
          case 0x33:
            renderer.drawPoint(readRect(stream), 3);
            break;
          case 0x34:
            renderer.drawPoint(readRect(stream), 4);
            break;
          // Reserved variants in each group still carry an 8-byte rectangle, which must be
          // consumed to stay aligned.
          case 0x35:
          case 0x36:
          case 0x37:
            stream.readBytes(8);
            break;
          case 0x38:
            renderer.drawPoint(FloatRectangle.EMPTY, 0);
            break;
          case 0x39:
            renderer.drawPoint(FloatRectangle.EMPTY, 1);
            break;
          case 0x3A:
            renderer.drawPoint(FloatRectangle.EMPTY, 2);
            break;
          case 0x3B:
            renderer.drawPoint(FloatRectangle.EMPTY, 3);
            break;
          case 0x3C:
            renderer.drawPoint(FloatRectangle.EMPTY, 4);
            break;

          case 0x40:
            renderer.drawRoundRect(readRect(stream), 0);
            break;
          case 0x41:
            renderer.drawRoundRect(readRect(stream), 1);
            break;
          case 0x42:
            renderer.drawRoundRect(readRect(stream), 2);
            break;
          case 0x43:
            renderer.drawRoundRect(readRect(stream), 3);
            break;
          case 0x44:
            renderer.drawRoundRect(readRect(stream), 4);
            break;
          case 0x45:
          case 0x46:
          case 0x47:
            stream.readBytes(8);
            break;
          case 0x48:
            renderer.drawRoundRect(FloatRectangle.EMPTY, 0);
            break;
          case 0x49:
            renderer.drawRoundRect(FloatRectangle.EMPTY, 1);
            break;
          case 0x4A:
            renderer.drawRoundRect(FloatRectangle.EMPTY, 2);
            break;
          case 0x4B:
            renderer.drawRoundRect(FloatRectangle.EMPTY, 3);
            break;
          case 0x4C:
            renderer.drawRoundRect(FloatRectangle.EMPTY, 4);
            break;

          case 0x50:
            renderer.drawOval(readRect(stream), 0);
            break;
          case 0x51:
            renderer.drawOval(readRect(stream), 1);
            break;
          case 0x52:
            renderer.drawOval(readRect(stream), 2);
            break;
          case 0x53:
            renderer.drawOval(readRect(stream), 3);
            break;
          case 0x54:
            renderer.drawOval(readRect(stream), 4);
            break;
          case 0x55:
          case 0x56:
          case 0x57:
            stream.readBytes(8);
            break;
          case 0x58:
            renderer.drawOval(FloatRectangle.EMPTY, 0);
            break;
          case 0x59:
            renderer.drawOval(FloatRectangle.EMPTY, 1);
            break;
          case 0x5A:
            renderer.drawOval(FloatRectangle.EMPTY, 2);
            break;
          case 0x5B:
            renderer.drawOval(FloatRectangle.EMPTY, 3);
            break;
          case 0x5C:
            renderer.drawOval(FloatRectangle.EMPTY, 4);
            break;

          // Arc opcodes follow the same 0..4 mode pattern, with the rectangle and angles read by
          // drawRectWithMode.
          case 0x60:
            drawRectWithMode(stream, 0);
            break;
          case 0x61:
            drawRectWithMode(stream, 1);
            break;
          case 0x62:
            drawRectWithMode(stream, 2);
            break;
          case 0x63:
            drawRectWithMode(stream, 3);
            break;
          case 0x64:
            drawRectWithMode(stream, 4);
            break;
          // Reserved arc variants carry a rectangle plus two angle words, 12 bytes in all.
          case 0x65:
          case 0x66:
          case 0x67:
            stream.readBytes(12);
            break;
          // The "same" arc variants carry only the two angle words.
          case 0x68:
            drawDefaultBounds(stream, 0);
            break;
          case 0x69:
            drawDefaultBounds(stream, 1);
            break;
          case 0x6A:
            drawDefaultBounds(stream, 2);
            break;
          case 0x6B:
            drawDefaultBounds(stream, 3);
            break;
          case 0x6C:
            drawDefaultBounds(stream, 4);
            break;
          // Reserved "same" arc variants carry 4 bytes.
          case 0x6D:
          case 0x6E:
          case 0x6F:
            stream.readBytes(4);
            break;

          // Polygons are read as fixed-point point arrays and drawn with modes 0..4.
          case 0x70:
            renderer.drawPath(readFixedArray(stream), 0);
            break;
          case 0x71:
            renderer.drawPath(readFixedArray(stream), 1);
            break;
          case 0x72:
            renderer.drawPath(readFixedArray(stream), 2);
            break;
          case 0x73:
            renderer.drawPath(readFixedArray(stream), 3);
            break;
          case 0x74:
            renderer.drawPath(readFixedArray(stream), 4);
            break;
          // Reserved polygon opcodes are parsed the same way so the variable length is consumed.
          case 0x75:
          case 0x76:
          case 0x77:
            readFixedArray(stream);
            break;
          case 0x78:
            renderer.addAnnotation(2, "frameSamePoly opcode is not supported.");
            break;
          case 0x79:
            renderer.addAnnotation(2, "paintSamePoly opcode is not supported.");
            break;
          case 0x7A:
            renderer.addAnnotation(2, "eraseSamePoly opcode is not supported.");
            break;
          case 0x7B:
            renderer.addAnnotation(2, "invertSamePoly opcode is not supported.");
            break;
          case 0x7C:
            renderer.addAnnotation(2, "fillSamePoly opcode is not supported.");
            break;

          // Region opcodes draw only the region's bounding box, using modes 0..4.
          case 0x80: {
            renderer.addAnnotation(2, "Regions are not sully supported.");
            renderer.drawPoint(readBoundedRect(stream), 0);
            break;
          }
          case 0x81: {
            renderer.addAnnotation(2, "Regions are not sully supported.");
            renderer.drawPoint(readBoundedRect(stream), 1);
            break;
          }
          case 0x82: {
            renderer.addAnnotation(2, "Regions are not sully supported.");
            renderer.drawPoint(readBoundedRect(stream), 2);
            break;
          }
          case 0x83: {
            renderer.addAnnotation(2, "Regions are not sully supported.");
            renderer.drawPoint(readBoundedRect(stream), 3);
            break;
          }
          case 0x84: {
            renderer.addAnnotation(2, "Regions are not sully supported.");
            renderer.drawPoint(readBoundedRect(stream), 4);
            break;
          }

          case 0x85:
          case 0x86:
          case 0x87: {
            // Reserved region opcodes skip 8 rectangle bytes plus size - 10 bytes of region data.
            int regionSize = (0xffff & stream.readShort());
            skipFourWords(stream);
            stream.readBytes(regionSize - 10);
            break;
          }

          case 0x88:
            renderer.addAnnotation(2, "frameSameRgn opcode is not supported.");
            break;
          case 0x89:
            renderer.addAnnotation(2, "paintSameRgn opcode is not supported.");
            break;
          case 0x8A:
            renderer.addAnnotation(2, "eraseSameRgn opcode is not supported.");
            break;
          case 0x8B:
            renderer.addAnnotation(2, "invertSameRgn opcode is not supported.");
            break;
          case 0x8C:
            renderer.addAnnotation(2, "fillSameRgn opcode is not supported.");
            break;

          // Copy-bits with a colour table; 0x98 is handled the same way.
          case 0x90:
            renderer.drawImage(readPixMapRecord(stream));
            break;
          case 0x91:
            // The mask region is read for its bounding box and stored, but the annotation says
            // masking is not applied.
            renderer.addAnnotation(2, "Regions are not fully supported, mask region will be ignored.");
            renderer.drawImage(readBitsRecord(stream));
            break;
          case 0x92:
          case 0x93:
          case 0x94:
          case 0x95:
          case 0x96:
          case 0x97:
            skipWord(stream);
            break;
          case 0x98:
            renderer.drawImage(readPixMapRecord(stream));
            break;
          case 0x99:
            renderer.addAnnotation(2, "Regions are not fully supported, mask region will be ignored.");
            renderer.drawImage(readBitsRecord(stream));
            break;
          case 0x9A: {
            var state = new GraphicsState3();
            // Direct-pixel records start with a base address and have no colour table, so null is
            // passed to the pixel decoder.
            state.setShading(readPixMap(stream, true));
            state.setLineJoin(readRect(stream));
            state.setLineCap(readRect(stream));
            state.setBits(0xffff & stream.readShort());
            // The pixel data is read last because it depends on the header just stored.
            state.setFilter(readBitmapData(stream, state.getShading(), null));
            renderer.drawImage(state);
            break;
          }
          // Same as 0x9A, with a mask region's bounding box read after the mode word.
          case 0x9B: {
            renderer.addAnnotation(2, "Regions are not fully supported, mask region will be ignored.");
            var mask = new Binder();
            mask.setShading(readPixMap(stream, true));
            mask.setLineJoin(readRect(stream));
            mask.setLineCap(readRect(stream));
            mask.setBits(0xffff & stream.readShort());
            mask.setCallback(readBoundedRect(stream));
            mask.setFilter(readBitmapData(stream, mask.getShading(), null));
            renderer.drawImage(mask);
            break;
          }
          case 0x9C:
          case 0x9D:
          case 0x9E:
          case 0x9F:
            skipWord(stream);
            break;
          case 0xA0: {
            renderer.addAnnotation(2, "ShortComment opcode is not supported.");
            stream.readShort();
            break;
          }
          // A long comment has a 16-bit kind, then a 16-bit unsigned length, then that many bytes.
          case 0xA1:
            renderer.addAnnotation(2, "LongComment opcode is not supported.");
            stream.readShort();
            stream.readBytes(stream.readShort() & 0xffff);
            break;
          case 0xA2:
          case 0xAF:
            skipWord(stream);
            break;

          // These opcodes and the 32-bit reserved ranges below use a 32-bit length prefix.
          case 0xD0:
          case 0xFE:
            skipLong(stream);
            break;
          // Reserved opcodes with fixed operand sizes are consumed by size so the next opcode
          // lines up.
          case 0x0100:
          case 0x01FF:
          case 0x02FF:
            stream.readShort();
            break;
          case 0x0200:
            stream.readInt();
            break;
          case 0x0BFF:
            stream.readBytes(22);
            break;
          case 0x0C00:
          case 0x0C01:
            stream.readBytes(24);
            break;

          // These reserved ranges carry 254 bytes of data.
          case 0x7F00:
          case 0x7FFF:
            stream.readBytes(254);
            break;
          case 0x8100:
            skipLong(stream);
            break;
          case 0x8200: {
            renderer.addAnnotation(2, "CompressedQuickTime opcode is not supported.");
            skipLong(stream);
            break;
          }
          case 0x8201: {
            renderer.addAnnotation(2, "UncompressedQuickTime opcode is not supported.");
            skipLong(stream);
            break;
          }
          case 0xFFFF:
            skipLong(stream);
            break;
          // Unknown opcodes consume no operands, so the next word is read as an opcode.
          default:
            break;
        }

        // opcodes start on even offsets
        if (stream.getStream().position() % 2L != 0L) {
          // Opcodes start at even offsets, so an odd position after the operands is padded by one
          // byte.
          stream.readNextByte();
        }
        // The next opcode is read here, and 0xFF ends the loop.
        opcode = 0xffff & stream.readShort();
      }
      // The layer stack is reset so the returned layer is the one currently held by the canvas,
      // not one pushed by a clip or origin opcode.
      renderer.resetStack();
      // The frame rectangle read at the start becomes the bounds of the returned document.
      return new DocumentSigner(renderer.currentLayer(), renderer.getCurrentPoint());
    } finally {
      // Closing here runs on every path out of the try block, including early returns and
      // exceptions.
      buffer.close();
    }
  }

}
