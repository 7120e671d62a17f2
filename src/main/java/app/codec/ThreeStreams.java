/*
 * Wraps each of three byte buffers in its own DataWriter at construction and hands the writers out
 * by getter. The writers are created once and never replaced.
 */
package app.codec;

final class ThreeStreams {
   private DataWriter first;
   private DataWriter second;
   private DataWriter third;

   ThreeStreams(ByteBuffer2 firstBuffer, ByteBuffer2 secondBuffer, ByteBuffer2 thirdBuffer) throws Exception {
      this.first = new DataWriter(firstBuffer);
      this.second = new DataWriter(secondBuffer);
      this.third = new DataWriter(thirdBuffer);
   }

   final DataWriter getFirst() {
      return this.first;
   }

   final DataWriter getSecond() {
      return this.second;
   }

   final DataWriter getThird() {
      return this.third;
   }
}
