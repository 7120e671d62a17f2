/*
 * Reports the byte length of a path, which File.length gives as 0 when the file is missing.
 */
package app.codec;

import java.io.File;

public final class FileHandle
{
	private File file;
	
	public FileHandle(String fileName) {
		file = new File(fileName);
	}
    public final long getLength() { 
    	return file.length();
    }
}
