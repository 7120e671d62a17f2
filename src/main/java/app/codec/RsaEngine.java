/*
 * Wraps RsaEngine2, which converts bytes to and from BigInteger and does the core operation. init
 * must run first to set the key and random source. processBlock blinds the input when the key is
 * an ECDomainParameters with a public exponent. It then unblinds the output and checks it against
 * the input.
 */
package app.codec;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * this does your basic RSA algorithm.
 */
public final class RsaEngine implements ByteCodec {
    private RsaEngine2 core;
    private RsaKey key;
    private SecureRandom random;

    public RsaEngine() {
        core = new RsaEngine2();
    }

    private static final BigInteger ONE = BigInteger.valueOf(1);

    @Override
    public final int getOutputBlockSize() {
        return core.getOutputBlockSize();
    }

    @Override
    public final byte[] processBlock(byte[] in, int inOff, int len) {
        // Calling processBlock before init fails here.
        if (key == null) {
            throw new IllegalStateException("RSA engine not initialised");
        }

        BigInteger input = core.convertInput(in, inOff, len);

        BigInteger result;
        if (key instanceof ECDomainParameters) {
            ECDomainParameters k = (ECDomainParameters) key;
            BigInteger e = k.getPublicExponent();
            if (e != null) {
                BigInteger n = k.getModulus();

                // blind the input
                BigInteger r = BigIntUtils.randomRange(ONE, n.subtract(ONE), random);
                // The blinding factor r is drawn between one and n - 1, and the core works on r^e
                // * input mod n.
                BigInteger blindedInput = r.modPow(e, n).multiply(input).mod(n);

                result = core.processBlock(blindedInput);

                // now unblind the result
                BigInteger rInv = r.modInverse(n);
                // Multiplying by r's inverse mod n removes the blinding factor; modInverse throws
                // ArithmeticException if r shares a factor with n.
                result = result.multiply(rInv).mod(n);

                // error detection (validation)
                if (!input.equals(result.modPow(e, n))) {
                    throw new IllegalStateException("RSA engine faulty decryption/signing detected");
                }

            } else {
                // Without a public exponent the input goes to the core unblinded.
                result = core.processBlock(input);
            }

        } else {
            result = core.processBlock(input);
        }

        return core.convertOutput(result);
    }

    @Override
    public final void init(boolean forEncryption, MarkerInterface param) {
        core.init(forEncryption, param);
        // A RandomSource2 wrapper supplies both the key and the random source. Otherwise a new
        // SecureRandom is created. processBlock needs this to have run first.
        if (param instanceof RandomSource2) {
            RandomSource2 rParam = (RandomSource2) param;

            // The delegate must be an RsaKey, or the cast throws ClassCastException.
            this.key = (RsaKey) rParam.getDelegate();
            random = rParam.getRandom();
        } else {
            this.key = (RsaKey) param;
            random = new SecureRandom();
        }
    }

    @Override
    public final int getInputBlockSize() {
        return core.getInputBlockSize();
    }
}
