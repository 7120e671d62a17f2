package app.codec;

/**
 * Each writer wraps one buffer in argument order. The getters always return those same instances.
 */
final class ThreeStreams {
   private ByteWriter first;
   private ByteWriter second;
   private ByteWriter third;

   ThreeStreams(ByteBuffer2 firstBuffer, ByteBuffer2 secondBuffer, ByteBuffer2 thirdBuffer) throws Exception {
      this.first = new ByteWriter(firstBuffer);
      this.second = new ByteWriter(secondBuffer);
      this.third = new ByteWriter(thirdBuffer);
   }

   final ByteWriter getFirst() {
      return this.first;
   }

   final ByteWriter getSecond() {
      return this.second;
   }

   final ByteWriter getThird() {
      return this.third;
   }
}
