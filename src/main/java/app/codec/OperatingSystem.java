/*
 * Reports the host platform from system properties, and sets a data directory once at class load:
 * a path under the Android storage root there, a Windows-style drive path elsewhere.
 */
package app.codec;

import java.io.File;

public final class OperatingSystem
{

	private static String	sdcardRoot;
	private static String	dataPath;
	
	static
	{
		// sdcardRoot is set only on Android and stays null on every other platform.
		if	(isAndroid())
		{
			sdcardRoot = "/sdcard/";
			dataPath = new File(sdcardRoot, "Example.Data").getPath();
		}
		else
		{
			dataPath = "X:\\Example.Data\\";
		}
	}

	// 0: Windows, 1: other (Linux and the like), 2: Mac OS, 3: Android
	public static int getOsType()
	{
		String osName = System.getProperty("os.name");
		// Windows and Mac OS names are tested first, so the Android runtime check runs only when
		// neither prefix matches.
		if (osName.startsWith("Windows"))
			return 0;
		else if (osName.startsWith("Mac OS"))
			return 2;
		else if (System.getProperty("java.runtime.name").startsWith("Android"))
			return 3;
		else
			return 1;
	}
	
	public static boolean isAndroid()
	{
		return getOsType() == 3;
	}

	public static boolean isUnixLike()
	{
		int os = getOsType();
		return os == 1 || os == 2 || os == 3;
	}
	
	public static boolean isLinux()
	{
		return getOsType() == 1;
	}
	
	public static boolean isWindows()
	{
		return getOsType() == 0;
	}

	public static boolean isTestMode()
	{
		return false;
	}
}
