/*
 * Core RSA transform. init stores the key and direction, convertInput turns a byte range into an
 * integer below the modulus, processBlock exponentiates it, and convertOutput turns the result
 * back into bytes. init must run first, because every other method reads the key. Block sizes
 * follow the modulus: with 1024 bits, encryption takes up to 127 bytes and outputs 128, and
 * decryption does the reverse.
 */
package app.codec;

import java.math.BigInteger;

final class RsaEngine2 {

    private RsaKey key;
    private boolean forEncryption;

    public final BigInteger convertInput(byte[] inBuf, int inOff, int inLen) {
        // One byte over the input block size is allowed only when encrypting; the modulus
        // comparison below still rejects values that are too large.
        if (inLen > getInputBlockSize() + 1)
            throw new InvalidInputException("input too large for RSA cipher.");
        else if (inLen == getInputBlockSize() + 1 && !forEncryption)
            throw new InvalidInputException("input too large for RSA cipher.");

        byte[] block;
        if (inOff != 0 || inLen != inBuf.length)
        {
            block = new byte[inLen];
            System.arraycopy(inBuf, inOff, block, 0, inLen);
        }
        else
            block = inBuf;
        // Signum 1 reads the block as an unsigned magnitude, so a leading byte with its top bit
        // set does not make the value negative.
        BigInteger input = new BigInteger(1, block);
        if (input.compareTo(key.getModulus()) >= 0)
            throw new InvalidInputException("input too large for RSA cipher.");

        return input;
    }

    public final byte[] convertOutput(BigInteger result) {
        byte[] output;

        // toByteArray adds a zero sign byte when the top bit is set and drops leading zeros, so
        // encryption output is trimmed or left-padded with zeros to exactly the output block size.
        byte[] temp = result.toByteArray();
        if (forEncryption)
        {
            if (temp[0] == 0 && temp.length > getOutputBlockSize())
            {
                output = new byte[temp.length - 1];
                System.arraycopy(temp, 1, output, 0, output.length);
            }
            else if (temp.length < getOutputBlockSize())
            {
                output = new byte[getOutputBlockSize()];
                System.arraycopy(temp, 0, output, output.length - temp.length, temp.length);
            }
            else
                output = temp;
        }
        else if (temp[0] == 0)
        {
            output = new byte[temp.length - 1];
            System.arraycopy(temp, 1, output, 0, output.length);
        }
        else
            output = temp;

        return output;
    }

    public final int getOutputBlockSize() {
        int bitSize = key.getModulus().bitLength();
        if (forEncryption)
            return (bitSize + 7) / 8;
        else
            return ((bitSize + 7) / 8) - 1;
    }

    public final BigInteger processBlock(BigInteger input) {
        // The CRT path recombines as m = ((mP − mQ)·qInv mod p)·q + mQ, which gives the
        // private-key result from two smaller exponentiations.
        if (key instanceof ECDomainParameters) {
            // Chinese Remainder Theorem using the private key's prime factors
            ECDomainParameters param = (ECDomainParameters) key;
            BigInteger p = param.getP();
            BigInteger q = param.getQ();
            BigInteger dP = param.getDP();
            BigInteger dQ = param.getDQ();
            BigInteger qInv = param.getQInv();
            BigInteger mP, mQ, h, m;
            mP = (input.remainder(p)).modPow(dP, p);
            mQ = (input.remainder(q)).modPow(dQ, q);
            h = mP.subtract(mQ);
            h = h.multiply(qInv);
            h = h.mod(p);
            m = h.multiply(q);
            m = m.add(mQ);
            return m;
        } else
            return input.modPow(key.getExponent(), key.getModulus());
    }

    public final int getInputBlockSize() {
        int bitSize = key.getModulus().bitLength();
        if (forEncryption)
            return ((bitSize + 7) / 8) - 1;
        else
            return (bitSize + 7) / 8;
    }

    public final void init(boolean forEncryption, MarkerInterface param) {
        // A RandomSource2 wrapper is unwrapped to its delegate; whatever remains must be an
        // RsaKey, or the cast throws ClassCastException.
        if (param instanceof RandomSource2)
            key = (RsaKey) ((RandomSource2) param).getDelegate();
        else
            key = (RsaKey) param;
        this.forEncryption = forEncryption;
    }
}
