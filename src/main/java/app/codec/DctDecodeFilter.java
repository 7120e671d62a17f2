/*
 * Names the /DCTDecode filter, gives no decode parameters, and encodes by wrapping the channel in
 * a DelegatingStream.
 */
package app.codec;

final class DctDecodeFilter
  extends PdfFilter
{
  @Override
  final ByteChannel encode(ByteChannel pStream)
  {
    return new DelegatingStream(pStream);
  }
  
  @Override
  final String getDecodeParms()
  {
    return null;
  }
  
  @Override
  final String getFilterName()
  {
    return "/DCTDecode";
  }
}
