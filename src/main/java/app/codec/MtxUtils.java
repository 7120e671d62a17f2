package app.codec;

/**
 * MtxUtils 是一个工具类，用于压缩和解压MTX格式的字体数据。
 * 它提供了将字体数据转换为紧凑形式以及还原它们的方法。
 */
final class MtxUtils {
	/**
	 * 解压MTX格式字体数据。
	 * <p>
	 * 此方法读取版本号和两个偏移量，将数据分为三块分别解压，再重组为原始字体数据。
	 * 
	 * @param data 压缩的字体数据。
	 * @return 原始字体数据。
	 * @throws IllegalStateException 如果MTX版本不被支持或数据无效。
	 * @throws Exception 如果解压或读取数据过程中发生错误。
	 */
	public static byte[] decompress(byte[] data) throws Exception {
		ByteBuffer2 dataStream = new ByteBuffer2(data);
		try {
			InputReader streamReader = new InputReader(dataStream);
			short extraHeaderBits = (short) (streamReader.readNextByte() & 255);
			// compress always writes 3 here.
			if (extraHeaderBits != 3) {
				throw new IllegalStateException("Unsupported MTX version.");
			}
			// This 24-bit field is skipped; compress writes 16777215 into it.
			streamReader.readInt24();
			int offset1 = streamReader.readInt24();
			int offset2 = streamReader.readInt24();
			// Each block runs from the current position to the next offset, and the last block
			// runs to the end of data.
			if (offset1 > offset2 || offset2 >= data.length) {
				throw new IllegalStateException("The MTX data is not valid.");
			} else {
				byte[] block1Compressed = streamReader.readBytes(offset1 - (int) dataStream.getPosition());
				byte[] block2Compressed = streamReader.readBytes(offset2 - (int) dataStream.getPosition());
				byte[] block3Compressed = streamReader.readBytes(data.length - (int) dataStream.getPosition());

				byte[] block1 = LzDecoder.decompress(block1Compressed);
				byte[] block2 = LzDecoder.decompress(block2Compressed);
				byte[] block3 = LzDecoder.decompress(block3Compressed);
				// Blocks are passed in stored order: font data, push values, instructions.
				return TtfSubsetter.subset(block1, block2, block3);
			}
		} finally {
			dataStream.close();
		}
	}

	/**
	 * 将字体数据压缩为MTX格式。
	 * <p>
	 * 此方法读取字体，将字体数据分成三个部分，分别压缩，
	 * 最后将版本号、偏移量和压缩后的数据一起写入输出。
	 *
	 * @param fontData 待压缩的字体数据。
	 * @return 压缩后的数据；无法读取字体时返回null。
	 * @throws Exception 如果在压缩过程中发生错误。
	 */
	public static byte[] compress(byte[] fontData) throws Exception {

		ByteBuffer2 byteBuffer = new ByteBuffer2();
		try {
			DataWriter writer = new DataWriter(byteBuffer);
			writer.writeByte((byte) 3);
			writer.writeMedium(16777215);
			ByteHolder font = FontSubsetter.readFont(fontData);
			// A font that cannot be read yields null, and the header bytes already written are
			// discarded.
			if (font == null) {
				return null;
			}
			byte[] compressed1 = LzmaCompressor.compress(font.getFirst());
			// Block 2 holds the push values (second part), block 3 the instructions (third part).
			byte[] compressed3 = LzmaCompressor.compress(font.getThird());
			byte[] compressed2 = LzmaCompressor.compress(font.getSecond());
			// The header is 10 bytes: a version byte and three 24-bit fields. For example, a
			// 100-byte first block gives offset1 = 110.
			int offset1 = compressed1.length + 10;
			int offset2 = compressed2.length + offset1;
			writer.writeMedium(offset1);
			writer.writeMedium(offset2);
			writer.writeBytes(compressed1);
			writer.writeBytes(compressed2);
			writer.writeBytes(compressed3);
			return byteBuffer.toByteArray();
		} finally {
			byteBuffer.close();
		}

	}
}
