/*
 * Builds a choice form field: the constructor reads the selected index, option strings and font
 * from the record, sizes the field rectangle to fit the largest option, and draws an appearance
 * stream that shows the selected option. writeFieldValue later writes the option list, the value,
 * the default appearance and an /AP entry naming that stream. afterWrite then writes the stream
 * object itself.
 */
package app.codec;

import java.util.ArrayList;

final class ChoiceField extends AnnotationBase{

	private static ArgbColor defaultFont = ArgbColor.black;
	private int selectedIndex;
	private ArrayList options;
	private SizedFont metrics;
	private FormXObject appearance;
	ChoiceField(PageWriter PageWriter, TableRecord2 safeRef) throws Exception {
		super(PageWriter, safeRef);
		this.selectedIndex = safeRef.getIndex();
		this.options = safeRef.getChildren();
		this.metrics = safeRef.getDirectory();
	
		// Both extents start at the font size, so an option can only enlarge them; with no options
		// they stay at the font size.
		float width = metrics.getSizePoints();
		float height = metrics.getSizePoints();
		for(int i=0; i<options.size(); i++)
		{
			// The measurement packs two floats in one long: the low 32 bits hold the width as
			// float bits, and FloatBits.unpackY gives the height.
			long measurement = this.metrics.getTextWidthLong((String)options.get(i));
			int iMeasurement = (int) measurement;
			if(Float.intBitsToFloat(iMeasurement) > width)
			  width = Float.intBitsToFloat(iMeasurement);
			if(FloatBits.unpackY(measurement) > height)
				height = FloatBits.unpackY(measurement);
			
		}
        long textBorder = FloatBits.pack(width, height);
		// getObjectNumber is read as a packed point, low half left and high half top. Example:
		// font size 12 and a widest option 40 wide and 14 high give right = left + 53.5 and bottom
		// = top - 16.
		float left = Float.intBitsToFloat((int) this.getObjectNumber()) - 1.75f;
		float top = FloatPairUtil.unpackHigh(getObjectNumber());
		float right = left + Float.intBitsToFloat((int) textBorder) + 10 + 3.5f;
		float bottom = top - FloatBits.unpackY(textBorder)	- 2;
		// Clamping keeps the rectangle above zero and within the page's maximum x.
		if(bottom < 0)
			bottom = 0;
		if(right > PageBounds.getMaxX())
			right = PageBounds.getMaxX();
		this.setRect(FloatRectangle.ofEdges(left, bottom, right,top));
		this.appearance = new FormXObject(this.getDocument());
		// The appearance box sits at the origin with the field's size, so the drawing below uses
		// local coordinates.
		this.appearance.setBBox(new FloatRectangle(0,0,this.getRect().getWidth(),this.getRect().getHeight()));
		ByteBuffer2 pageBytes = new ByteBuffer2();
		PdfContentWriter bytesWriter = new PdfContentWriter(pageBytes);
		AnnotationBase.writeBorderedRect(bytesWriter, this.appearance.getBBox(), this.defaultFont, this.getParentRef());
		bytesWriter.writeRawString(" /Tx BMC\r\n  q\r\n   BT\r\n    ");
        AnnotationBase.writeObjectRef(bytesWriter, this.getPageRef(), false);
        AbstractPdfFont fontRef = writeFontReference(bytesWriter, this.metrics);
        // The baseline sits one point plus the font size below the top of the box.
        AnnotationBase.writeTextMatrix(bytesWriter, this.getRect().getHeight() - this.metrics.getSizePoints() - 1.0F);
        AnnotationBase.writeTextOffset( bytesWriter, 0.0F);
        // ArrayList.get throws IndexOutOfBoundsException if selectedIndex is outside the list,
        // which includes any index into an empty list.
        AnnotationBase.writeTextShow( bytesWriter, (String)options.get(this.selectedIndex), fontRef);
        bytesWriter.writeRawString("\r\n   ET\r\n  Q\r\n EMC");
        this.appearance.setResources(pageBytes);
     
	}
	@Override
	protected final void afterWrite(Codec codec) throws Exception
    {
      super.afterWrite(codec);
      // The appearance stream built in the constructor is written here, after the base class's own
      // step.
      appearance.write(codec);

    }
	// field flags
	 @Override
	 protected final int getFlags()
	    {

	      // Adds the bit valued 131072 (1 << 17) to whatever flags the base class returns.
	      return (int) (super.getFlags() | 131072);
	    }
	 @Override
	 protected final void writeFieldValue(PdfContentWriter codec) throws Exception
	    {
	      // Options are written in list order with a space after each, so their positions match
	      // selectedIndex.
	      codec.writeRawString("/Opt [");
	      for (int i = 0; i < options.size(); i++)
	      {
	        codec.writeLiteralString((String) options.get(i));
	        codec.writeSpace();
	      }

	      codec.writeRawString("]");
	      codec.writeOptionalString("/V", (String)options.get( selectedIndex));
	      codec.writeStringEntry("/DA", buildFontSetting(this.metrics,this.getPageRef()), false);
	      codec.writeRawString("/AP");
	      codec.beginDictionary();
	      codec.writeNameSpace("/N");
	      // /N names the appearance created in the constructor, so this relies on the constructor
	      // having finished.
	      codec.writeRawString(this.appearance.getName());
	      codec.endDictionary();
	    }
	    @Override
	    protected final int getFieldType()
	    {
	    	
		  return 2;
	    }
	
}
