/*
 * Implements the RC4 stream cipher: setKey builds the 256-byte permutation from the key, and
 * processBytes draws keystream bytes from it and XORs them into the output. The permutation and
 * the two indices persist between calls, so consecutive calls continue one keystream. The same
 * steps both encrypt and decrypt, and setting a new key starts over.
 */
package app.codec;

public final class Rc4 {
    private int counter;
    private byte[] state;
    private int stateIndex;

    public Rc4() {
        super();
        this.state = new byte[256];
    }

    /**
     * Key bytes are reused in turn, so keyLength must be positive and at most key.length; with
     * keyLength 3 the bytes go 0, 1, 2, 0, 1, 2 over the 256 steps.
     */
    public final void setKey(final byte[] key, final int keyLength) {
        int keyIndex = 0;
        for (int i = 0; i < 256; ++i) {
            this.state[i] = (byte) i;
        }

        this.counter = 0;
        this.stateIndex = 0;
        int i = 0;
        int j = i;
        while (i < 256) {
            final byte[] state = this.state;
            j = (key[keyIndex + 0] & 0xFF) + (state[i] & 0xFF) + j & 0xFF;
            final byte b = state[i];
            state[i] = state[j];
            state[j] = b;
            keyIndex = (keyIndex + 1) % keyLength;
            ++i;
        }
    }

    public final void initialize(final byte[] key) {
        this.setKey(key, key.length);
    }

    public final void cryptInPlace(final byte[] data, final int length) {
        this.processInPlace(data, length);
    }

    public final void processInPlace(final byte[] data, final int length) {
        this.processBytes(data, 0, length, data);
    }

    public final void processCopy(final byte[] input, final byte[] output) {
        this.processBytes(input, 0, input.length, output);
    }

    public final void processBytes(final byte[] input, final int inOff, final int length, final byte[] output) {
        int i = inOff;

        final int end = inOff + length;
        while (i < end) {
            this.counter = (this.counter + 1 & 0xFF);
            final byte[] state = this.state;
            final int counter = this.counter;
            this.stateIndex = ((this.stateIndex + (state[counter] & 0xFF) & 0xFF));
            final byte b = state[counter];
            state[counter] = state[this.stateIndex];
            state[this.stateIndex] = b;
            // Output is written from index 0 whatever inOff is, so input[inOff] lands in
            // output[0].
            output[i - inOff + 0] = (byte) ((input[i] & 0xFF) ^ this.state[(this.state[this.counter] & 0xFF) + (this.state[this.stateIndex] & 0xFF) & 0xFF]);
            ++i;
        }
    }
}
