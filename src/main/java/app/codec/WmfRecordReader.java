/*
 * Walks the records of a metafile stream that follow its header and turns each record into a
 * device-context state change, a new entry in the object table, or a drawing call on a page
 * writer. parseImage and parse each build a writer, a bounds calculator or a raster canvas, and
 * pass it to processRecords. processRecords keeps the writer in context2 for the length of the
 * walk. Every helper reads through context2, input and recordHeader, so helpers work only while a
 * walk is running. After each handler, the loop repositions through the record cursor, so a
 * handler may read less than its whole payload.
 */
package app.codec;

import java.util.Iterator;

class WmfRecordReader extends MetafileParser2
{
	
	/**
	 * Writer for the walk in progress; set on entry to processRecords and cleared in its finally
	 * block.
	 */
	private AbstractPageWriter context2;
	/**
	 * Cursor over the current record's header and payload bounds, rebuilt for each walk over the
	 * same reader.
	 */
	private StreamCursor recordHeader; 
	/**
	 * Reader shared by every handler; each read advances the underlying stream.
	 */
	private FontDataReader input; 
	
	public WmfRecordReader(MetafileReader reader, ParserOptions settings)
	{
		super(reader, settings);	
	}
	
	/**
	 * Goes through context2 on every call, so it needs a walk in progress.
	 */
	private DeviceContext getState()
	{
		return context2.getPageStream().getRenderer();
	}
	
	private WmfObjectTable getObjectTable()
	{
		return context2.getPageStream().getPageState();
	}
	
	/**
	 * Besides logging, enables the output flag, which together with isPlaceable can end the record
	 * loop early.
	 */
	private void reportUnsupportedRop(int rop)
	{
		getSettings().log(2, 3, "{0} raster operation is not supported.", RasterOpNames.ropName(rop));
		getOutput().setEnabled(true);
	}
	
	/**
	 * Gets image bytes in one of two ways. A header with minor version 1 and table size 8 is
	 * rebuilt as a two-colour image whose palette comes from the renderer's stored colours. Any
	 * other header is rewound and read whole by readFrame.
	 */
	private byte[] readBitmap(int count) throws Exception
	{
		long pos = input.getStream().getPosition();
		FontHeaderTable image = TableRecordReader.readTableRecord(input);
		// In the two-colour branch, count minus 40 minus the table size is what remains for pixel
		// data: count 100 leaves 52 bytes.
		if (image.getMinorVersion() == 1 && image.getTableSize() == 8)
		{
			ArgbColor[] pal;
			// The two file colours only decide the order; the palette entries themselves are the
			// colours stored by the 513 and 521 handlers.
			if(MetricsOrder.isSmaller(input.readColor(), input.readColor()))
				pal = new ArgbColor[] { context2.getPageStream().getRenderer().getViewOrg(), context2.getPageStream().getRenderer().getWindowOrgValue() };
			else
				pal = new ArgbColor[] { context2.getPageStream().getRenderer().getWindowOrgValue(), context2.getPageStream().getRenderer().getViewOrg() };
			return ImageUtil.writeBmp2Colors(image, pal, input, count - 40 - image.getTableSize());
		}
		
		// Rewinds so that readFrame sees the header it needs.
		input.getStream().setPosition(pos);
		return ImageUtil.readFrame(input, count);
	}
	
	// record size in 16-bit words, header included; 12 words means the record carries no bitmap
	private static boolean hasBitmap(int payloadLength)
	{
		// Adds the 6 header bytes to the payload; integer division rounds, so payload 18 or 19
		// gives 12 (false) and payload 20 gives 13 (true).
		int v = payloadLength + 6;
		return v / 2 != 12;
	}
	
	private void processRecords(AbstractPageWriter out) throws Exception
	{
		context2 = out;
		try
		{
			// Records start right after the file header; the position is set before any reader is
			// created on the stream.
			ByteChannel stream = getContext().getInput();
			stream.setPosition(getContext().getHeaderSize());
			
			input = new FontDataReader(stream);
			recordHeader = new StreamCursor(input);
		
			// WmfRecord
			while (stream.getPosition() < stream.getLength() && (!getOutput().isEnabled() || !isPlaceable()))
			{
				// Fewer than 6 bytes left cannot hold a header, so the walk ends quietly.
				if (stream.getPosition() + 6 > stream.getLength())
					break;
				recordHeader.readHeader();
				// A payload that runs past the stream end or has a negative length stops the walk
				// without an error.
				if (stream.getPosition() + recordHeader.getPayloadLength() > stream.getLength() || recordHeader.getPayloadLength() < 0)
					return;
				// executeRecord returns false only for type 0, which ends the walk.
				if (!executeRecord())
					return;
				// Runs whatever the handler consumed, so the next header read starts where the
				// cursor places it rather than where the handler stopped.
				recordHeader.seekToOffset();
			}
		}
		finally
		{
			// The writer is closed by the caller after this returns, so it is not kept for later
			// helper calls.
			context2 = null;
		}
	}
	
	/**
	 * Handles that are missing or not a GlyphTable are ignored. Otherwise the region starts empty
	 * and gets the union of every glyph rectangle, so an empty list appends an empty region.
	 * Release happens in finally, even when appendCommand throws.
	 */
	private void selectClipRegion() throws Exception
	{
		int objid = input.readUnsignedShort() & 0xFFFF;
		TypedHandle obj = getObjectTable().getObject(objid);
		if (!(obj instanceof GlyphTable))
			return;
		GlyphTable grgn = (GlyphTable) obj;
		ClipRegion boun = new ClipRegion();
		try
		{
			boun.makeEmpty();
			for (int i = 0; i < grgn.getGlyphs().size(); i++)
				boun.unionRect(grgn.getGlyphs().get(i));
			
			context2.getPageStream().getRenderer().appendCommand(boun, 5);
		}
		finally
		{
			boun.release();
		}
	}
	
	/**
	 * Returns null when the record has too few bytes left: 4 per count with flag 0x2000, else 2,
	 * so count 3 with the flag needs 12 bytes. For each code point, it sums the shorts read for
	 * it: one if flag 0x0010 is set, else the encoded length of that code point in the font
	 * encoding. Flag 0x0080 negates x; y is read only with 0x2000 and is negated. x and y reset
	 * for each code point, so the entries are not running totals.
	 */
	private LongList readPoints(int count, String text, int options) throws Exception
	{
		int p = 0;
		p += (options & 0x2000) != 0 ? count * 4 : count * 2;
		if (recordHeader.bytesRemaining() < p)
			return null;
		LongList pts = new LongList(count);
		Iterator iter = new CodePointIterator(text).iterator();
		while (iter.hasNext())
		{
			int cp = (Integer) iter.next();
			int repeat = (options & 0x0010) != 0 ? 1 : getState().getFont().getEncoding().encodedLength(cp);
			int x = 0, y = 0;
			for (int i = 0; i < repeat; i++)
			{
				int dx = input.readShort();
				if ((options & 0x0080) != 0)
					dx = -dx;
				x += dx;
				int dy = (options & 0x2000) != 0 ? -input.readShort() : 0;
				y += dy;
			}
			pts.add(FloatPairUtil.packFloats(x, y));
		}
		return pts;
	}
	
	/**
	 * Chooses the action by raster-operation value. The first group draws the image, or blends it
	 * when embedded and extended. The next two values clip and then, through the break, still
	 * report unsupported. 13369376 draws only when extended and otherwise reports, then returns
	 * silently through the following case. 15728673 clips without reporting. Any other value only
	 * reports.
	 */
	private void drawBitmap(int rop, FloatRectangle dstRectangle, FloatRectangle srcRectangle, boolean extended, int bmpLength) throws Exception
	{
		switch (rop)
		{
			case 4457256:
			case 6684742:
			case 8913094:
			case 12255782:
			case 15597702:
				if (isEmbedded())
				{
					if (extended)
					{
						// When embedded, a record without a bitmap is reported rather than drawn.
						context2.blendImage(dstRectangle, srcRectangle, readBitmap(bmpLength), rop);
						return;
					}
					reportUnsupportedRop(rop);
					return;
				}
				context2.drawImage(dstRectangle, srcRectangle, readBitmap(bmpLength));
				return;
			case 5898313:
			case 10485961:
				context2.clipRect(srcRectangle);
				break;
			case 13369376:
				if (extended)
				{
					context2.drawImage(dstRectangle, srcRectangle, readBitmap(bmpLength));
					return;
				}
				reportUnsupportedRop(rop);
				// falls through
			case 11141161:
				return;
			case 15728673:
				context2.clipRect(srcRectangle);
				return;
			default:
				break;
		}
		reportUnsupportedRop(rop);
	}
	
	private void drawText(long pt, String text, LongList dxs, ContentNode boundsPath) throws Exception
	{
		// The current position is taken from the device state at the moment of the call, not from
		// the record.
		context2.drawText(pt, text, dxs, 1, getState().getCurrentX(), getState().getCurrentY(), boundsPath);	
	}
	
	/**
	 * Runs a full walk only to measure. The bounds are read before the calculator is closed in
	 * finally.
	 */
	public final FloatRectangle parseImage() throws Exception
	{
		PathBoundsCalculator path = new PathBoundsCalculator(getContext(), getOutput());
		try
		{
			processRecords(path);
			return path.getBounds();
		}
		finally
		{
			path.close();
		}
	}
	
	/**
	 * Same walk as parseImage, but into a raster canvas created with false; the canvas is returned
	 * before close runs.
	 */
	@Override
	protected final AttributedNode parse() throws Exception
	{
		RasterCanvas surface = new RasterCanvas(getContext(), false, getOutput());
		try
		{
			processRecords(surface);
			return surface.getCanvas();
		}
		finally
		{
			surface.close();
		}
	}
	
	/**
	 * Dispatches on record type. Unknown types are logged and the walk goes on. Only type 0
	 * returns false.
	 */
	protected boolean executeRecord() throws Exception
	{
		switch (recordHeader.getType())
		{
			case 0:
				return false;
			case 30:
				context2.getPageStream().saveState();
				break;
			case 53: // WmfRealizePalette
				break;
			case 55: // WmfSetPalEntries
				break;
			case 247:
				// No payload is read, but an entry is still added to the object table.
				StrokeStyle newPal = new StrokeStyle();
				getObjectTable().addObject(newPal);
				break;
			case 258:
				getState().setMapModeValue(input.readShort());
				break;
			case 259:
				getState().getPaintState().setModeLowEnglishOrMap(input.readShort());
				break;
			case 260:
				getState().setTextColor(input.readUnsignedShort() & 0xFFFF);
				break;
			case 261:
				break;
			case 262:
				getState().setPolyFill(input.readUnsignedShort() & 0xFFFF);
				break;
			case 263:
				break;
			case 264: // WmfSetTextCharExtra
				short charExtra = input.readShort();
				getState().setBkMode(charExtra);
				break;
			case 295:
				context2.getPageStream().restoreState();
				break;
			case 298:
			{
				int brushId = input.readUnsignedShort() & 0xFFFF;
				// The value goes to the paint state's mode setter, not to the device state itself.
				GlyphTable path = (GlyphTable) getObjectTable().getObject(brushId);
				context2.drawPath(path, new FillRecord(ArgbColor.black), null);
				break;
			}
			case 299:
			{
				int penId = input.readUnsignedShort() & 0xFFFF;
				GlyphTable path = (GlyphTable) getObjectTable().getObject(penId);
				context2.drawPath(path, null, getState().getBrush());
				break;
			}
			case 300:
				selectClipRegion();
				break;
			case 301:
			{
				int idObject = input.readUnsignedShort() & 0xFFFF;
				getState().selectObject(idObject);
				break;
			}
			case 302: // WmfSetTextAlign
			{
				getState().setTextAlignValue(input.readUnsignedShort() & 0xFFFF);
				break;
			}
			case 313: // WmfResizePalette
				
				break;
			case 322: // WmfDibCreatePatternBrush
			{
				FontDataReader r1 = input;
				// Payload length minus the two leading shorts is the byte count left for the
				// image.
				int rect = recordHeader.getPayloadLength();
				int brushStyle = r1.readShort();
				r1.readShort();
				
				int opaque = rect - 4;
				long imagePos = r1.getStream().getPosition();
				FontHeaderTable bi = TableRecordReader.readTableRecord(r1);
				BytesSource brush;
				// Only brush style 3 with a two-colour header is rebuilt. It uses fixed palette
				// colours, and 40 bytes for the two colours plus header are taken off: payload 104
				// gives 100, then 60, then 52 after an 8-byte table.
				if (brushStyle == 3 && bi.getMinorVersion() == 1 && bi.getTableSize() == 8)
				{
					ArgbColor[] pal;
					ArgbColor min = r1.readColor();
					ArgbColor max = r1.readColor();
					
					if (MetricsOrder.isSmaller(min, max))
						pal = new ArgbColor[] { FontModeFactory.defaultMode, FontModeFactory.fallbackMode };
					else
						pal = new ArgbColor[] { FontModeFactory.fallbackMode, FontModeFactory.defaultMode };
					opaque -= (4 * 8 + 8);
					byte[] fileData = ImageUtil.writeBmp2Colors(bi, pal, r1, opaque - bi.getTableSize());
					brush = new FontModeFactory(fileData);
				}
				else
				{
					// Other styles rewind to the image header and read the remaining bytes as is.
					r1.getStream().setPosition(imagePos);
					byte[] bpth = ImageUtil.readFrame(r1, opaque);
					brush = new BytesSource(bpth);
				}
				
				getObjectTable().addObject(brush);
				break;
			}
			case 329: // WmfSETLAYOUT
				break;
			case 496: // WmfDeleteObject
			{
				int saved = input.readUnsignedShort() & 0xFFFF;
				getObjectTable().delete(saved);
				break;
			}
			case 505: // WmfCreatePatternBrush
			{
				FontDataReader r2 = input;
				// The whole payload is kept as raw bytes, with no header parsing.
				byte[] bits = r2.readBytes(recordHeader.getPayloadLength());
				BytesSource brush = new BytesSource(bits);
				getObjectTable().addObject(brush);
				break;
			}
			case 513: // WmfSetBkColor
				ArgbColor backgroundColor = input.readColor(); 
				// readBitmap later uses this colour and the one stored by 521 as its two palette
				// entries.
				getState().setWindowOrg(backgroundColor);
				break;
			case 521: // WmfSetTextColor
				getState().setViewOrg(input.readColor());
				break;
			case 522: // WmfSetTextJustification
				break;
			case 523:
				getState().getPaintState().setWindowOriginX(input.readDate());
				break;
			case 524:
				getState().getPaintState().setWindowWidth(input.readTimestamp());
				break;
			case 525:
				getState().getPaintState().setViewportOriginX(input.readDate());
				break;
			case 526:
				getState().getPaintState().setViewportWidth(input.readTimestamp());
				break;
			case 527:
				getState().getPaintState().setWindowX(input.readTimestamp());
				break;
			case 529: // WmfOffsetViewportOrg
				getState().getPaintState().setViewportX(input.readTimestamp());
				break;
			case 531: // LineTo				
				long pt = input.readDate();
				// Draws from the stored position, then moves it to the end point; 532 only moves
				// it.
				context2.drawHorizontalLine(pt);
				getState().setLastPosition(pt);
				break;
			case 532: // MoveTo
				long to = input.readDate();
				getState().setLastPosition(to);
				break;
			case 544:
			{
				context2.getPageStream().getRenderer().moveTo(input.readTimestamp()); // OffsetClipRgn
				break;
			}
			case 552: // FillRegion
			{
				// The region handle comes first, then the brush handle, which is resolved through
				// the device state rather than the object table.
				int regionId = input.readUnsignedShort() & 0xFFFF;
				int brushId = input.readUnsignedShort() & 0xFFFF;
				GlyphTable path = (GlyphTable) getObjectTable().getObject(regionId);
				context2.drawPath(path, null, getState().getBrushHandle(brushId));
				break;
			}
			case 561: // WmfSetMapperFlags
				break;
			case 564: // WmfSelectPalette
				break;
			case 762:
				StrokeStyle newPen = new StrokeStyle();
				newPen.readPen(input);
				getObjectTable().addObject(newPen);
				break;
			case 763:
				LogicalFont font = new LogicalFont(getOutput().getOwner());
				font.read(input);
				getObjectTable().addObject(font);
				break;
			case 764:
				FontDataReader r3 = input;
				
				int idObject5 = r3.readShort();
				ArgbColor color = r3.readColor();
				int p = r3.readShort();
				
				TypedHandle obj;
				// Styles 0 to 2 build different objects. Any other style falls back to a black
				// ProviderHolder, so an entry is always added.
				switch (idObject5)
				{
					case 0:
						obj = new ProviderHolder(color);
						break;
					case 1:
						obj = new NullSignatureHandler();
						break;
					case 2:
						obj = new ColorFunctionFactory(p, color);
						break;
					default: 
						obj = new ProviderHolder(ArgbColor.black);
						break;
				}
				getObjectTable().addObject(obj);
				break;
			case 804: // WmfPolygon
				context2.fillSpans(input.readLongVector());
				break;
			case 805: // WmfPolyline
				context2.clearRuns(input.readLongVector());
				break;
			case 1040: // WmfScaleWindowExt
				getState().getPaintState().scaleWindowExtent(input.readScale());
				break;
			case 1042: // WmfScaleViewportExt
				getState().getPaintState().scaleViewportExtent(input.readScale());
				break;
			case 1045: // WmfExcludeClipRect
				context2.getPageStream().getRenderer().fillPath(input.readQuadReversed());
				break;
			case 1046: // WmfIntersectClipRect
				context2.getPageStream().getRenderer().intersectClipRect(input.readQuadReversed());
				break;
			case 1048: // WmfEllipse
				context2.fillRect(input.readQuadReversed());
				break;
			case 1049: // WmfFloodFill
			case 1352: // WmfExtFloodFill
				getSettings().log(2, 3, "'{0}' record is not supported.", getRecordName(recordHeader.getType()));
				break;
			case 1051: // Rectangle
				context2.drawRectangle(input.readQuadReversed());
				break; 
			case 1055:
				ArgbColor k = input.readColor();
				context2.drawPattern(input.readDate(), k);
				break; 
			case 1065: // WmfFrameRegion
			{
				// After the region and brush ids, one short is skipped and the next becomes the
				// frame height passed to FillRecord.
				int frameSize = input.readUnsignedShort() & 0xFFFF;
				int idObject = input.readUnsignedShort() & 0xFFFF;
				input.readShort();
				short regHeight2 = input.readShort();
				FillRecord pen2 = new FillRecord(getState().getBrushHandle(idObject), regHeight2);
				GlyphTable path4 = (GlyphTable) getObjectTable().getObject(frameSize);
				context2.drawPath(path4, pen2, null);
				break;
			}
			case 1078:
				break;
			case 1313: // WmfTextOut 
			{
				int length = input.readUnsignedShort() & 0xFFFF;
				String text = input.readString(length, getState().getFont().getEncoding());
				// Odd-length strings are followed by one pad byte, skipped so that the point that
				// follows is read from the right position.
				if (MathUtils.isOdd(length))
					input.getStream().setPosition(input.getStream().getPosition() + 1);
				
				long pt2 = input.readDate();
				drawText(pt2, text, null, null);
				break;
			}
			case 1336:
				long[][] fragment = input.readLongMatrix();
				context2.fillPolygons(fragment);
				break;
			case 1564: // RoundRect
				long pt3 = input.readTimestamp();
				FloatRectangle rr = input.readQuadReversed();
				context2.drawPoint(rr, pt3);
				break;
			case 1565: // WmfPATBLT
				// The raster-operation value is read and discarded; only the rectangle is used, as
				// a clip.
				input.readInt();
				FloatRectangle b = input.readQuadDescending();
				context2.clipRect(b);				
				break;
			case 1574: // Escape
				break;
			case 1791: // WmfCreateRegion
				GlyphTable reg = new GlyphTable();
				reg.readGlyphs(input);
				getObjectTable().addObject(reg);
				break;
			case 2071: // Arc
			{
				long pointEnd3 = input.readDate(), pointStart3 = input.readDate();
				FloatRectangle pie = input.readQuadReversed();
				context2.drawOval(pie, pointEnd3, pointStart3);
				break;
			}
			case 2074: // Pie
				long pointEnd = input.readDate(), pointStart = input.readDate();
				FloatRectangle pie = input.readQuadReversed();
				context2.fillRectangle(pie, pointStart, pointEnd);
				break;
			case 2096: // Chord
				long pointEnd4 = input.readDate(), pointStart4 = input.readDate();
				FloatRectangle pie2 = input.readQuadReversed();
				context2.drawArc(pie2, pointStart4, pointEnd4);
				break; 
			case 2368: // WmfDibBitBlt
			{
				int len = recordHeader.getPayloadLength();
				// The first 16-bit value becomes y and the second x of the destination, which
				// takes its size from the source rectangle.
				boolean ext = hasBitmap(len);
				int rop = input.readInt();
				float sy = input.readUnsignedShort() & 0xFFFF;
				float sx = input.readUnsignedShort() & 0xFFFF;
				int bmpHeader = 0;
				if (!ext)
				{
					input.readShort();
					bmpHeader = 2;
				}
				// 4 rop bytes, 4 coordinate bytes and 8 rectangle bytes add to 16, plus 2 for the
				// skipped short: payload 200 leaves 184 bitmap bytes.
				bmpHeader += 8;
				FloatRectangle srcRectangle3 = input.readQuadDescending();
				FloatRectangle dstRectangle3 = new FloatRectangle(sx, sy, srcRectangle3.getWidth(), srcRectangle3.getHeight());
				drawBitmap(rop, dstRectangle3, srcRectangle3, ext, len - (bmpHeader + 8));
				break;
			}
			case 2610: // WmfExtTextOut
			{
				long origin = input.readDate();
				int count = input.readUnsignedShort() & 0xFFFF;
				short options = input.readShort();
				FloatRectangle rect = FloatRectangle.EMPTY;
				// Flag 2 draws a frame before the text; flag 4 passes the same rectangle as the
				// text's bounds path. Either flag makes the rectangle be read.
				int opaque = options & 2;
				if (opaque != 0 || (options & 4) != 0)
					rect = input.readQuad();
				String text = "";
				if ((options & 0x10) != 0) // glyph indices instead of characters
				{
					int[] glyphs = input.readInts(count);
					// Without a font, metrics or cmap, the glyph ids are consumed and the text
					// stays empty.
					if (getState().getFontMetrics() != null
							&& getState().getFontMetrics().getTrueTypeFont() != null
							&& getState().getFontMetrics().getTrueTypeFont().getCmapTable() != null)
					{
						FontLookup glyphMap = getState().getFontMetrics().getTrueTypeFont().getCmapTable();
						StringBuilder builder = new StringBuilder(glyphs.length);
						for (int i = 0; i < glyphs.length; i++)
							builder.appendCodePoint(CharCodes.toCodePoint(glyphMap.findGlyphById(glyphs[i]).getCharCode()));
						text = builder.toString();
					}
				}
				else
					text = input.readString(count, getState().getFont().getEncoding());
				// The pad byte follows odd counts in both branches, before the offsets.
				if (MathUtils.isOdd(count))
					input.readByte();
				// Can be null when the record is too short; drawText then gets null offsets.
				LongList dxs = readPoints(count, text, options);
				if (opaque != 0)
					context2.drawFrame(rect);
				drawText(origin, text, dxs, (options & 4) != 0 ? ContentNode.fromShape(rect) : null);
				break;
			} 
			case 2881: // WmfDibStretchBlt
			{
				int len = recordHeader.getPayloadLength();
				// A total of 14 words means no bitmap. The bitmap then gets the payload minus 20,
				// or minus 22 with the extra short.
				boolean ext = (len + 6) / 2 != 14;
				int rop = input.readInt();
				FloatRectangle dstRectangle3 = input.readQuadDescending();
				int sy = 12;
				if (!ext)
				{
					input.readShort();
					sy = 14;
				}
				FloatRectangle srcRectangle3 = input.readQuadDescending();
				drawBitmap(rop, dstRectangle3, srcRectangle3, ext, len - (sy + 8));
				break;
			}
			case 3379: // WmfSetDibToDev
				break;
			case 3907: // WmfStretchDib
			{
				int len = recordHeader.getPayloadLength();
				int rop = input.readInt();
				// This record is always treated as carrying a bitmap; the skipped field makes the
				// fixed part 22 bytes.
				input.readUnsignedShort();
				FloatRectangle dstRectangle3 = input.readQuadDescending();
				FloatRectangle srcRectangle3 = input.readQuadDescending();
				drawBitmap(rop, dstRectangle3, srcRectangle3, true, len - 22);
				break;
			}
			default:
				getSettings().log(2, 3, "Record with '{0}' type is not supported.", recordHeader.getType());
		}
		return true;
	}
	
	/**
	 * Used only to name the record types in the flood-fill log message; unknown types fall to the
	 * default.
	 */
	private static String getRecordName(int type)
	{
		switch (type)
		{
			case 0: return "None";
			case 30: return "WmfSaveDC";
			case 53: return "WmfRealizePalette";
			case 55: return "WmfSetPalEntries";
			case 247: return "WmfCreatePalette";
			case 258: return "WmfSetBkMode";
			case 259: return "WmfSetMapMode";
			case 260: return "WmfSETROP2";
			case 261: return "WmfSETRELABS";
			case 262: return "WmfSetPolyFillMode";
			case 263: return "WmfSetStretchBltMode";
			case 264: return "WmfSetTextCharExtra";
			case 295: return "WmfRestoreDC";
			case 298: return "WmfInvertRegion";
			case 299: return "WmfPaintRegion";
			case 300: return "WmfSelectClipRegion";
			case 301: return "WmfSelectObject";
			case 302: return "WmfSetTextAlign";
			case 313: return "WmfResizePalette";
			case 322: return "WmfDibCreatePatternBrush";
			case 329: return "WmfSETLAYOUT";
			case 496: return "WmfDeleteObject";
			case 505: return "WmfCreatePatternBrush";
			case 513: return "WmfSetBkColor";
			case 521: return "WmfSetTextColor";
			case 522: return "WmfSetTextJustification";
			case 523: return "WmfSetWindowOrg";
			case 524: return "WmfSetWindowExt";
			case 525: return "WmfSetViewportOrg";
			case 526: return "WmfSetViewportExt";
			case 527: return "WmfOffsetWindowOrg";
			case 529: return "WmfOffsetViewportOrg";
			case 531: return "WmfLineTo";
			case 532: return "WmfMoveTo";
			case 544: return "WmfOffsetClipRgn";
			case 552: return "WmfFillRegion";
			case 561: return "WmfSetMapperFlags";
			case 564: return "WmfSelectPalette";
			case 762: return "WmfCreatePenIndirect";
			case 763: return "WmfCreateFontIndirect";
			case 764: return "WmfCreateBrushIndirect";
			case 804: return "WmfPolygon";
			case 805: return "WmfPolyline";
			case 1040: return "WmfScaleWindowExt";
			case 1042: return "WmfScaleViewportExt";
			case 1045: return "WmfExcludeClipRect";
			case 1046: return "WmfIntersectClipRect";
			case 1048: return "WmfEllipse";
			case 1049: return "WmfFloodFill";
			case 1051: return "WmfRectangle";
			case 1055: return "WmfSetPixel";
			case 1065: return "WmfFrameRegion";
			case 1078: return "WmfAnimatePalette";
			case 1313: return "WmfTextOut";
			case 1336: return "WmfPolyPolygon";
			case 1352: return "WmfExtFloodFill";
			case 1564: return "WmfRoundRect";
			case 1565: return "WmfPATBLT";
			case 1574: return "WmfEscape";
			case 1791: return "WmfCreateRegion";
			case 2071: return "WmfArc";
			case 2074: return "WmfPie";
			case 2096: return "WmfChord";
			case 2338: return "WmfBITBLT";
			case 2368: return "WmfDibBitBlt";
			case 2610: return "WmfExtTextOut";
			case 2851: return "WmfSTRETCHBLT";
			case 2881: return "WmfDibStretchBlt";
			case 3379: return "WmfSetDibToDev";
			case 3907: return "WmfStretchDib";
			default: return "";
		}
	}
	
	/**
	 * Set by processRecords and, unlike context2, left set after the walk; null before the first
	 * walk.
	 */
	protected final StreamCursor getRecordHeader()
	{
		return recordHeader;
	}
	
	/**
	 * Same lifetime as getRecordHeader: created per walk and not cleared afterwards.
	 */
	protected final FontDataReader getInput()
	{
		return input;
	}
	
}
