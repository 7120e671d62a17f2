/*
 * Plays back enhanced-metafile drawing records onto a RasterCanvas. executeRecord receives a
 * record type, reads that record's fields from the shared BinaryReader and turns them into canvas
 * calls, graphics-state changes or new entries in the renderer's object table. The drawing helpers
 * share the renderer's current position, and the "-To" style variants update it so that later
 * records continue from the last point. Text and bitmap records seek by offsets relative to the
 * record start, which lies 8 bytes before the position at entry. finish drops an unfinished path,
 * getOutput exposes the drawn content, and close releases the canvas, after which m_canvas is null
 * and no record can be played.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each handler consumes its record's fields in the order they are stored, so skipping or adding a
 * read shifts every later field that is read from m_reader.
 */
final class EmfRecordPlayer implements BitSink
{
	/**
	 * The player creates and owns the canvas, and metafileReader and options go only to it. reader
	 * is kept as the source of every record field. allowAlternate decides whether the four
	 * source-combining raster operations are blended or drawn as a plain copy.
	 */
	public EmfRecordPlayer(MetafileReader metafileReader,
							BinaryReader reader, 
							boolean allowAlternate, 
							ParserOptions options) 
	{
		m_reader = reader;
		m_canvas = new RasterCanvas(metafileReader, true, options);
		m_useAlternate = allowAlternate;
	}

	private BinaryReader m_reader;
	/**
	 * Set to null by close, which is what lets close run its body only once.
	 */
	private AbstractPageWriter m_canvas;
	
	/**
	 * Read only in applyRasterOp.
	 */
	private boolean m_useAlternate;
	
	/**
	 * The object table that receives created pens, brushes, fonts and palettes, and from which
	 * case 40 deletes entries by index.
	 */
	private WmfObjectTable getContext()
	{
		return m_canvas.getPageStream().getPageState();
	}
	
	/**
	 * Flag bit 0 makes the drawing helpers read 16-bit point arrays or matrices instead of the
	 * default form.
	 */
	private static boolean isBit0Set(int flags)
	{
		return (flags & 0x0001) == 0x0001;
	}
	
	/**
	 * Flag bit 1 makes the drawing helpers start from the current position and then move it to the
	 * last point.
	 */
	private static boolean isBit1Set(int flags)
	{
		return (flags & 0x0002) == 0x0002;
	}
	
	/**
	 * Returns a new array that is one element longer, with the renderer's getTag value first. The
	 * curve branch of drawPolyPolyline uses that same value as the current position. For example,
	 * points {p1, p2} become {tag, p1, p2}, and the input array is left as it was.
	 */
	private long[] prependPoint(long[] points)
	{
		long[] results = new long[points.length + 1];
		results[0] = m_canvas.getPageStream().getRenderer().getTag();
		System.arraycopy(points, 0, results, 1, points.length);
		return results;
	}
	
	// Bit 0 selects 16-bit points, bit 1 starts at the current position.
	private void drawPolygon(int flags) throws Exception
	{
		// The bounds are read but not used.
		m_reader.readBounds();
		// Both readers return each point packed into one long.
		long[] points = isBit0Set(flags) ? 
				m_reader.readShortPointArray() : m_reader.readPointArray();
		
		// An empty array draws nothing and leaves the current position where it was.
		if (points.length <= 0) return;
		
		if(isBit1Set(flags))
		{
			long[] linePoints = prependPoint(points);
			m_canvas.fillPolygon(linePoints);
			// The current position moves to the last given point: for points {a, b, c} it becomes
			// c, not the prepended tag.
			m_canvas.getPageStream().getRenderer().setLastPosition(linePoints[linePoints.length - 1]);
		}
		else
		{
			m_canvas.fillPolygon(points);
		}
	}
	
	/**
	 * Uses the same flag handling as drawPolygon, but the points go to clearRuns instead of
	 * fillPolygon.
	 */
	private void drawPolyline(int flags) throws Exception
	{
		// The bounds are read but not used.
		m_reader.readBounds();
		long[] data = isBit0Set(flags) ? 
				m_reader.readShortPointArray() : m_reader.readPointArray();
		
		if (data.length <= 0) return;
		
		if (isBit1Set(flags))
		{
			data = prependPoint(data);
			m_canvas.clearRuns(data);
			m_canvas.getPageStream().getRenderer().setLastPosition(data[data.length - 1]);
		}
		else
		{
			m_canvas.clearRuns(data);
		}
	}
	
	/**
	 * Reads polyCount points and then polyCount type bytes, one per point, and walks both
	 * together. When both bits 0x2 and 0x4 are set, the point is only a move. Bit 0x2 alone draws
	 * a line to the point and moves there. Bit 0x4 alone takes this point and the next two as a
	 * curve. On a drawn point, bit 0x1 also ends the current stroke.
	 */
	private void drawPolyPolyline(int flags) throws Exception
	{
		// The bounds are read but not used.
		m_reader.readBounds();
		int polyCount = m_reader.readInt();
		long[] coordinates;
		// Unlike the other helpers, bit 0 here picks readPoints over readFloatPoints.
		if (isBit0Set(flags)) {
			coordinates = m_reader.readPoints(polyCount);
		} else {
			coordinates = m_reader.readFloatPoints(polyCount);
		}
		int[] styles = m_reader.readUnsignedBytes(polyCount);
		
		// The curve branch also advances index, so one pass of the loop can consume three points.
		for (int index = 0; index < polyCount; index++) {
			// This test runs first because a byte with both bits set would otherwise match the
			// line branch. For example, type 6 only moves, and type 3 draws a line and then ends
			// the stroke.
			if ((styles[index] & 6) == 6) {
				m_canvas.getPageStream().getRenderer().setLastPosition(coordinates[index]);
			}
			else if ((styles[index] & 0x2) == 0x2) {
				m_canvas.drawHorizontalLine(coordinates[index]);
				m_canvas.getPageStream().getRenderer().setLastPosition(coordinates[index]);
				
				if ((styles[index] & 0x1) == 0x1) {
					m_canvas.getPageStream().getRenderer().getMatrixMapper().endStroke();
				}
			} else if ((styles[index] & 0x4) == 0x4) {
				// A curve takes the current position and the next three points.
				long[] array = new long[] { 
						m_canvas.getPageStream().getRenderer().getTag(), 
						coordinates[index++], coordinates[index++], coordinates[index] };
				// After the two increments, index points at the third curve point, so the position
				// update and the 0x1 test use that point's type. For example, a curve starting at
				// index 1 uses points 1, 2 and 3, and the loop resumes at 4.
				m_canvas.fillPolygon(array);
				m_canvas.getPageStream().getRenderer().setLastPosition(coordinates[index]);
				
				if ((styles[index] & 0x1) == 0x1) {
					m_canvas.getPageStream().getRenderer().getMatrixMapper().endStroke();
				}
			}
		}
	}
	
	/**
	 * Reads a bounding rectangle and two points for drawOval. Flag 0x2 (case 55) also moves the
	 * current position to the second point; case 45 leaves the position alone.
	 */
	private void readPointPair(int flags) throws Exception
	{
		FloatRectangle frame = m_reader.readBounds();
		
		long start = m_reader.readPoint();
		long end = m_reader.readPoint();
		
		m_canvas.drawOval(frame, start, end);

		if ((flags & 0x2) == 0x2){
			m_canvas.getPageStream().getRenderer().setLastPosition(end);
		}
	}
	
	/**
	 * Builds a GlyphTable from the data at the current stream position. The region records 71 to
	 * 74 call this after reading their fixed fields.
	 */
	private GlyphTable readRecordArgs() throws Exception 
	{
		GlyphTable result = new GlyphTable();
		result.readHeader(m_reader);
		return result;
	}
	
	/**
	 * Reads count characters in one of three encodings chosen by options. Option 0x0010 means
	 * glyph indices; otherwise 0x0200 means 8-bit text through readString; otherwise the text is
	 * UTF-16. Because 0x0010 is tested first, it wins when both bits are set.
	 */
	private String readText(int count, int options) throws Exception 
	{
		// A zero count reads nothing from the stream.
		if (count == 0) return "";
		
		if ((options & 0x0010) != 0) {
			// Glyph indices are mapped back to characters through the current font.
			int[] indices = m_reader.readUnsignedShorts(count);
			// If any link of the font chain is missing, the indices have already been consumed, so
			// the stream stays aligned, but the text is empty.
			if (getGraphicsState().getFontMetrics() != null && 
				getGraphicsState().getFontMetrics().getTrueTypeFont() != null &&
				getGraphicsState().getFontMetrics().getTrueTypeFont().getCmapTable() != null)
			{
				FontLookup provider = getGraphicsState().getFontMetrics().getTrueTypeFont().getCmapTable();
				StringBuilder buffer = new StringBuilder(indices.length);
				
				for (int charIndex : indices) 
				{
					// Each index is looked up by glyph id and its character code is turned into a
					// string; appendIfNotNull leaves out null results.
					StringUtil.appendIfNotNull(buffer, 
							CodePoints.codePointToString(provider.findGlyphById(charIndex).getCharCode()));
				}
				
				return buffer.toString();
				
			} else {
				return "";
			}
		} else if ((options & 0x0200) != 0) {
			return m_reader.readString(count);
		}
		
		return m_reader.readUtf16(count);
	}
	
	/**
	 * The same renderer that is reached through m_canvas.getPageStream().getRenderer() elsewhere.
	 * It holds the current position, the brushes, the text settings and the paint state.
	 */
	private DeviceContext getGraphicsState() {
		return m_canvas.getPageStream().getRenderer();
	}
	
	/**
	 * Applies the option bits before handing the text to the canvas. Option 0x0080 reverses the
	 * code points and the advances. Option 0x2 clips the canvas to the bounds. Option 0x4 passes
	 * the bounds as a clip node that applies to this text only.
	 */
	private void drawText(String text, int options, long location, 
			FloatRectangle bounds, int textMode, 
			float baseLineX, float baseLineY, LongList advances) throws Exception 
	{
		String finalText;
		
		if ((options & 0x0080) != 0) 
		{
			// Right-to-left text is stored in reverse order.
			IntList list = new IntList();
			// The text is walked by code point rather than by char, so a surrogate pair stays
			// together when the order is reversed. For example, "a", "b" and one supplementary
			// character X become X, "b", "a".
			Iterator iter = new CodePointIterator(text).iterator();
			
			while (iter.hasNext()) {
				list.add((Integer) iter.next());
			}
			
			StringBuilder textBuffer = new StringBuilder(text.length());
			
			for (int index = list.size() - 1; index >= 0; index--)
			{
				StringUtil.appendIfNotNull(textBuffer, CodePoints.codePointToString(list.get(index)));
			}
			
			finalText = textBuffer.toString();
			// The advances are reversed as well, so each one still lines up with its character.
			// Case 108 passes null, which skips this step.
			if (advances != null) advances.reverse();
		}
		else
		{
			finalText = text;
		}
		
		if ((options & 0x2) != 0) 
		{
			// The clip goes through clipRect on the canvas itself and is not restored in this
			// method.
			m_canvas.clipRect(bounds);
		}
		
		ContentNode clipNode = (options & 0x4) != 0 ? ContentNode.fromShape(bounds) : null;
		
		m_canvas.drawText(location, finalText, advances, textMode, 
				baseLineX, baseLineY, clipNode);
	}
	
	/**
	 * Reads the bounds, then a matrix of point arrays (16-bit when bit 0 is set), and draws each
	 * array as a polyline through drawPolylines.
	 */
	private void readFontIndices(int flags) throws Exception
	{
		// The bounds are read but not used.
		m_reader.readBounds();
		long[][] data = isBit0Set(flags) ? 
				m_reader.readShortPointMatrix() : m_reader.readPointMatrix();
		
		m_canvas.drawPolylines(data);
	}
	
	/**
	 * Passes one point array to fillSpans. Unlike drawPolygon, it does not check for an empty
	 * array before passing it on.
	 */
	private void drawPolyDraw(int flags) throws Exception
	{
		// The bounds are read but not used.
		m_reader.readBounds();
		
		long[] coordinates = isBit0Set(flags) ? 
				m_reader.readShortPointArray() : m_reader.readPointArray();
				
		m_canvas.fillSpans(coordinates);
	}

	/**
	 * Dispatches on recordType. The stream must sit at the record's first field, just past an
	 * 8-byte header, because the handlers that seek take the record start as the position minus 8.
	 * A type with no case is only logged, and none of its fields are read.
	 */
	public final void executeRecord(int recordType) throws Exception
	{
		switch (recordType) {
			// Types 2 to 8 and 85 to 92 share the helpers; the flag argument selects the 16-bit
			// variant (0x1) and the variant that starts from the current position (0x2).
			case 2:		drawPolygon(0x0);		break;
			case 3:		drawPolyDraw(0x0);		break;
			case 4:		drawPolyline(0x0);		break;
			case 5:		drawPolygon(0x2);		break;
			case 6:		drawPolyline(0x2);		break;
			case 7:		readFontIndices(0x0);	break;
			case 8:		drawBezierPath(0x0);	break;

			// Cases 9 to 12 each store one size or point from the record in the paint state.
			case 9:
				getGraphicsState().getPaintState().setWindowWidth(m_reader.readSize());
				break;
			case 10:
				getGraphicsState().getPaintState().setWindowOriginX(m_reader.readPoint());
				break;
			case 11:
				getGraphicsState().getPaintState().setViewportWidth(m_reader.readSize());
				break;
			case 12:
				getGraphicsState().getPaintState().setViewportOriginX(m_reader.readPoint());
				break;

			// Records that need no handling.
			case 13:
			case 21:
			case 48:
			case 50:
			case 51:
			case 52:
			case 58:
			case 65:
			case 66:
			case 70:
			case 98:
			case 99:
			case 100:
			case 104:
			case 109:
			case 115:
			case 120:
			case 121:
			case 122:
				break;

			case 15:
			{
				long location = m_reader.readPoint();
				ArgbColor color = m_reader.readRgb();
				m_canvas.drawPattern(location, color);
				break;
			}

			case 17:
				getGraphicsState().getPaintState().setModeLowEnglishOrMap(m_reader.readInt());
				break;

			case 18:
				getGraphicsState().setMapModeValue(m_reader.readInt());
				break;

			case 19:
				getGraphicsState().setPolyFill(m_reader.readInt());
				break;

			case 20:
				// Masking and then narrowing keeps the same 32 bits in the int. For example,
				// 0xFF00FF00 becomes a negative int with an identical bit pattern.
				getGraphicsState().setTextColor((int) (0xffffffffL & m_reader.readUint32()));
				break;

			case 22:
				getGraphicsState().setTextAlignValue(m_reader.readInt());
				break;

			case 24:
				getGraphicsState().setViewOrg(m_reader.readRgb());
				break;

			case 25:
			{
				ArgbColor color = m_reader.readRgb();
				getGraphicsState().setWindowOrg(color);
				break;
			}

			case 26:
				m_canvas.getPageStream().getRenderer().getCanvasState().appendPoint(m_reader.readSize());
				break;

			case 27:
				getGraphicsState().setLastPosition(m_reader.readPoint());
				break;

			case 28:
				m_canvas.getPageStream().getRenderer().getCanvasState().commitPrevious();
				break;

			case 29:
				m_canvas.getPageStream().getRenderer().fillPath(m_reader.readBounds());
				break;

			case 30:
				m_canvas.getPageStream().getRenderer().intersectClipRect(m_reader.readBounds());
				break;

			case 31:
				getGraphicsState().getPaintState().scaleViewportExtent(m_reader.readBox());
				break;

			case 32:
				getGraphicsState().getPaintState().scaleWindowExtent(m_reader.readBox());
				break;

			case 33:
				m_canvas.getPageStream().saveState();
				break;

			case 34:
				m_canvas.getPageStream().restoreState();
				break;

			case 35:
			{
				AffineTransform transform = m_reader.readAffine();
				// Case 35 always passes mode 4, while case 36 reads the mode from the record after
				// the transform.
				getGraphicsState().getPaintState().setTransform(transform, 4);
				break;
			}

			case 36:
			{
				AffineTransform transform = m_reader.readAffine();
				int modes = m_reader.readInt();
				getGraphicsState().getPaintState().setTransform(transform, modes);
				break;
			}

			case 37:
			{
				int index = m_reader.readInt();
				getGraphicsState().selectObject(index);
				break;
			}

			case 38:
			{
				StrokeStyle logicalPen = new StrokeStyle();
				logicalPen.readCreatePen(m_reader);
				getContext().addObject(logicalPen);
				break;
			}

			case 39:
			{
				// The handle, style, color and hatch are all read in that order, even for styles
				// that ignore the hatch or color, so the next record starts in the right place.
				int handle = m_reader.readInt();
				int bStyle = (int) (0xffffffffL & m_reader.readUint32());
				ArgbColor color = m_reader.readRgb();
				int hatch = m_reader.readInt();
				
				AbstractHandle brush;
				
				// Style 0 keeps the color, style 1 gives a brush without a color, style 2 combines
				// the hatch and the color, and any other style falls back to a black
				// ProviderHolder.
				switch (bStyle)
				{
					case 0:
						brush = new ProviderHolder(color);
						break;
					case 1:
						brush = new NullSignatureHandler();
						break;
					case 2:
						brush = new ColorFunctionFactory(hatch, color);
						break;
					default:
						brush = new ProviderHolder(ArgbColor.black);
						break;
				}
				// The record's handle is stored on the brush before the brush goes into the object
				// table.
				brush.setHandle(handle);

				getContext().addObject(brush);
				break;
			}

			case 40:
			{
				int index = m_reader.readInt();
				getContext().delete(index);
				break;
			}

			// These types are reported as unsupported by name, and the output's enabled flag is
			// set; none of their fields are read.
			case 41:
			case 53:
			case 78:
			case 79:
			case 80:
			case 116:
			{
				String typeName = "";
					// Maps the type number to a name for the log message; a number with no entry
					// would leave the empty name.
					switch (recordType)
					{
						case 0x0: typeName = "None"; break;
						case 0x1: typeName = "EmfHeader"; break;
						case 0x2: typeName = "EmfPolyBezier"; break;
						case 0x3: typeName = "EmfPolygon"; break;
						case 0x4: typeName = "EmfPolyline"; break;
						case 0x5: typeName = "EmfPolyBezierTo"; break;
						case 0x6: typeName = "EmfPolylineTo"; break;
						case 0x7: typeName = "EmfPolyPolyline"; break;
						case 0x8: typeName = "EmfPolyPolygon"; break;
						case 0x9: typeName = "EmfSetWindowExtEx"; break;
						case 0xA: typeName = "EmfSetWindowOrgEx"; break;
						case 0xB: typeName = "EmfSetViewportExtEx"; break;
						case 0xC: typeName = "EmfSetViewportOrgEx"; break;
						case 0xD: typeName = "EmfSetBrushOrgEx"; break;
						case 0xE: typeName = "EmfEOF"; break;
						case 0xF: typeName = "EmfSetPixelV"; break;
						case 0x10: typeName = "EmfSetMapperFlags"; break;
						case 0x11: typeName = "EmfSetMapMode"; break;
						case 0x12: typeName = "EmfSetBkMode"; break;
						case 0x13: typeName = "EmfSetPolyFillMode"; break;
						case 0x14: typeName = "EmfSetROP2"; break;
						case 0x15: typeName = "EmfSetStretchBltMode"; break;
						case 0x16: typeName = "EmfSetTextAlign"; break;
						case 0x17: typeName = "EmfSetColorAdjustment"; break;
						case 0x18: typeName = "EmfSetTextColor"; break;
						case 0x19: typeName = "EmfSetBkColor"; break;
						case 0x1A: typeName = "EmfOffsetClipRgn"; break;
						case 0x1B: typeName = "EmfMoveToEx"; break;
						case 0x1C: typeName = "EmfSetMetaRgn"; break;
						case 0x1D: typeName = "EmfExcludeClipRect"; break;
						case 0x1E: typeName = "EmfIntersectClipRect"; break;
						case 0x1F: typeName = "EmfScaleViewportExtEx"; break;
						case 0x20: typeName = "EmfScaleWindowExtEx"; break;
						case 0x21: typeName = "EmfSaveDC"; break;
						case 0x22: typeName = "EmfRestoreDC"; break;
						case 0x23: typeName = "EmfSetWorldTransform"; break;
						case 0x24: typeName = "EmfModifyWorldTransform"; break;
						case 0x25: typeName = "EmfSelectObject"; break;
						case 0x26: typeName = "EmfCreatePen"; break;
						case 0x27: typeName = "EmfCreateBrushIndirect"; break;
						case 0x28: typeName = "EmfDeleteObject"; break;
						case 0x29: typeName = "EmfAngleArc"; break;
						case 0x2A: typeName = "EmfEllipse"; break;
						case 0x2B: typeName = "EmfRectangle"; break;
						case 0x2C: typeName = "EmfRoundRect"; break;
						case 0x2D: typeName = "EmfArc"; break;
						case 0x2E: typeName = "EmfChord"; break;
						case 0x2F: typeName = "EmfPie"; break;
						case 0x30: typeName = "EmfSelectPalette"; break;
						case 0x31: typeName = "EmfCreatePalette"; break;
						case 0x32: typeName = "EmfSetPaletteEntries"; break;
						case 0x33: typeName = "EmfResizePalette"; break;
						case 0x34: typeName = "EmfRealizePalette"; break;
						case 0x35: typeName = "EmfExtFloodFill"; break;
						case 0x36: typeName = "EmfLineTo"; break;
						case 0x37: typeName = "EmfArcTo"; break;
						case 0x38: typeName = "EmfPolyDraw"; break;
						case 0x39: typeName = "EmfSetArcDirection"; break;
						case 0x3A: typeName = "EmfSetMiterLimit"; break;
						case 0x3B: typeName = "EmfBeginPath"; break;
						case 0x3C: typeName = "EmfEndPath"; break;
						case 0x3D: typeName = "EmfCloseFigure"; break;
						case 0x3E: typeName = "EmfFillPath"; break;
						case 0x3F: typeName = "EmfStrokeAndFillPath"; break;
						case 0x40: typeName = "EmfStrokePath"; break;
						case 0x41: typeName = "EmfFlattenPath"; break;
						case 0x42: typeName = "EmfWidenPath"; break;
						case 0x43: typeName = "EmfSelectClipPath"; break;
						case 0x44: typeName = "EmfAbortPath"; break;

						case 0x45: typeName = "EmfReserved_069"; break;

						case 0x46: typeName = "EmfGdiComment"; break;
						case 0x47: typeName = "EmfFillRgn"; break;
						case 0x48: typeName = "EmfFrameRgn"; break;
						case 0x49: typeName = "EmfInvertRgn"; break;
						case 0x4A: typeName = "EmfPaintRgn"; break;
						case 0x4B: typeName = "EmfExtSelectClipRgn"; break;
						case 0x4C: typeName = "EmfBitBlt"; break;
						case 0x4D: typeName = "EmfStretchBlt"; break;
						case 0x4E: typeName = "EmfMaskBlt"; break;
						case 0x4F: typeName = "EmfPlgBlt"; break;
						case 0x50: typeName = "EmfSetDIBitsToDevice"; break;
						case 0x51: typeName = "EmfStretchDIBits"; break;
						case 0x52: typeName = "EmfExtCreateFontIndirect"; break;
						case 0x53: typeName = "EmfExtTextOutA"; break;
						case 0x54: typeName = "EmfExtTextOutW"; break;
						case 0x55: typeName = "EmfPolyBezier16"; break;
						case 0x56: typeName = "EmfPolygon16"; break;
						case 0x57: typeName = "EmfPolyline16"; break;
						case 0x58: typeName = "EmfPolyBezierTo16"; break;
						case 0x59: typeName = "EmfPolylineTo16"; break;
						case 0x5A: typeName = "EmfPolyPolyline16"; break;
						case 0x5B: typeName = "EmfPolyPolygon16"; break;
						case 0x5C: typeName = "EmfPolyDraw16"; break;
						case 0x5D: typeName = "EmfCreateMonoBrush"; break;
						case 0x5E: typeName = "EmfCreateDIBPatternBrushPt"; break;
						case 0x5F: typeName = "EmfExtCreatePen"; break;
						case 0x60: typeName = "EmfPolyTextOutA"; break;
						case 0x61: typeName = "EmfPolyTextOutW"; break;
						case 0x62: typeName = "EmfSetICMMode"; break;
						case 0x63: typeName = "EmfCreateColorSpace"; break;
						case 0x64: typeName = "EmfSetColorSpace"; break;
						case 0x65: typeName = "EmfDeleteColorSpace"; break;
						case 0x66: typeName = "EmfGLSRecord"; break;
						case 0x67: typeName = "EmfGLSBoundedRecord"; break;
						case 0x68: typeName = "EmfPixelFormat"; break;
						case 0x69: typeName = "EmfDrawEscape"; break;
						case 0x6A: typeName = "EmfExtEscape"; break;
						case 0x6B: typeName = "EmfStartDoc"; break;
						case 0x6C: typeName = "EmfSmallTextOut"; break;
						case 0x6D: typeName = "EmfForceUFIMapping"; break;
						case 0x6E: typeName = "EmfNamedEscape"; break;
						case 0x6F: typeName = "EmfColorCorrectPalette"; break;
						case 0x70: typeName = "EmfSetICMProfileA"; break;
						case 0x71: typeName = "EmfSetICMProfileW"; break;
						case 0x72: typeName = "EmfAlphaBlend"; break;
						case 0x73: typeName = "EmfSetLayout"; break;
						case 0x74: typeName = "EmfTransparentBlt"; break;
						case 0x75: typeName = "EmfReserved_117"; break;
						case 0x76: typeName = "EmfGradientFill"; break;
						case 0x77: typeName = "EmfSetLinkedUFIs"; break;
						case 0x78: typeName = "EmfSetTextJustification"; break;
						case 0x79: typeName = "EmfColorMatchToTargetW"; break;
						case 0x7A: typeName = "EmfCreateColorSpaceW"; break;
				}

				m_canvas.getOutput().getPolicy().log(2, 3,
						"'{0}' record is not supported.", 
						typeName
				);
				// Both this path and the unsupported raster-operation path call setEnabled(true)
				// after logging.
				m_canvas.getOutput().setEnabled(true);
				break;
			}

			case 42:
			{
				FloatRectangle bounds = m_reader.readBounds();
				// A new rectangle with the same x, y, width and height is built, so fillRect
				// receives its own object rather than the one returned by the reader.
				FloatRectangle fixedBounds = new FloatRectangle(
						bounds.getX(), bounds.getY(), 
						bounds.getWidth(), 
						bounds.getHeight());
				
				m_canvas.fillRect(fixedBounds);
				break;
			}
			
			case 43:
				m_canvas.drawRectangle(m_reader.readBounds());
				break;
			
			case 44:
			{
				FloatRectangle bounds = m_reader.readBounds();
				long cornerPoint = m_reader.readSize();
				m_canvas.drawPoint(bounds, cornerPoint);
				break;
			}

			case 45:	readPointPair(0x0);	break;

			case 46:
			{
				FloatRectangle bounds = m_reader.readBounds();
				long start = m_reader.readPoint();
				long end = m_reader.readPoint();
				m_canvas.drawArc(bounds, start, end);
				break;
			}

			case 47:
			{
				FloatRectangle bounds = m_reader.readBounds();
				long start = m_reader.readPoint();
				long end = m_reader.readPoint();
				m_canvas.fillRectangle(bounds, start, end);
				break;
			}

			case 49:
			{
				HandleArrayEntry palette = new HandleArrayEntry();
				palette.readRecords(m_reader);
				getContext().addObject(palette);
				break;
			}

			case 54:
			{
				long location = m_reader.readPoint();
				// Draws to the point and then makes it the current position, in the same order as
				// the line branch of drawPolyPolyline.
				m_canvas.drawHorizontalLine(location);
				getGraphicsState().setLastPosition(location);
				break;
			}

			case 55:	readPointPair(0x2);		break;
			case 56:	drawPolyPolyline(0x0);	break;

			case 57:
				getGraphicsState().setPolyFillMode(m_reader.readInt());
				break;

			case 59:
				// Cases 59, 60, 61 and 68 act only on the renderer's matrix mapper and read no
				// record fields.
				m_canvas.getPageStream().getRenderer().getMatrixMapper().reset();
				break;
			case 60:
				m_canvas.getPageStream().getRenderer().getMatrixMapper().close();
				break;
			case 61:
				m_canvas.getPageStream().getRenderer().getMatrixMapper().endStroke();
				break;

			case 62:	m_canvas.clearPending();			break;
			case 63:	m_canvas.applyPendingPaint();	break;
			case 64:	m_canvas.resetPaint();			break;

			case 67:
			{
				int clippingMode = m_reader.readInt();
				m_canvas.endLayer(clippingMode);
				break;
			}

			case 68:
				m_canvas.getPageStream().getRenderer().getMatrixMapper().stop();
				break;

			case 71:
			{
				// The int after the bounds is discarded. brushIndex selects a brush from the
				// graphics state, which is passed as the third drawPath argument with no frame.
				m_reader.readBounds();
				m_reader.readInt();
				int brushIndex = m_reader.readInt();
				GlyphTable region = readRecordArgs();
				m_canvas.drawPath(region, null, getGraphicsState().getBrushHandle(brushIndex));
				break;
			}

			case 72:
			{
				// The width is read before a discarded int. The indexed brush and that width form
				// the frame, and no third argument is passed.
				m_reader.readBounds();
				m_reader.readInt();
				int brushIndex = m_reader.readInt();
				int width = m_reader.readInt();
				m_reader.readInt();
				FillRecord frame = new FillRecord(getGraphicsState().getBrushHandle(brushIndex), width);
				GlyphTable region = readRecordArgs();
				m_canvas.drawPath(region, frame, null);
				break;
			}

			case 73:
			{
				// Draws the region with a black FillRecord as the frame.
				m_reader.readBounds();
				m_reader.readInt();
				GlyphTable region = readRecordArgs();
				m_canvas.drawPath(region, new FillRecord(ArgbColor.black), null);
				break;
			}

			case 74:
			{
				// Uses the brush currently selected in the graphics state rather than an index
				// from the record.
				m_reader.readBounds();
				m_reader.readInt();
				GlyphTable region = readRecordArgs();
				m_canvas.drawPath(region, null, getGraphicsState().getBrush());
				break;
			}

			case 75:
			{
				int rgnDataSize = m_reader.readInt();
				int mode = m_reader.readInt();

				// Both size and mode are read before the region data, so they are consumed even
				// when there is no region.
				if (rgnDataSize == 0) {
					// Without region data only the copy mode (5) applies: it resets the clip.
					if (mode == 5) {
						m_canvas.getPageStream().getRenderer().getCanvasState().finish();
					}

					break;
				}

				// The region is released in the finally block, so it is freed even if
				// appendCommand throws.
				ClipRegion newRegion = ShapeReader.readRegion(m_reader);

				try
				{
					m_canvas.getPageStream().getRenderer().appendCommand(newRegion, mode);
				}
				finally
				{
					newRegion.release();
				}
				break;
			}

			case 76:	readBitBlt(false);		break;
			case 77:	readBitBlt(true);		break;

			case 81:
			{
				// The fields are read by position, and the discarded ints keep the stream aligned.
				// The two ints after the raster operation give the destination size, and an
				// identity transform is passed.
				m_reader.readBounds();

				int x = m_reader.readInt();
				int y = m_reader.readInt();
				int srcX = m_reader.readInt();
				int srcY = m_reader.readInt();
				int srcWidth = m_reader.readInt();
				int srcHeight = m_reader.readInt();
				m_reader.readInt();
				final int bmiBytes = m_reader.readInt();
				m_reader.readInt();
				int bitsSize = m_reader.readInt();
				m_reader.readInt();
				int rasterOp = m_reader.readInt();
				int width = m_reader.readInt();
				int height = m_reader.readInt();

				applyRasterOp(new FloatRectangle(srcX, srcY, srcWidth, srcHeight), 
						new FloatRectangle(x, y, width, height), rasterOp, 
						new AffineTransform(), bmiBytes, bitsSize);
				break;
			}

			case 82:
			{
				// The font is built with the page stream's options before reading its own fields.
				LogicalFont font = new LogicalFont(m_canvas.getPageStream().getOptions());
				font.read(m_reader);
				getContext().addObject(font);
				break;
			}

			case 83:	readTextOut(true);	break;
			case 84:	readTextOut(false);	break;

			case 85:	drawPolygon(0x1);			break;
			case 86:	drawPolyDraw(0x1);			break;
			case 87:	drawPolyline(0x1);			break;
			case 88:	drawPolygon(0x1 | 0x2);		break;
			case 89:	drawPolyline(0x1 | 0x2);	break;
			case 90:	readFontIndices(0x1);		break;
			case 91:	drawBezierPath(0x1);		break;
			case 92:	drawPolyPolyline(0x1);		break;

			case 93:
			{
				DataReader input = m_reader;
				// Offsets in the record are relative to its start, 8 bytes before the current position.
				int recordStart = (int) input.getStream().getPosition() - 8;
				int handle = input.readInt();
				input.readInt();
				final int bmiOffset = input.readInt();
				input.readInt();
				final int bitsOffset = input.readInt();
				final int bitsSize = input.readInt();
				// Seeks to the bitmap header, which sits bmiOffset bytes from the record start.
				input.getStream().seek(bmiOffset + recordStart);

				FontHeaderTable imageHeader = TableRecordReader.readTableRecord(input);	

				AbstractHandle brush;
				
				// When getMinorVersion is anything other than 1, the brush is plain black and the
				// bits are never read.
				if (imageHeader.getMinorVersion() != 1)
				{
					brush = new ProviderHolder(ArgbColor.black);
					brush.setHandle(handle);
				}
				else
				{
					// The two FontModeFactory colors are passed with the header so that
					// writeBmp2Colors can build a two-color bitmap from bitsSize bytes of bits.
					ArgbColor[] colors = {FontModeFactory.defaultMode, FontModeFactory.fallbackMode};
					input.getStream().seek(recordStart + bitsOffset);
					byte[] buffer = ImageUtil.writeBmp2Colors(imageHeader, colors, input, bitsSize);

					brush = new FontModeFactory(buffer);
					brush.setHandle(handle);
				}

				// In both branches the handle is set on the brush before it is added to the object
				// table.
				getContext().addObject(brush);
				break;
			}

			case 94:
			{
				DataReader input = m_reader;
				int recordStart = (int) input.getStream().getPosition() - 8;
				int handle = input.readInt();
				input.readInt();
				final int bmiOffset = input.readInt();
				final int bmiBytes = input.readInt();
				input.readInt();
				final int bitsSize = input.readInt();
				// Reading starts at the header offset; bmiBytes and bitsSize tell readRegion how
				// much to take, and the returned bytes become the pattern brush.
				input.getStream().seek(recordStart + bmiOffset);

				byte[] buffer = ImageUtil.readRegion(input, bmiBytes, bitsSize);

				AbstractHandle brush = new BytesSource(buffer);
				brush.setHandle(handle);
				getContext().addObject(brush);
				break;
			}

			case 95:
			{
				StrokeStyle logicalPen = new StrokeStyle();
				logicalPen.readExtCreatePen(m_reader);
				getContext().addObject(logicalPen);
				break;
			}

			case 96:	drawTextRecords(true);	break;
			case 97:	drawTextRecords(false);	break;

			case 108:
			{
				long location = m_reader.readPoint();
				// A zero count ends the record right after the count, and the options, scales and
				// bounds are not read.
				int charCount = m_reader.readInt();
				
				if (charCount != 0) {
					int options = m_reader.readInt();
					int textMode = m_reader.readInt();
					float xScale = m_reader.readFloat();
					float yScale = m_reader.readFloat();
					FloatRectangle emptyBounds = new FloatRectangle();
					// Flag 0x100 means the record carries no bounds.
					FloatRectangle bounds = (options & 0x100) == 0 ? m_reader.readBounds() : emptyBounds;
					// The advances are null, so drawText has no advances to reverse or pass on.
					drawText(readText(charCount, options), options, location, bounds, textMode, 
							xScale, yScale, null);
				}
				break;
			}

			case 114:
			{
				m_reader.readBounds();

				int destX = m_reader.readInt();
				int destY = m_reader.readInt();
				int destWidth = m_reader.readInt();
				int destHeight = m_reader.readInt();

				// Two leading bytes are discarded; constantAlpha and alphaFormat follow them.
				m_reader.readByte();
				m_reader.readByte();
				byte constantAlpha = m_reader.readByte();
				int alphaFormat = m_reader.readByte() & 0xff;

				int srcX = m_reader.readInt();
				int srcY = m_reader.readInt();
				
				AffineTransform transform = m_reader.readAffine();
				m_reader.readRgb();
				m_reader.readInt();
				m_reader.readInt();
				int bmiSize = m_reader.readInt();
				m_reader.readInt();
				int bitsSize = m_reader.readInt();
				int srcWidth = m_reader.readInt();
				int srcHeight = m_reader.readInt();

				FloatRectangle srcBounds = new FloatRectangle(srcX, srcY, srcWidth, srcHeight);
				FloatRectangle destBounds = new FloatRectangle(destX, destY, destWidth, destHeight);
				
				DataReader input = m_reader;
				
				RasterImage image;
				
				// Format 1 builds the image pixel by pixel from a checked header, while any other
				// format hands the header and bits to readRegion.
				if (alphaFormat == 1) {
					int start = (int) input.getStream().getPosition();
					FontHeaderTable header = TableRecordReader.readTableRecord(input);
					
					// Only 32-bit bitfield bitmaps of the expected size carry per-pixel alpha.
					boolean fmtCheck = header.getMinorVersion() == 32 
							&& header.getFlags() == 3 
							&& bitsSize == header.getTableVersion() * Math.abs(header.getChecksum()) * 4;
					
					// A failed check gives no image, and the record then returns without drawing.
					// For example, with getTableVersion 10 and getChecksum -5, bitsSize must be
					// 10*5*4 = 200.
					if (!fmtCheck) 
					{
						image = null;
					}
					else
					{
						// Skips the header by seeking to start plus bmiSize, where the pixel bytes
						// begin.
						input.getStream().seek(start + bmiSize);
						
						if (header.getChecksum() > 0)
						{
							// Bottom-up rows.
							image = new RasterImage(header.getTableVersion(), 
									header.getChecksum());
							
							PixelBuffer pixels = image.getPixelGrid();
							
							// Rows are filled from the last down to row 0, so the first bytes read
							// land in the last row. For example, with 3 rows the first pixel goes
							// to index 2 times getTableVersion.
							for (int row = header.getChecksum() - 1; row >= 0; row--) {
								for (int column = 0; column < header.getTableVersion(); column++) {
									// Each pixel takes four bytes, stored in the order blue,
									// green, red, alpha.
									byte blue = input.readByte();
									byte green = input.readByte();
									byte red = input.readByte();
									byte alphaValue = input.readByte();
									
									pixels.setPixel(header.getTableVersion() * row + column, 
											alphaValue, red, green, blue);
								}
							}
							
							pixels.commit();
						}
						else
						{
							// For a non-positive getChecksum, the bits are read in one block and
							// the image height is its negation.
							byte[] buffer = input.readBytes(bitsSize);
							
							image = new RasterImage(header.getTableVersion(), 
									-header.getChecksum(), 2498570, 
									buffer, null);
						}
					}
				}
				else {
					image = new RasterImage(
							ImageUtil.readRegion(input, 
									bmiSize, bitsSize));
				}
				
				// The return ends executeRecord for this record and skips the drawing below.
				if (image == null) {
					if (image != null) image.release();
					return;
				}
				
				// constantAlpha was read as a signed byte, so it is masked back to 0..255. For
				// example, a byte of -128 gives 128, which becomes a factor of about 0.502 in the
				// matrix.
				int alpha = constantAlpha & 0xff;
				
				try {
					// A value of 255 is fully opaque and skips the filter.
					if (alpha != 255) {
						ColorMatrix2 matrix = new ColorMatrix2();
						matrix.setElement(3, 3, alpha / 255.0f);
						EffectSettings settings = new EffectSettings();
						settings.setColorMatrix(matrix);
						image.applyFilter(settings);
					}
					
					ByteBuffer2 imageStream = new ByteBuffer2();
					
					try {
						// The image goes to the canvas as PNG bytes. The finally blocks close the
						// stream and release the image even if drawing throws.
						image.savePng(imageStream);
						m_canvas.drawBitmapRaster(srcBounds, destBounds, transform, imageStream.toByteArray());
					} finally {
						imageStream.close();
					}
				} finally {
					image.release();
				}
				break;
			}

			case 118:
			{
				m_reader.readBounds();
				int vertexCount = m_reader.readInt();
				int meshCount = m_reader.readInt();
				int fillMode = m_reader.readInt();
				
				// A negative count throws; a zero count gives empty point and color arrays.
				if (vertexCount < 0) {
					throw new IllegalStateException("Unexpected gradient vertex count.");
				}
				
				// Vertices are collected as they are read, so storage grows only with the data present.
				List<Long> pointList = new ArrayList<Long>();
				List<ArgbColor> colorList = new ArrayList<ArgbColor>();
				
				for (int index = 0; index < vertexCount; index++) {
					pointList.add(Long.valueOf(m_reader.readPoint()));
					// Each vertex is a point followed by four 16-bit channels, and the fourth
					// channel is discarded.
					int red = m_reader.readShort() & 0xffff;
					int green = m_reader.readShort() & 0xffff;
					int blue = 0xffff & m_reader.readShort();
					m_reader.readShort();
					// Shifting by 8 keeps the high byte of each channel; for example, 0xFF00
					// becomes 255 and 0x00FF becomes 0.
					colorList.add(new ArgbColor(red >> 8, green >> 8, blue >> 8));
				}
				
				long[] points = new long[pointList.size()];
				for (int index = 0; index < points.length; index++) {
					points[index] = pointList.get(index).longValue();
				}
				ArgbColor[] colors = colorList.toArray(new ArgbColor[colorList.size()]);
				
				Codec2 fill;
				// Fill mode 0, 1 or 2 selects the decoder, and any other mode throws.
				switch (fillMode)
				{
					case 0:
						fill = new ResultFactory();
						break;
					case 1:
						fill = new RotationTransform();
						break;
					case 2:
						fill = new TriangleIndexer();
						break;
					default:
						throw new IllegalStateException("Unexpected gradient fill mode.");
				}
				// encode receives the reader and meshCount, so the mesh data after the vertices is
				// consumed before decode combines it with the points and colors.
				fill.encode(m_reader, meshCount);
				m_canvas.pushCanvas(fill.decode(points, colors));
				break;
			}

			default:
				// Unlike the named unsupported types, an unknown type is only logged and leaves
				// the enabled flag unchanged.
				m_canvas.getOutput().getPolicy().log(2, 3, 
						"Record with '{0}' type is not supported.", Integer.valueOf(recordType));
				break;
		}
	}

	/**
	 * Reads the bounds and a matrix of point arrays (16-bit when bit 0 is set), then fills all the
	 * arrays together through fillPolygons.
	 */
	private void drawBezierPath(int flags) throws Exception
	{
		// The bounds are read but not used.
		m_reader.readBounds();
		long[][] pointSet = isBit0Set(flags) ? 
				m_reader.readShortPointMatrix() : m_reader.readPointMatrix();
		
		m_canvas.fillPolygons(pointSet);
	}
	
	private void readTextOut(boolean ansi) throws Exception
	{
		// Offsets in the record are relative to its start, 8 bytes before the current position.
		long recordStart = m_reader.getStream().getPosition() - 8L;
		m_reader.readBounds();
		// Java evaluates arguments left to right, so the int and the two floats are read in record
		// order before drawTextRecord reads the entry.
		drawTextRecord(recordStart, m_reader.readInt(), m_reader.readFloat(), m_reader.readFloat(), ansi);
	}
	
	/**
	 * Reads one advance as an int and, when option 0x2000 is set, a second int that is negated,
	 * then packs the pair as floats. For example, 7 and a stored 3 pack as (7, -3); without
	 * 0x2000, 7 packs as (7, 0).
	 */
	private long readScaledInt(int options) throws Exception 
	{
		int width = m_reader.readInt();
		
		if ((options & 0x2000) == 0) {
			return FloatPairUtil.packFloats(width, 0);
		} else {
			int height = -m_reader.readInt();
			return FloatPairUtil.packFloats(width, height);
		}
	}

	/**
	 * Reads one shared header and then polyTextsCount entries. Each entry is drawn with the same
	 * mode and scales, and all offsets are relative to the single record start.
	 */
	private void drawTextRecords(boolean ansi) throws Exception
	{
		long recordStart = m_reader.getStream().getPosition() - 8L;
		m_reader.readBounds();
		int textMode = m_reader.readInt();
		float xScale = m_reader.readFloat();
		float yScale = m_reader.readFloat();
		int polyTextsCount = m_reader.readInt();
		
		// drawTextRecord puts the stream back just past each entry, so the loop reads the entries
		// one after another.
		for (int index = 0; index < polyTextsCount; index++)
		{
			drawTextRecord(recordStart, textMode, xScale, yScale, ansi);
		}
	}

	/**
	 * Reads one entry's fixed fields, seeks to its characters and then to its advances, and
	 * finally returns to the end of the entry.
	 */
	private void drawTextRecord(long recordStart, int textMode, float xScale, float yScale,
			boolean ansi) throws Exception
	{
		long position = m_reader.readPoint();
		int charCount = m_reader.readInt();
		int charOffset = m_reader.readInt();
		int options = m_reader.readInt();
		FloatRectangle bounds = m_reader.readBounds();
		int advancesOffset = m_reader.readInt();
		// Saved because the two seeks below leave the stream inside the record's data area.
		long nextEntry = m_reader.getStream().getPosition();
		
		m_reader.getStream().seek(charOffset + recordStart);
		// The A records (83, 96) hold 8-bit characters, as the 0x0200 option marks them.
		String text = readText(charCount, ansi ? options | 0x0200 : options);
		// The advances are read after the text because how many there are depends on the decoded
		// text.
		m_reader.getStream().seek(advancesOffset + recordStart);
		
		LongList advances = new LongList();
		// One advance is read per code point, and one more for each supplementary code point.
		Iterator iter = new CodePointIterator(text).iterator();
		
		while (iter.hasNext())
		{
			int codePoint = (Integer) iter.next();
			long advance = readScaledInt(options);
			
			// A surrogate pair has one advance per half; they are summed.
			if (CodePoints.isSupplementary(codePoint)) {
				long high = readScaledInt(options);
				// The low halves are added as float bits and the high halves through unpackHigh.
				// For example, (5, 0) and (4, 0) for the two halves of a pair give (9, 0).
				advance = FloatPairUtil.packFloats(
						Float.intBitsToFloat((int)(advance)) 
							+ Float.intBitsToFloat((int)(high)), 
						FloatPairUtil.unpackHigh(advance) 
							+ FloatPairUtil.unpackHigh(high));
			}
			
			advances.add(advance);
		}

		m_reader.getStream().seek(nextEntry);
		drawText(text, options, position, bounds, textMode, xScale, yScale, advances);
	}
	
	/**
	 * Reads the fields shared by both blit types. With useSource, the record also gives the source
	 * width and height at the end; otherwise the source takes the destination size.
	 */
	private void readBitBlt(boolean useSource) throws Exception
	{
		m_reader.readBounds();

		int destX = m_reader.readInt();
		int destY = m_reader.readInt();
		int destWidth = m_reader.readInt();
		int destHeight = m_reader.readInt();

		int rasterOp = m_reader.readInt();

		int srcX = m_reader.readInt();
		int srcY = m_reader.readInt();

		AffineTransform transform = m_reader.readAffine();

		// The color and the next ints are discarded; only bmiSize and bitsSize are kept, for
		// reading the image later.
		m_reader.readRgb();
		m_reader.readInt();
		m_reader.readInt();
		int bmiSize = m_reader.readInt();
		m_reader.readInt();
		int bitsSize = m_reader.readInt();
		
		int srcWidth;
		int srcHeight;
		if (useSource) {
			srcWidth = m_reader.readInt();
			srcHeight = m_reader.readInt();
		} else {
			srcWidth = destWidth;
			srcHeight = destHeight;
		}
		
		FloatRectangle src = new FloatRectangle(srcX, srcY, srcWidth, srcHeight);
		FloatRectangle dest = new FloatRectangle(destX, destY, destWidth, destHeight);
		
		applyRasterOp(src, dest, rasterOp, transform, bmiSize, bitsSize);
	}

	/**
	 * Reads the bitmap only for the operations that draw it, so for the others its bytes stay
	 * unread. SRCCOPY, PATCOPY, 11141161 and the alternate-mode blend return early. The other
	 * source-combining draws, the two clip cases and any unknown operation reach the log.
	 */
	private void applyRasterOp(FloatRectangle src, FloatRectangle dest, int rasterOp, 
			AffineTransform transform, int bmiSize, int bitsSize) throws Exception
	{
		// A zero or negative bitsSize means there are no bits. The combining operations then
		// return without logging, and SRCCOPY draws nothing.
		boolean hasBits = bitsSize > 0;
		
		switch (rasterOp)
		{
			case 4457256:	// SRCERASE
			case 6684742:	// SRCINVERT
			case 8913094:	// SRCAND
			case 15597702:	// SRCPAINT
				if (!hasBits) return;
				
				if (m_useAlternate)
				{
					m_canvas.blendImage(src, dest, ImageUtil.readRegion(m_reader, bmiSize, bitsSize),
							rasterOp);
					return;
				}
				
				// Drawn as a plain copy; the operation is still reported as unsupported.
				m_canvas.drawBitmapRaster(src, dest, transform, ImageUtil.readRegion(m_reader, bmiSize, bitsSize));
				break;
				
			case 5898313:	// PATINVERT
			case 10485961:
				// After clipping, these two break out of the switch and are still logged as
				// unsupported.
				m_canvas.clipRect(dest);
				break;
				
			case 11141161:
				// Leaves the destination unchanged.
				return;
				
			case 13369376:	// SRCCOPY
				if (hasBits)
				{
					m_canvas.drawBitmapRaster(src, dest, transform, ImageUtil.readRegion(m_reader, bmiSize, bitsSize));
				}
				return;
				
			case 15728673:	// PATCOPY
				m_canvas.clipRect(dest);
				return;
				
			default:
				break;
		}
		
		// The message names the operation through RasterOpNames.ropName.
		m_canvas.getOutput().getPolicy().log(2, 3, "{0} raster operation is not supported.", 
				RasterOpNames.ropName(rasterOp)
		);
		m_canvas.getOutput().setEnabled(true);
	}
	
	/**
	 * The null check makes a second call do nothing, because the first call clears m_canvas.
	 */
	@Override
	public final void close() throws Exception
	{
		if (m_canvas != null) {
			m_canvas.close();
			m_canvas = null;
		}
	}

	/**
	 * Relies on m_canvas still being set, so it has to run before close.
	 */
	public final void finish() {
		// A path begun but never drawn is dropped; the drawn content stays.
		((RasterCanvas)m_canvas).getPageStream().getRenderer().getMatrixMapper().clearHistory();
	}
	
	/**
	 * Returns the content node built by the RasterCanvas. Like finish, it needs m_canvas, which
	 * close clears.
	 */
	public final AttributedNode getOutput()
	{
		return ((RasterCanvas)m_canvas).getCanvas();
	}
}
