package app.codec;

final class TrueTypeFormat extends AbstractSignatureSource {

    @Override
    final byte[] computeDigest(TiffDirectoryBase p) throws Exception {
	// Returns the bytes written by writeFont, not a hash of them. The buffer is closed even if
	// reading fails.
	ByteBuffer2 q = new ByteBuffer2();
        try {
	    p.writeFont(q);
	    return q.toByteArray();
        } finally {
	    q.close();
        }
    }

    @Override
    final String getAlgorithm() {
	return "ttf";
    }

    @Override
    final String getKeyType() {
        return "truetype";
    }
  
    @Override
    final String getProvider() {
	return "ttf";
    }

}
