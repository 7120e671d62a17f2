package app.codec;

/**
 * Creates an obfuscated-opentype part by XOR-ing the first 32 bytes of the
 * font content with key bytes derived from the part name.
 */
final class FontDeobfuscator {

	public static OpcPart load(TiffDirectoryBase aRel, String aPartName) throws Exception {
		final ByteBuffer2 buffer = new ByteBuffer2();
		byte[] fontBytes;
		try {
			aRel.writeFont(buffer);
			fontBytes = StreamUtils2.readAllBytes(buffer);
		} finally {
			buffer.close();
		}
		
		// Derive the key bytes from the font file name
		final String filename = FilePaths.getBaseName(aPartName);
		final byte[] guidBytes = ArrayUtils3.toGuidBytes(new Key2(filename));
		
		final int obfuscatedLength = 32; // First 32 bytes of the font content are obfuscated
		// The font content must hold at least 32 bytes, or indexing fontBytes throws.
		for (int i = 0; i < obfuscatedLength; i++) {
			// Key bytes are used in reverse order and wrap around. With a 16-byte key, i=0 uses
			// index 15, i=15 uses index 0, and i=16 uses index 15 again.
			final int guidIndex = guidBytes.length - 1 - (i % guidBytes.length);
			// XOR is its own inverse, so the same loop both obscures and restores the bytes.
			fontBytes[i] ^= guidBytes[guidIndex];
		}
		
		final OpcPart part = new OpcPart(aPartName, "application/vnd.ms-package.obfuscated-opentype");
		final ByteChannel content = part.getContent();
		content.write(fontBytes, 0, fontBytes.length);
		return part;
	}

}
