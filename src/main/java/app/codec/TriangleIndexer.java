/*
 * Reads triangles as three vertex indices each, then builds filled triangle nodes from points and
 * colors looked up by those indices. encode must run before decode, because encode allocates the
 * index arrays that decode walks.
 */
package app.codec;

import java.util.Arrays;

final class TriangleIndexer extends Codec2 {
   private int[] firstIndices;
   private int[] thirdIndices;
   private int[] secondIndices;

   /**
    * Throws for a negative index or one at or past length. decode checks each index against the
    * points first and then the colors, so an index must fit both arrays.
    */
   private static int checkIndex(int index, int length) {
      if (index < 0 || index >= length) {
         throw new IllegalArgumentException("Triangle vertex index out of range: " + index);
      }

      return index;
   }

   @Override
   public final AttributedNode decode(long[] points, ArgbColor[] colors) throws Exception {
      AttributedNode result = new AttributedNode();

      for (int i = 0; i < this.firstIndices.length; i++) {
         int firstIndex = checkIndex(checkIndex(this.firstIndices[i], points.length), colors.length);
         int secondIndex = checkIndex(checkIndex(this.secondIndices[i], points.length), colors.length);
         int thirdIndex = checkIndex(checkIndex(this.thirdIndices[i], points.length), colors.length);
         long first = points[firstIndex];
         long second = points[secondIndex];
         long third = points[thirdIndex];
         ArgbColor firstColor = colors[firstIndex];
         ArgbColor secondColor = colors[secondIndex];
         ArgbColor thirdColor = colors[thirdIndex];
         ContentNode triangle = ContentNode.fromCoordinates(new long[]{first, second, third}, false, true);
         // Shades the triangle with its three vertex colors in vertex order, based on a duplicate
         // of the shape and the first point. The first color is also set as the terminator, and a
         // shading that fails isValid leaves the triangle with a null brush.
         PdfArray shading = new PdfArray(triangle.duplicate(), first);
         shading.setTerminator(firstColor);
         shading.setElements(new ArgbColor[]{firstColor, secondColor, thirdColor});
         if (!shading.isValid()) {
            shading = null;
         }

         triangle.setBrush(shading);
         result.appendChild(triangle);
      }

      return result;
   }

   @Override
   public final void encode(BinaryReader reader, int count) throws Exception {
      // A negative count is rejected before any arrays are allocated.
      if (count < 0) {
         throw new IllegalArgumentException("Negative triangle count: " + count);
      }

      // Arrays grow while reading so that the declared count is backed by actual data
      int capacity = Math.min(count, 4096);
      this.firstIndices = new int[capacity];
      this.secondIndices = new int[capacity];
      this.thirdIndices = new int[capacity];

      for (int i = 0; i < count; i++) {
         if (i == this.firstIndices.length) {
            // Doubling in long keeps 2 * i from overflowing an int, and taking the minimum with
            // count caps the final size exactly at count.
            int grown = (int)Math.min((long)count, 2L * i);
            this.firstIndices = Arrays.copyOf(this.firstIndices, grown);
            this.secondIndices = Arrays.copyOf(this.secondIndices, grown);
            this.thirdIndices = Arrays.copyOf(this.thirdIndices, grown);
         }

         // The three arrays always share one length, so index i is valid in each of them.
         this.firstIndices[i] = reader.readInt();
         this.secondIndices[i] = reader.readInt();
         this.thirdIndices[i] = reader.readInt();
      }
   }
}
