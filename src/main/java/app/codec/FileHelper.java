/*
 * Static helpers that pass a path and two integers to the FileStream constructor, using fixed
 * integer pairs for common cases, and that check whether a path names an existing non-directory
 * file.
 */
package app.codec;

import java.io.File;

// 用于对磁盘上的 文件 执行操作
public final class FileHelper {

	public static FileStream openWithMode(String path,int mode) throws Exception
	{
		// Mode 6 is paired with 2 as the third argument; every other mode gets 3.
		return new FileStream (path, mode, (mode == 6) ? 2 : 3);
	}

	public static FileStream openDefault(String path) throws Exception
	{
		return new FileStream (path, 3, 1);
	}

	public static FileStream open(String filepath, int op, int share) throws Exception
	{
		return new FileStream (filepath, op, share);
	}

	public static FileStream openReadOnly(String path) throws Exception
	{
		return new FileStream (path, 2, 3);
	}

	///<summary>
	/// 判断指定路径必须具有存在的文件。
	/// </summary>
	///<param name="path">要检查的路径 </param>
	///<returns>如果成功则为true，否则为false</returns>
	public static boolean isExistingFile(String path)
	{
		// Null and empty paths return false without touching the file system; an existing
		// directory also returns false.
		if (path == null || "".equals(path))
			return false;

		File file = new File(path);
		return file.exists() && !file.isDirectory();

	}
}
