/*
 * Pairs a content-type object identifier with ASN.1 content and writes that content's DER bytes to
 * a stream. When the content is a sequence, write emits each element's complete DER encoding back
 * to back. Otherwise it encodes the single value and emits only its content octets, without the
 * outer tag and length.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

public final class DerContentWrapper implements ResourceProvider
{
    private final ObjectIdentifier algorithm;
    private final AsnConvertible   content;

    public DerContentWrapper(ObjectIdentifier algorithm, AsnConvertible content)
    {
        this.algorithm = algorithm;
        this.content = content;
    }

    @Override
    public final ObjectIdentifier getContentType()
    {
        return algorithm;
    }

    @Override
    public final Object getContent()
    {
        return content;
    }

    @Override
    public final void write(OutputStream output) throws IOException, CertProcessingException
    {
        if (content instanceof AsnSequence)
        {
            for (var asn1Encodable : AsnSequence.getInstance(content))
            {
                var encoded = asn1Encodable.toValue().getEncoded("DER");
                output.write(encoded);
            }
        }
        else
        {
            var encoded = content.toValue().getEncoded("DER");

            // skip the tag and length octets, writing only the contents
            int lengthBytes = 1;

            // Starting at index 1, just after the tag, lengthBytes moves past each octet whose
            // high bit is set. For a short length such as 0x05 it stays at 1, so writing starts at
            // index 2 and covers encoded.length - 2 bytes.
            while ((encoded[lengthBytes] & 0xFF) > 127)
            {
                lengthBytes++;
            }
            output.write(encoded, lengthBytes + 1, encoded.length - 1 - lengthBytes);
        }
    }
}
