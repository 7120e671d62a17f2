/*
 * Replays one block of binary drawing records read from the shared CryptoContext and turns each
 * record into calls on the context's builder, painter, renderer, matrix tracker and object table.
 * play reads a size and a signature, computes where the block ends, then loops. In each pass the
 * scalar helper reads a record header, a switch on its type reads that record's fields in stream
 * order and hands the result on, and the helper's skip is called before the next header. The
 * private readers choose between short and float rectangles from the current record's compressed
 * flag, so they only make sense after a header has been read. The done and useFlag fields are set
 * during play and read back through the getters.
 */
package app.codec;

final class RecordPlayer 
{

	/**
	 * Built on the same context as everything else. play only calls restore on it, for one record
	 * type, and nothing in this class pushes onto it.
	 */
	private StateStack stateStack;
	/**
	 * Scratch brush passed to the builder calls that use Integer.MAX_VALUE as the anchor. Each of
	 * those cases resets it first, so state from one record does not carry into the next.
	 */
	private Brush resources;

        /**
         * Declared block size from the header, which counts the 4 signature bytes. play shadows it
         * with a local int of the same name and copies it here only once the signature matches.
         */
        private long blockSize;
        /**
         * Absolute stream position where playback stops: blockStart + blockSize - 4, clamped to
         * the stream length. With the signature ending at position 100 and a size of 40 this is
         * 136; on a stream only 120 long it becomes 120.
         */
        private int endOffset;
	/**
	 * The reader's stream, captured when a block is accepted. The loop tests its position and
	 * length, and readItems uses them to bound counts.
	 */
	private ByteChannel input;

	/**
	 * Shared source of the reader, point reader, scalar helper, builder, renderer, object table
	 * and log for every method here.
	 */
	private CryptoContext context;

        /**
         * Copied from the useBitmap argument each time a block is accepted, and exposed through
         * getUseFlag.
         */
        private boolean useFlag;
        /**
         * Cleared when an accepted block begins and set when a type 16388 record is met. Setting
         * it does not end the loop.
         */
        private boolean done;
        
        /**
         * Creates the brush and the state stack around the given context, so all three share one
         * reader, object table and renderer.
         */
        public RecordPlayer(CryptoContext cryptoContext)
	{
		this.context = cryptoContext;
		this.resources = new Brush(cryptoContext);
		this.stateStack = new StateStack(this.context);
	}

	final boolean getUseFlag()
	{
		return this.useFlag;
	}

	public final boolean getDone()
	{
		return this.done;
	}

	/**
	 * Reads count rectangles in a row for the current record. The guard rejects negative counts
	 * and counts whose items, at 8 bytes each (four shorts in the compressed form), could not fit
	 * in the bytes left. The long multiply keeps large counts from wrapping: 300000000 items gives
	 * 2400000000, not a negative int. Uncompressed items take more room, so passing the guard does
	 * not mean they all fit.
	 */
	private FloatRectangle[] readItems(int count) throws Exception
	{
                long available = input.getLength() - input.getPosition();
                if (count < 0 || (long) count * 8L > available)
                {
                    throw new java.io.IOException("Invalid item count: " + count);
                }
                FloatRectangle[] result = new FloatRectangle[count];
                int index = 0;
                for (int i = 0; i < result.length; i++)
                {
                    // The compressed flag is re-read from the current record body for every item,
                    // and it cannot change inside one record.
                    boolean compressed = context.getScalarHelper().getBody().isCompressed();
                    result[index++] = readItem(compressed);
                }
		return result;
	}

	/**
	 * Looks the id up in the context's object table and casts the entry to LazyValue. It returns
	 * null when nothing is stored, and callers then leave the record body unread.
	 */
	private LazyValue findResource(int id)
	{
		LazyValue result = (LazyValue) context.getObjects().get(id);
                if (result == null)
                {
                    result = null;
                }
		return result;
	}

	/**
	 * Reads one rectangle in the format chosen by the current record's compressed flag.
	 */
	private FloatRectangle readCurrentItem() throws Exception
	{
		boolean compressed = context.getScalarHelper().getBody().isCompressed();
		return readItem(compressed);
	}

	/**
	 * Maps flag 2 of the current record body to a matrix mode: 2 when the flag is clear, 3 when it
	 * is set. Only the cases that build or read a transform and pass it to setMatrixMode use it.
	 */
	private int readMode()
	{
		if (!context.getScalarHelper().getBody().hasFlag(2))
		{
			return 2;
		}
		return 3;
	}

	/**
	 * The compressed form is four signed 16-bit values, x, y, width and height, widened into a
	 * FloatRectangle. That is the 8 bytes per item that readItems checks against. Otherwise a
	 * float rectangle is read straight from the reader.
	 */
	private FloatRectangle readItem(boolean compressed) throws Exception
	{
		if (compressed)
		{
			short x = context.getReader().readShort();
			short y = context.getReader().readShort();
			short width = context.getReader().readShort();
			short height = context.getReader().readShort();
			return new FloatRectangle(x, y, width, height);
		}
		else
		{
			return context.getReader().readFloatRect();
		}
	}


	/**
	 * Reads the block header and then plays records until the end offset, a stop record, a record
	 * too short to hold a body, or the sweep condition ends the loop. sweep matters only while the
	 * context's provider is enabled: with both true, no further record is read. If the size is
	 * under 4 or the signature does not match, nothing is played, and done, useFlag and the block
	 * fields keep their earlier values.
	 */
	public final void play(boolean sweep, boolean useBitmap) throws Exception
	{
		// The block starts with its size followed by a signature
		int blockSize = context.getReader().readInt();
                // Becomes true only when the size is at least 4 and the signature matches. Because
                // of the &&, the signature int is read only when the size passes.
                boolean v1 = false;
		if (blockSize >= 4 && 726027589 == context.getReader().readInt())
		{
			this.blockSize = blockSize;
                        ByteChannel blockInput = context.getReader().getStream();
                        this.input = blockInput;
                        long blockStart = blockInput.getPosition();
			// The 4 subtracted is the signature, which the size counts but which has already been
			// consumed. A size of exactly 4 gives an empty block, so the loop never runs.
			endOffset = (int)(blockStart + this.blockSize - 4L);
			if (endOffset > blockInput.getLength())
			{
				endOffset = (int)blockInput.getLength();
			}
                        v1 = true;
		}
		if (v1)
		{
			this.done = false;
			useFlag = useBitmap;
			// The loop keeps going only while three things hold: the position is before endOffset,
			// the provider is disabled or sweep is false, and at least 8 bytes remain for another
			// header.
			while (input.getPosition() < endOffset && (!context.getProvider().isEnabled() || !sweep) && input.getPosition() + 8L <= input.getLength())
			{
				// The header read here fixes the type, the body flags and the remaining size that
				// every case and every private reader below depends on.
				context.getScalarHelper().readHeader();
				// A record reporting fewer than 8 remaining bytes ends playback of the whole block
				// rather than being skipped.
				if (context.getScalarHelper().remaining() < 8)
				{
					break;
				}
				// Cleared only by the stop record. After the switch it breaks out of the loop
				// before skip is called.
				boolean v2 = true;
				switch (context.getScalarHelper().getType())
				{
				// The first two ints are read and discarded, then the next two set the horizontal
				// and vertical DPI in the info cache.
				case 16385:
                                    {
                                        context.getReader().readInt();
                                        context.getReader().readInt();
                                        context.getInfoCache().setHorizontalDpi(context.getReader().readInt());
                                        context.getInfoCache().setVerticalDpi(context.getReader().readInt());
                                    }
					break;
				case 16386:
					// Stops the playback of the block
					v2 = false;
					break;
				// These types take no action here; the skip call after the switch is the only
				// handling they get.
				case 16387:
				case 16389:
				case 16390:
				case 16391:
				case 16413:
				case 16414:
				case 16415:
				case 16416:
				case 16417:
				case 16418:
				case 16419:
				case 16420:
				case 16440:
				case 16441:
				case 16442:
					break;
				case 16388:
					done = true;
					break;
				// Restores from stateStack, which no case in this switch pushes onto.
				case 16392:
					stateStack.restore();
					break;
				case 16393:
                                    {
                                        context.getRenderer().getPainter().setColor(context.getReader().readArgb());
                                    }
					break;
				// Brush variant: Integer.MAX_VALUE as the anchor together with the freshly reset
				// brush. The count comes first in the stream, and readItems validates it before
				// any rectangle is read.
				case 16394:
                                    {
                                        resources.reset();
                                        FloatRectangle[] points = this.readItems(context.getReader().readInt());
                                        ContentNode path = context.getBuilder().buildRects(points, 2147483647, this.resources);
                                        context.getRenderer().getPainter().visitEnd(path);
                                    }
					break;
				case 16395:
                                    {
                                        // The anchor comes from the record body and the count from
                                        // the reader, with null in place of the brush. This
                                        // pairing, a read anchor with null against MAX_VALUE with
                                        // the brush, repeats in the paired cases that follow.
                                        int anchor = context.getScalarHelper().getBody().readInt();
                                        int count = context.getReader().readInt();
                                        FloatRectangle[] points = this.readItems(count);
                                        ContentNode path = context.getBuilder().buildRects(points, anchor, null);
                                        context.getRenderer().getPainter().visitEnd(path);
                                    }
					break;
				case 16396:
                                    {
                                        resources.reset();
                                        int count = context.getReader().readInt();
                                        // Points come back as packed longs. Whether they are
                                        // relative offsets and whether they are compressed both
                                        // come from the record body flags.
                                        long[] points = context.getPointReader().readLongs(count, context.getScalarHelper().getBody().isRelative(), context.getScalarHelper().getBody().isCompressed());
                                        Instruction path = context.getBuilder().buildPolygon(points, true, 2147483647, resources);
                                        context.getRenderer().getPainter().visitEnd(path);
                                    }
					break;
				case 16397:
                                    {
                                        int anchor = context.getScalarHelper().getBody().readInt();
                                        int count = context.getReader().readInt();
                                        long[] points = context.getPointReader().readLongs(count, context.getScalarHelper().getBody().isRelative(), context.getScalarHelper().getBody().isCompressed());
                                        // The second argument comes from flag 2 of the body, where
                                        // the brush variant above always passes true.
                                        Instruction path = context.getBuilder().buildPolygon(points, context.getScalarHelper().getBody().hasFlag(2), anchor,null);
                                        context.getRenderer().getPainter().visitEnd(path);
                                    }
					break;
				case 16398:
                                    {
                                        resources.reset();
                                        // readCurrentItem reads the bounds in the format set by
                                        // the compressed flag.
                                        FloatRectangle bounds = readCurrentItem();
                                        ContentNode node = context.getBuilder().buildEllipse(bounds, 2147483647, resources);
                                        context.getRenderer().getPainter().visitEnd(node);
                                    }
					break;
				case 16399:
                                    {
                                        int anchor = context.getScalarHelper().getBody().readInt();
                                        FloatRectangle bounds = readCurrentItem();
                                        ContentNode node = context.getBuilder().buildEllipse(bounds, anchor, null);
                                        context.getRenderer().getPainter().visitEnd(node);
                                    }
					break;
				case 16400:
                                    {
                                        resources.reset();
                                        // The two floats come before the bounds rectangle in the
                                        // stream, so these reads must stay in this order.
                                        float x = context.getReader().readFloat();
                                        float y = context.getReader().readFloat();
                                        FloatRectangle bounds = readCurrentItem();
                                        ContentNode node = context.getBuilder().buildPie(bounds, x, y, 2147483647, resources);
                                        context.getRenderer().getPainter().visitEnd(node);
                                    }
					break;
				case 16401:
                                    {
                                        int anchor = context.getScalarHelper().getBody().readInt();
                                        float x = context.getReader().readFloat();
                                        float y = context.getReader().readFloat();
                                        FloatRectangle bounds = readCurrentItem();
                                        ContentNode node = context.getBuilder().buildPie(bounds, x, y, anchor, null);
                                        context.getRenderer().getPainter().visitEnd(node);
                                    }
					break;
				case 16402:
                                    {
                                        int anchor = context.getScalarHelper().getBody().readInt();
                                        float x = context.getReader().readFloat();
                                        float y = context.getReader().readFloat();
                                        FloatRectangle bounds = readCurrentItem();
                                        // The arc builder takes only the anchor, with no brush
                                        // argument.
                                        ContentNode node = context.getBuilder().buildArc(bounds, x, y, anchor);
                                        context.getRenderer().getPainter().visitEnd(node);
                                    }
					break;
				case 16403:
                                    {
                                        // The index is the value readBits returns for bits 8 to
                                        // 15. The clip path and clip region cases read their index
                                        // the same way.
                                        int index = context.getScalarHelper().getBody().readBits(8, 15);
                                        resources.reset();
                                        context.getRenderer().getPainter().visitEnd(context.getBuilder().buildRegion(index, resources));
                                    }
					break;
				case 16404:
                                    {
                                        resources.reset();
                                        int anchor = context.getScalarHelper().getBody().readInt();
                                        Instruction node = context.getBuilder().buildPath(anchor, 2147483647, resources);
                                        context.getRenderer().getPainter().visitEnd(node);
                                    }
					break;
				case 16405:
                                    {
                                        // Unlike 16404, this case reads z from the reader first
                                        // and the index from the body second. It then passes z
                                        // where 16404 passes Integer.MAX_VALUE.
                                        int z = context.getReader().readInt();
                                        int index = context.getScalarHelper().getBody().readInt();
                                        Instruction node = context.getBuilder().buildPath(index, z, null);
                                        context.getRenderer().getPainter().visitEnd(node);
                                    }
					break;
				case 16406:
                                    {
                                        // Depth is 1 when flag 2 is set on the body and 0
                                        // otherwise. It is applied to the built curve before it is
                                        // painted.
                                        int depth = context.getScalarHelper().getBody().hasFlag(2) ? 1 : 0;
                                        resources.reset();
                                        float tension = context.getReader().readFloat();
                                        int count = context.getReader().readInt();
                                        long[] points = context.getPointReader().readLongs(count, context.getScalarHelper().getBody().isRelative(), context.getScalarHelper().getBody().isCompressed());
                                        ContentNode closedCurve = context.getBuilder().buildClosedCurve(points, tension, 2147483647, resources);
                                        closedCurve.setDepth(depth);
                                        context.getRenderer().getPainter().visitEnd(closedCurve);
                                    }
					break;
				case 16407:
                                    {
                                        int anchor = context.getScalarHelper().getBody().readInt();
                                        float tension = context.getReader().readFloat();
                                        int count = context.getReader().readInt();
                                        long[] points = this.context.getPointReader().readLongs(count, context.getScalarHelper().getBody().isRelative(), context.getScalarHelper().getBody().isCompressed());
                                        ContentNode closedCurve = context.getBuilder().buildClosedCurve(points, tension, anchor, null);
                                        context.getRenderer().getPainter().visitEnd(closedCurve);
                                    }
					break;
				case 16408:
                                    {
                                        int anchor = context.getScalarHelper().getBody().readInt();
                                        float tension = context.getReader().readFloat();
                                        int offset = context.getReader().readInt();
                                        int segmentCount = context.getReader().readInt();
                                        int count = context.getReader().readInt();
                                        // Rejects ranges that run past the point count: offset 2
                                        // with 3 segments needs 6 points, so a count of 6 passes
                                        // and a count of 5 leaves the points unread. The points
                                        // are always read as absolute here, whatever the relative
                                        // flag says.
                                        if (offset + segmentCount + 1 <= count)
                                        {
                                            long[] points = context.getPointReader().readLongs(count, false, context.getScalarHelper().getBody().isCompressed());
                                            Instruction curve = context.getBuilder().buildCurve(points, offset, segmentCount, tension, anchor);
                                            context.getRenderer().getPainter().visitEnd(curve);
                                        }
                                    }
					break;
				case 16409:
                                    {
                                        int anchor = context.getScalarHelper().getBody().readInt();
                                        int count = context.getReader().readInt();
                                        long[] points = context.getPointReader().readLongs(count, context.getScalarHelper().getBody().isRelative(), context.getScalarHelper().getBody().isCompressed());
                                        Instruction lines = context.getBuilder().buildBeziers(points, anchor);
                                        context.getRenderer().getPainter().visitEnd(lines);
                                    }
					break;
				case 16410:
                                    {
                                        // The object id comes from the record body. When no object
                                        // is stored, the remaining fields are left unread for
                                        // skip.
                                        LazyValue image = findResource(context.getScalarHelper().getBody().readInt());
                                        if (image != null)
                                        {
                                            // The first int is read and discarded. Then come the
                                            // format, a float source rectangle and a destination
                                            // rectangle whose format follows the compressed flag.
                                            context.getReader().readInt();
                                            int format = context.getReader().readInt();
                                            FloatRectangle rectangle = context.getReader().readFloatRect();
                                            FloatRectangle rect = readCurrentItem();
                                            AttributedNode drawImage = context.getBuilder().buildDrawImage(image, rectangle, format, rect);
                                            context.getRenderer().getPainter().visitEnd(drawImage);
                                        }
                                    }
					break;
				case 16411:
                                    {
                                        LazyValue image = findResource(context.getScalarHelper().getBody().readInt());
                                        if (image != null)
                                        {
                                            context.getReader().readInt();
                                            int format = context.getReader().readInt();
                                            FloatRectangle rectangle = this.context.getReader().readFloatRect();
                                            int count = context.getReader().readInt();
                                            // This variant gives the destination as a list of
                                            // points instead of a rectangle.
                                            long[] points = this.context.getPointReader().readLongs(count, context.getScalarHelper().getBody().isRelative(), context.getScalarHelper().getBody().isCompressed());
                                            AttributedNode drawImage = context.getBuilder().buildDrawImagePoints(image, rectangle, format, points);
                                            context.getRenderer().getPainter().visitEnd(drawImage);
                                        }
                                    }
					break;
				case 16412:
                                    {
                                        resources.reset();
                                        // The stream order is format, character count, layout
                                        // rectangle, then count UTF-16 characters. The index comes
                                        // from the record body last.
                                        int format = context.getReader().readInt();
                                        int count = context.getReader().readInt();
                                        FloatRectangle rectangle = context.getReader().readFloatRect();
                                        String characters = context.getReader().readUtf16(count);
                                        int index = context.getScalarHelper().getBody().readInt();
                                        AttributedNode drawString = context.getBuilder().buildDrawString(characters, rectangle, format, resources, index);
                                        context.getRenderer().getPainter().visitEnd(drawString);
                                    }
					break;
				case 16421:
                                    {
                                        // save takes a stack index from the stream; the restore
                                        // cases below read the same kind of index.
                                        int stackIndex = context.getReader().readInt();
                                        context.getRenderer().save(stackIndex);
                                    }
					break;
				case 16422:
                                    {
                                        int stackIndex = context.getReader().readInt();
                                        context.getRenderer().restore(stackIndex);
                                    }
					break;
				case 16423:
                                    {
                                        // Two rectangles are read and discarded so that the stack
                                        // index after them is read from the right position.
                                        context.getReader().readFloatRect();
                                        context.getReader().readFloatRect();
                                        int stackIndex = context.getReader().readInt();

                                        context.getRenderer().beginContainer(stackIndex);
                                    }
					break;
				case 16424:
                                    {
                                        int stackIndex = context.getReader().readInt();
                                        context.getRenderer().beginContainer(stackIndex);
                                    }
					break;
				case 16425:
                                    {
                                        int stackIndex = context.getReader().readInt();
                                        context.getRenderer().restore(stackIndex);
                                    }
					break;
				case 16426:
                                    {
                                        AffineTransform matrix = context.getReader().readAffine();
                                        // The read matrix is applied with mode 4; the next case
                                        // passes no matrix and mode 1.
                                        context.getRenderer().getMatrixTracker().setMatrixMode(matrix, 4);
                                    }
					break;
				case 16427:
                                    {
                                        context.getRenderer().getMatrixTracker().setMatrixMode(null, 1);
                                    }
					break;
				case 16428:
                                    {
                                        AffineTransform matrix = context.getReader().readAffine();
                                        int mode = readMode();
                                        context.getRenderer().getMatrixTracker().setMatrixMode(matrix, mode);
                                    }
					break;
				case 16429:
                                    {
                                        int mode = readMode();
                                        float x = context.getReader().readFloat();
                                        float y = context.getReader().readFloat();
                                        // Each of these three cases builds a fresh transform
                                        // holding a single translate, scale or rotate. It then
                                        // passes that transform with the mode from readMode.
                                        AffineTransform transform = new AffineTransform();
                                        transform.translate(x, y);
                                        context.getRenderer().getMatrixTracker().setMatrixMode(transform, mode);
                                    }
					break;
				case 16430:
                                    {
                                        int mode = readMode();
                                        float x = context.getReader().readFloat();
                                        float y = context.getReader().readFloat();
                                        AffineTransform transform = new AffineTransform();
                                        transform.scale(x, y);
                                        context.getRenderer().getMatrixTracker().setMatrixMode(transform, mode);
                                    }
					break;
				case 16431:
                                    {
                                        int mode = readMode();
                                        float angle = context.getReader().readFloat();
                                        AffineTransform transform = new AffineTransform();
                                        transform.rotate(angle);
                                        context.getRenderer().getMatrixTracker().setMatrixMode(transform, mode);
                                    }
					break;
				case 16432:
                                    {
                                        // The index comes from the record body via readIndex and
                                        // the amount from the reader.
                                        int index = context.getScalarHelper().getBody().readIndex();
                                        float amount = context.getReader().readFloat();
                                        context.getRenderer().getMatrixTracker().setScale(index, amount);
                                    }
					break;
				case 16433:
					context.getRenderer().resetClip();
					break;
				case 16434:
                                    {
                                        FloatRectangle rectangle = context.getReader().readFloatRect();
                                        // The combine mode is what readBits returns for bits 4 to
                                        // 7 of the body. The path and region clip cases read it
                                        // the same way.
                                        int combineMode = context.getScalarHelper().getBody().readBits(4, 7);
                                        context.getRenderer().setClipRect(rectangle, combineMode);
                                    }
					break;
				case 16435:
                                    {
                                        int index = context.getScalarHelper().getBody().readBits(8, 15);
                                        int combineMode = context.getScalarHelper().getBody().readBits(4, 7);
                                        context.getRenderer().setClipPath(index, combineMode);
                                    }
					break;
				case 16436:
                                    {
                                        int index = context.getScalarHelper().getBody().readBits(8, 15);
                                        int combineMode = context.getScalarHelper().getBody().readBits(4, 7);
                                        context.getRenderer().setClipRegion(index, combineMode);
                                    }
					break;
				case 16437:
                                    {
                                        float x = context.getReader().readFloat();
                                        float y = context.getReader().readFloat();
                                        // FloatBits.pack combines x and y into one long, and
                                        // offsetClip takes the offset in that form.
                                        long offset = FloatBits.pack(x, y);
                                        context.getRenderer().offsetClip(offset);
                                    }
					break;
				case 16438:
                                    {
                                        // The index looks up a TextRecord in the object table.
                                        // When none is stored, the record is left to skip.
                                        int index = context.getScalarHelper().getBody().readInt();
                                        TextRecord font = (TextRecord) context.getObjects().get(index);
                                        if (font != null)
                                        {
                                            // The sized font is computed before the brush reset
                                            // and before any field after the index is read.
                                            SizedFont sizedFont = font.computeTile(context);
                                            resources.reset();
                                            int format = context.getReader().readInt();
                                            boolean flag = context.getReader().readInt() > 0;
                                            int count = context.getReader().readInt();
                                            String characters;
                                            // Bit 0 of format selects how the text is stored. When
                                            // it is set, count UTF-16 characters follow. When it
                                            // is clear, count unsigned 16-bit glyph ids follow and
                                            // are mapped back to characters through the font's
                                            // cmap table, with appendIfNotNull dropping any glyph
                                            // whose code point yields no string.
                                            if ((format & 1) != 0)
                                            {
                                                characters = context.getReader().readUtf16(count);
                                            }
                                            else
                                            {
                                                int[] glyphIDs = context.getReader().readUnsignedShorts(count);
                                                StringBuilder sb = new StringBuilder();
                                                for (int id : glyphIDs)
                                                {
                                                    StringUtil.appendIfNotNull(sb, CodePoints.codePointToString(sizedFont.getTrueTypeFont().getCmapTable().findGlyphById(id).getCharCode()));
                                                }
                                                characters = sb.toString();
                                            }
                                            // One packed point is read per character or glyph. The
                                            // matrix is read only when the flag int was positive;
                                            // otherwise a new AffineTransform is used.
                                            long[] points = context.getReader().readPoints(count);
                                            AffineTransform matrix = flag ? context.getReader().readAffine() : new AffineTransform();
                                            AttributedNode node = EmfPlusRecordBuilder.createDrawString(characters, sizedFont, points, resources, format, matrix);
                                            context.getRenderer().getPainter().visitEnd(node);
                                        }
                                    }
					break;
				default:
                                    {
                                        // Unknown types are logged with their type number and then
                                        // skipped like any other record.
                                        int type = context.getScalarHelper().getType();
                                        context.getLog().log(2, 3, "Record with '{0}' type is not supported.", Integer.valueOf(type));
                                    }
					break;
				}
				if (!v2)
				{
					break;
				}
				// Reached for every record except the stop record, including those whose case read
				// nothing.
				context.getScalarHelper().skip();
			}
		}
	}
        
}
