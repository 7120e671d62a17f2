/*
 * Builds resolvers that turn an algorithm identifier into an OutputSink backed by a MessageDigest.
 * The digest comes from a DigestProvider over a DefaultCryptoFactory. A caller resolves an
 * algorithm, writes the data to the sink's output stream, then asks the sink for the digest.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

public final class DigestFactory
{
    private DigestProvider digestProvider;

    public DigestFactory()
    {
        DefaultCryptoFactory cryptoFactory = new DefaultCryptoFactory();
        this.digestProvider = new DigestProvider(cryptoFactory);
    }

    public final Resolver3 newDigestFactory()
        throws ExpressionException
    {
        return new Resolver3()
        {
            @Override
            public final OutputSink resolve(final AlgorithmIdentifier algorithm)
                throws ExpressionException
            {
                final DigestStream digestStream;
                try
                {
                    // Failing to obtain a digest for the algorithm is reported at resolve time as
                    // an ExpressionException that keeps the security exception as its cause.
                    MessageDigest messageDigest = digestProvider.getMessageDigest(algorithm);
                    digestStream = new DigestStream(messageDigest);
                }
                catch (GeneralSecurityException ex)
                {
                    throw new ExpressionException("exception on setup: " + ex, ex);
                }
                // Each resolve call creates its own MessageDigest, so two sinks never share
                // hashing state.
                return new OutputSink()
                {
                    @Override
                    public final AlgorithmIdentifier getAlgorithmIdentifier()
                    {
                        return algorithm;
                    }

                    @Override
                    public final byte[] getDigest()
                    {
                        // MessageDigest.digest() finishes the hash and resets it, so a second call
                        // returns the digest of only the bytes written after the first.
                        return digestStream.getDigest();
                    }

                    @Override
                    public final OutputStream getOutputStream()
                    {
                        return digestStream;
                    }
                };
            }
        };
    }

    /**
     * OutputStream that keeps no bytes and only feeds each write into the digest, so close and
     * flush have nothing to do.
     */
    private final class DigestStream
        extends OutputStream
    {
        private MessageDigest digest;

        DigestStream(MessageDigest digest)
        {
            this.digest = digest;
        }

        final byte[] getDigest()
        {
            return digest.digest();
        }

        @Override
        public final void write(byte[] bytes, int offset, int length)
            throws IOException
        {
            digest.update(bytes, offset, length);
        }

        @Override
        public final void write(byte[] bytes)
            throws IOException
        {
            digest.update(bytes);
        }

        @Override
        public final void write(int value)
            throws IOException
        {
            // Only the low 8 bits are hashed, as the OutputStream contract requires; for example
            // 0x1FF is hashed as the byte 0xFF.
            byte b = (byte) value;
            digest.update(b);
        }
    }
}
