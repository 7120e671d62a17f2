/*
 * Plain holder for five version values; the constructor stores revision in flags and build in
 * length.
 */
package app.codec;

final class VersionHeader
{
	int major;
	long timestamp;
	int minor;
	int flags;
	int length;

	VersionHeader(int maj, long utcMsec, int min, int revision, int build)
	{
		this.major     = maj;
		this.timestamp = utcMsec;
		this.minor     = min;
		this.flags     = revision;
		this.length    = build;
	}
}
