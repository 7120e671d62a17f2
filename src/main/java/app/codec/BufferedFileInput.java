/*
 * Reads a file through a 4096-byte buffer; construction throws FileNotFoundException when the file
 * cannot be opened.
 */
package app.codec;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class BufferedFileInput extends BufferedInputStream {
  public BufferedFileInput(File file) throws FileNotFoundException { super(new FileInputStream(file), 4096); }
}
