/*
 * Names the /RunLengthDecode PDF filter, wraps channels in an RleEncoder and supplies no decode
 * parameters.
 */
package app.codec;

final class RunLengthDecodeFilter extends PdfFilter
{
    @Override
    final ByteChannel encode(ByteChannel read)
    {
        return new RleEncoder(read);
    }

    @Override
    final String getDecodeParms()
    {
        return null;
    }

    @Override
    final String getFilterName()
    {
        return "/RunLengthDecode";
    }
}
