/*
 * Accepts image data when ImageUtil.detectFormat returns 5, 6 or 8 and a structural check for that
 * format passes: a chunk walk for 6, a marker scan for 5, and TiffReader2.isSupported for 8.
 * isSupportedType accepts those same three codes, and the constructor passes 4 to ImageCropper
 * along with its own arguments.
 */
package app.codec;

final class ImageSignatureDetector extends ImageCropper
{
    public ImageSignatureDetector(int messageId, LogSink logSink)
    {
        super(messageId, logSink, 4);
    }
    
    
    private static boolean isPng(final byte[] data) throws Exception {
    	ImageUtil.isPngData(data);
        final ByteBuffer2 byteBuffer = new ByteBuffer2(data);
        try {
            final InputReader inputReader = new InputReader(byteBuffer);
            // Skips the 8-byte header; the loop then needs at least 8 bytes left for a length and
            // a four-character type.
            byteBuffer.skip(8L, 1);
            String firstChunk = "";
            String lastChunk = firstChunk;
            // Walk the chunk list, remembering the first and the last chunk type.
            for (boolean first = true; byteBuffer.position() <= byteBuffer.size() - 8L; first = false) {
                final int chunkLength = inputReader.readInt();
                lastChunk = new String(inputReader.readChars(4));
                if (first) {
                    firstChunk = lastChunk;
                    first = false;
                }
                // Masks the length to unsigned, so a read of -1 becomes 4294967295 and trips the
                // overrun check.
                final long length = 0xFFFFFFFFL & chunkLength;
                // A chunk whose data and 4 trailing bytes pass the end stops the walk; its type
                // still counts as the last one read.
                if (byteBuffer.position() + length + 4L > byteBuffer.size()) {
                    break;
                }
                byteBuffer.seek(length + 4L, 1);
            }
            // True only when the first chunk type is IHDR and the last one read is IEND.
            return "IHDR".equals(firstChunk) && "IEND".equals(lastChunk);
        }
        finally {
            byteBuffer.close();
        }
    }
    
    private static boolean isJpeg(final byte[] data) throws Exception {
    	ImageUtil.isJpeg(data);
        final ByteBuffer2 byteBuffer = new ByteBuffer2(data);
        try {
            final InputReader inputReader = new InputReader(byteBuffer);
            // Skips the first two bytes, then reads markers one at a time.
            inputReader.readShort();
            
            short marker = inputReader.readShort();
            while (true) {
                final int markerValue = 0xFFFF & marker;
                // Markers 0xFFC0 to 0xFFCF, except 0xFFC4 and 0xFFCC, mean rejection if met first.
                if ((0xFFF0 & markerValue) == 65472 && markerValue != 65476 && markerValue != 65484) {
                    return false;
                }
                switch (markerValue) {
                    default: {
                        // Any other marker is followed by a segment length that counts its own two
                        // bytes, so the skip is that length minus 2.
                        byteBuffer.seek((inputReader.readShort() & 0xFFFF) - 2, 1);
                        marker = inputReader.readShort();
                        continue;
                    }
                    // Markers 0xFFE0, 0xFFE1, 0xFFE2, 0xFFED and 0xFFEE mean acceptance if met
                    // first.
                    case 65504:
                    case 65505:
                    case 65506:
                    case 65517:
                    case 65518: {
                        return true;
                    }
                }
            }
        }
        finally {
            byteBuffer.close();
        }
    }
    
    @Override
	final boolean isAcceptable(final byte[] data) throws Exception {
        switch (ImageUtil.detectFormat(data)) {
            case 5: {
                return isJpeg(data);
            }
            case 6: {
                return isPng(data);
            }
            case 8: {
            	ImageUtil.isTiffData(data);
                return new TiffReader2(data).isSupported();
            }
            default: {
                return false;
            }
        }
    }
    
    @Override
	final boolean isSupportedType(final int type) {
        return type == 5 || type == 6 || type == 8;
    }
}
