/*
 * Writes one image as a PDF image XObject, with an optional RGB palette stream and soft-mask
 * object. prepare writes the image content and builds the palette and the mask, and swaps in a
 * placeholder image if that fails. writeHeader emits the dictionary that names these objects, and
 * it reads paletteStream and sMask, so prepare must run first. afterWrite writes the palette and
 * the mask after this stream and then drops them.
 */
package app.codec;

final class ImageXObject extends PdfContentStream
implements Labeled
{

  private IndexedImage sMask;
  private PdfImage imageData;
  private String name;

  ImageXObject(FormFieldContext doc, String imageName, byte[] imageFill,
    BoundingBox range) throws Exception
  {
    super(doc);

    imageData = PdfImage.create(doc, imageFill, range);
    name = imageName;
  }

  // write image data.

  private void prepareStreams() throws Exception
  {
    imageData.writeImage(getContent());

    if((imageData.getPalette() != null) &&
      (imageData.getPalette().length > 0))
    {
      // write the palette for an image.
      ArgbColor[] palette = imageData.getPalette();

      paletteStream = new PdfContentStream(getDocument());

      // write the palette map.
      paletteSize = palette.length;

      // Each palette entry becomes three bytes, red, green and blue, so a 4-color palette yields a
      // 12-byte stream.
      for(int pe = 0; pe < paletteSize; pe++)
      {
        paletteStream.writeByte((byte) palette[pe].getRed());
        paletteStream.writeByte((byte) palette[pe].getGreen());
        paletteStream.writeByte((byte) palette[pe].getBlue());
      }
    }

    if((imageData.getPixelData() != null) &&
      (imageData.getPixelData().length > 0))
    {
      // The mask is built only when the image has pixel data, and it is sized to the image's width
      // and height.
      sMask = new IndexedImage(getDocument(),
        imageData.getPixelData(), imageData.getColorInfo().getWidth(),
        imageData.getColorInfo().getHeight(),
        imageData.isModified());
    }
  }

  private PdfContentStream paletteStream;
  private int paletteSize;

  @Override
  protected final void afterWrite(Codec txt) throws Exception
  {
    super.afterWrite(txt);

    // now write out palette data.
    if(paletteStream != null)
    {
      paletteStream.write(txt);
      // Clearing these references means each companion object is written only once, even if
      // afterWrite runs again.
      paletteStream = null;
    }

    if(sMask != null)
    {
      // now write smask object if any.
      sMask.write(txt);
      sMask = null;
    }
  }

  @Override
  final void writeHeader(PdfContentWriter out) throws Exception
  {
    out.writeNamedText("/Type", "/XObject");
    out.writeNamedText("/Subtype", "/Image");

    out.writeIntEntry("/Width",
      imageData.getColorInfo().getWidth());

    out.writeIntEntry("/Height",
      imageData.getColorInfo().getHeight());

    if(imageData.getColorSpace() == ColorSpaceModel.getIndexed())
    {
      // The indexed color space gives the highest palette index, paletteSize - 1 (3 for a 4-color
      // palette), and refers to the palette stream by name.
      out.writeNamedText("/ColorSpace", StringUtils5.format(
        "[{0}/DeviceRGB {1} {2}]", imageData.getColorSpace().getLabel(),
        (paletteSize - 1), paletteStream.getName()));
    }
    else
    {
      out.writeNamedText("/ColorSpace",
        imageData.getColorSpace().getLabel());
    }

    out.writeIntEntry("/BitsPerComponent",
      imageData.getBitsPerComponent());

    if(sMask != null)
    {
      out.writeNamedText("/SMask", sMask.getName());
    }
  }

  @Override
  protected final void prepare() throws Exception
  {
    try
    {
      prepareStreams();
    }
    catch(Exception ex)
    {
      getDocument().logMessage("Unsupported image format.");
      // On failure the image is replaced by the no-image bytes with no bounding box and prepared
      // again; an exception from this second attempt propagates to the caller.
      imageData = PdfImage.create(getDocument(), ImageUtil.getNoImageBytes(), null);
      prepareStreams();
    }
  }

  public final void setTransform(AffineTransform tx)
  {
    imageData.addElement(tx);
  }

  @Override
  public final String getValue()
  {
    return name;
  }

  @Override
  final PdfFilter chooseFilter()
  {
    return imageData.createFilter();
  }
}
