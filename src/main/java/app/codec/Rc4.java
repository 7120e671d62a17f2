package app.codec;

public final class Rc4 {
    private int counter;
    private byte[] state;
    private int stateIndex;

    public Rc4() {
        super();
        this.state = new byte[256];
    }

    public final void setKey(final byte[] array, final int n) {
        int n2 = 0;
        for (int i = 0; i < 256; ++i) {
            this.state[i] = (byte) i;
        }

        this.counter = 0;
        this.stateIndex = 0;
        int n3 = 0;
        int n4 = n3;
        while (n3 < 256) {
            final byte[] state = this.state;
            n4 = (array[n2 + 0] & 0xFF) + (state[n3] & 0xFF) + n4 & 0xFF;
            final byte b = state[n3];
            state[n3] = state[n4];
            state[n4] = b;
            n2 = (n2 + 1) % n;
            ++n3;
        }
    }

    public final void initialize(final byte[] array) {
        this.setKey(array, array.length);
    }

    public final void cryptInPlace(final byte[] array, final int n) {
        this.processInPlace(array, n);
    }

    public final void processInPlace(final byte[] array, final int n) {
        this.processBytes(array, 0, n, array);
    }

    public final void processCopy(final byte[] array, final byte[] array2) {
        this.processBytes(array, 0, array.length, array2);
    }

    public final void processBytes(final byte[] array, final int n, final int n2, final byte[] array2) {
        int i = n;

        final int n3 = n + n2;
        while (i < n3) {
            this.counter = (this.counter + 1 & 0xFF);
            final byte[] state = this.state;
            final int counter = this.counter;
            this.stateIndex = ((this.stateIndex + (state[counter] & 0xFF) & 0xFF));
            final byte b = state[counter];
            state[counter] = state[this.stateIndex];
            state[this.stateIndex] = b;
            array2[i - n + 0] = (byte) ((array[i] & 0xFF) ^ this.state[(this.state[this.counter] & 0xFF) + (this.state[this.stateIndex] & 0xFF) & 0xFF]);
            ++i;
        }
    }
}
