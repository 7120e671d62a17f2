/*
 * Iterates over the entries of a zip archive read from a ByteChannel. A FileStream's path is
 * opened directly; any other channel is first copied into a temporary file, which is deleted on
 * close or when opening fails. advance must return true before getName or extractTo is used, since
 * both read currentEntry.
 */
package app.codec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class ZipEntryReader
		extends BaseReader {
	private File archiveFile;
	private boolean isTempFile;
	private ZipFile zip;
	private Enumeration<? extends ZipEntry> entries;
	private ZipEntry currentEntry;

	ZipEntryReader(ByteChannel channel) throws Exception {
		if (channel instanceof FileStream) {
			archiveFile = new File(((FileStream) channel).getPath());
			isTempFile = false;
		} else {
			archiveFile = File.createTempFile(Key2.nextKey().toString(), ".zip");
			isTempFile = true;
			FileOutputStream fileOut = new FileOutputStream(archiveFile);
			StreamCopier.copyTo(channel, fileOut);
			// The stream is closed before ZipFile opens the copy, so every byte has been written
			// out.
			fileOut.close();
		}
		try {
			zip = new ZipFile(archiveFile);
		} catch (IOException e) {
			if (isTempFile) archiveFile.delete();
			throw e;
		}
		entries = zip.entries();
	}

	@Override
	public final void close() throws IOException {
		zip.close();
		if (isTempFile) archiveFile.delete();
	}

	@Override
	public final boolean advance() throws Exception {
		boolean availability = entries.hasMoreElements();
		if (availability) {
			currentEntry = entries.nextElement();
		}
		return availability;
	}

	@Override
	public final String getName() {
		return currentEntry.getName();
	}

	@Override
	public final void extractTo(ByteChannel target) throws Exception {
		InputStream in = zip.getInputStream(currentEntry);
		// Copies the entry's decompressed bytes, with getSize giving the length.
		StreamCopier.copyFrom(in, target, (int) currentEntry.getSize());
		in.close();
	}
}
