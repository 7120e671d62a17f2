/*
 * Translates drawing nodes into a PCL XL byte stream through a ScriptWriter. The constructor wraps
 * the stream and builds one graphicsState, which both the shape renderer and the fill renderer
 * receive. It then writes the PJL language switch and fixed session bytes. Shape nodes are
 * forwarded to shapeRenderer, while grouping, clip, text and page callbacks write bytes directly.
 * endDocument writes the trailing escape sequence, so it belongs after all drawing.
 */
package app.codec;

import java.util.Objects;

public final class PclXlWriter extends NodeVisitor {
	
	private ParserContext2 graphicsState;
	private TextStyle2 context;
	private BinaryEventWriter shapeRenderer;
	private PointWriter fillRenderer;
	private ScriptWriter writer;
	
	public PclXlWriter(final ByteChannel stream, final TextStyle2 context) throws Exception {
		super();
		this.context = context;
		// A null stream fails here with a NullPointerException naming "stream", before any other
		// object is built.
		this.writer = new ScriptWriter(Objects.requireNonNull(stream, "stream"));
		this.graphicsState = new ParserContext2(writer, context);
		this.shapeRenderer = new BinaryEventWriter(graphicsState);
		this.fillRenderer = new PointWriter(graphicsState);
		// The escape byte, "%-12345X" and the PJL ENTER LANGUAGE line ended by CR LF switch the
		// printer to PCL XL before the binary header.
		writer.writeRawByte((byte) 0x1B);
		writer.writeString("%-12345X");
		writer.writeString("@PJL ENTER LANGUAGE = PCLXL");
		writer.writeRawByte((byte) 0x0D);
		writer.writeRawByte((byte) 0x0A);
		writer.writeHeader();
		writer.writeByteTagged((byte) 0);
		writer.writeTagByte((byte) -122);
		writer.writePair((short) 600, (short) 600);
		writer.writeTagByte((byte) -119);
		writer.writeByteTagged((byte) 2);
		writer.writeTagByte((byte) -113);
		writer.writeByte((byte) 65);
	}

	/**
	 * Wraps the shape, executed through shapeRenderer, between two -123 bytes with fixed tag bytes
	 * before the closing one; used for elements that have a clip.
	 */
	private void renderInBlock(final ContentNode shape) throws Exception {
		writer.writeByte((byte) -123);
		shape.execute(shapeRenderer);
		writer.writeByteTagged((byte) 0);
		writer.writeTagByte((byte) 83);
		writer.writeByte((byte) 98);
		writer.writeByte((byte) -123);
	}
	
	/**
	 * Invisible elements write nothing unless onlyClip is set, which makes clip nodes close a group
	 * regardless of visibility.
	 */
	private void endGroup(final DrawCommand element, final boolean onlyClip) throws Exception {
		
		if (onlyClip || NodeUtils.isVisible(element)) {
			writer.writeByte((byte) 96);
		}
	}
	
	/**
	 * onlyClip forces the 97 byte even for an invisible element; the clip block follows only when
	 * the element has a clip.
	 */
	private void beginGroup(final DrawCommand element, final boolean onlyClip) throws Exception {
		
		if (onlyClip || NodeUtils.isVisible(element)) {
			writer.writeByte((byte) 97);
			if (NodeUtils.hasClip(element)) {
				renderInBlock(element.getShape());
			}
		}
	}
	
	/**
	 * Repeats the escape sequence written at the start, after one closing byte.
	 */
	public final void endDocument() throws Exception {
		writer.writeByte((byte) 66);
		writer.writeRawByte((byte) 0x1B);
		writer.writeString("%-12345X");
	}
	
	@Override
	public final void begin(final AttributedNode element) throws Exception {
		endGroup(element, false);
	}

	@Override
	public final void visit(final AttributedNode element) throws Exception {
		beginGroup(element, false);
	}
	
	@Override
	public final void end() throws Exception {
		writer.writeShortTagged((short) 1);
		writer.writeTagByte((byte) 49);
		writer.writeByte((byte) 68);
		writer.writeByte((byte) 73);
	}

	/**
	 * Runs the instruction through RasterizingVisitor with this writer's context and replays the
	 * result on this writer, so the callbacks below produce the bytes.
	 */
	public final void draw(final Instruction element) throws Exception {
		RasterizingVisitor.process(element, this.context).execute(this);
	}
	
	@Override
	public final void begin(final RangeList element) throws Exception {
		shapeRenderer.begin(element);
	}

	@Override
	public final void visit(final ContentNode element) throws Exception {
		beginGroup(element, true);
		writer.writeByteTagged((byte) 2);
		writer.writeTagByte((byte) 3);
		writer.writeByte((byte) 106);
		if (NodeUtils.hasClip(element)) {
			renderInBlock(element.getShape());
		}
		// Brush (fill paint) and pen are written after the clip bytes.
		graphicsState.getWalker().writeBrush(element.getBrush());
		graphicsState.getWalker().writePen(element.getPen());
	}

	@Override
	public final void begin(final CubicBezier element) throws Exception {
		shapeRenderer.begin(element);
	}

	@Override
	public final void visit(final RangeList element) throws Exception {
		shapeRenderer.visit(element);
	}

	@Override
	public final void visit(final PolyPath element) throws Exception {
		shapeRenderer.visit(element);
	}

	@Override
	public final void visit(final CloneableEvent element) throws Exception {
		// The position's raw long is written as real bits; the font writer is looked up per
		// element and both writeOnce and writeHeader are called on every visit.
		final long reference = element.getPosition();
		writer.writeRealBits(reference);
		writer.writeTagByte((byte) 76);
		writer.writeByte((byte) 107);
		final FontTableWriter subtype = graphicsState.getResolver().getFontWriter(element);
		subtype.writeOnce(writer);
		subtype.writeHeader(writer);
	}
	
	@Override
	public final void visit(final StyledTextItem element) throws Exception {
		beginGroup(element, false);
		final AffineTransform transform = element.getTransform();
		// Writes the transform only when it is present, not the identity and has a non-zero
		// rotation; the third attribute is data[3] negated.
		if ((transform != null) && !transform.isIdentity() && !MathUtils.isZero(transform.getRotation())) {
			final float[] data = MathUtils.toTransformArray(transform);

			writer.writePoint(data[0], data[1]);
			writer.writeTagByte((byte) -92);
			writer.writeByte((byte) 101);
			writer.writePoint(data[2], 0);
			writer.writeTagByte((byte) -91);
			writer.writeByte((byte) 102);
			writer.writeFloatAttr(-data[3]);
			writer.writeTagByte((byte) -95);
			writer.writeByte((byte) 100);

		}
		fillRenderer.writePoint(element);
		// Here the group is closed last, after the transform and fill point are written.
		endGroup(element, false);
	}
	
	@Override
	public final void visit(final PointMeasure element) throws Exception {
		writer.writeByteTagged((byte) 0);
		writer.writeTagByte((byte) -120);
		writer.writeByteTagged((byte) 1);
		writer.writeTagByte((byte) -126);
		writer.writeByte((byte)72);
		writer.writeByteTagged(element.isBold() ? (byte)1 : (byte)0);
		writer.writeTagByte((byte)40);
		// The size long carries the width as float bits in its low 32 bits and the height through
		// FloatBits.unpackY; both are converted to twentieths for the lookup, together with the
		// bold flag.
		final int type = PaperSizes.findPaperSize(UnitConverter.pointsToTwentieths(Float.intBitsToFloat((int)element.getSize())), UnitConverter.pointsToTwentieths(FloatBits.unpackY(element.getSize())), element.isBold());
		// When the lookup returns 19, the width and height are written explicitly under tag 47
		// with a following 1 under tag 48; any other result is written as a single byte under tag
		// 37.
		if (type == 19) {
    		writer.writePoint((float) (Float.intBitsToFloat((int)element.getSize()) / 2.834645669291339),(float)(FloatBits.unpackY(element.getSize()) / 2.834645669291339));
			writer.writeTagByte((byte)47);
			writer.writeByteTagged((byte)1);
			writer.writeTagByte((byte)48);
		} else {
			writer.writeByteTagged((byte)type);
			writer.writeTagByte((byte)37);
		}
		writer.writeByteTagged((byte)0);
		writer.writeTagByte((byte)52);
		writer.writeByte((byte)67);
		// The remaining page bytes are fixed and do not depend on the element.
		writer.writePair((short)0, (short)0);
		writer.writeTagByte((byte)42);
		writer.writeByte((byte)117);
		writer.writePoint(8.333333333333333F, 8.333333333333333F);
		writer.writeTagByte((byte)43);
		writer.writeByte((byte)119);
	}

	@Override
	public final void begin(final ContentNode element) throws Exception {
		// endGroup with onlyClip true writes 96 whatever the visibility, after the -122 byte.
		writer.writeByte((byte) -122);
		endGroup(element, true);
	}
	
}
