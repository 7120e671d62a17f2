/*
 * Wraps three ByteBuffer2 sources in separate InputReader objects once, at construction. Each
 * getter returns that same reader, so every caller shares one instance.
 */
package app.codec;

final class TriplePoints {
    private InputReader first;
    private InputReader second;
    private InputReader third;

    TriplePoints(ByteBuffer2 first, ByteBuffer2 second, ByteBuffer2 third) {
        this.first = new InputReader(first);
        this.second = new InputReader(second);
        this.third = new InputReader(third);
    }

    final InputReader getThird() {
        return third;
    }

    final InputReader getFirst() {
        return first;
    }

    final InputReader getSecond() {
        return second;
    }
}
