/*
 * Guesses the text encoding of a byte channel. detect reads the whole channel from position 0,
 * then restores the caller's position. It builds a filtered copy of at most 8000 bytes, with
 * per-byte counts and a flag for bytes 0x80 to 0x9F. It then asks each registered prober for a
 * CharsetMatch through the getters below. The best match wins, and on Windows some ISO names are
 * swapped for the matching Windows code page.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Arrays;

public final class CharsetDetector
{
	/**
	 * Copied into declaredCharset at the start of each detect call, so changing it affects later
	 * calls.
	 */
	public static String defaultCharset = "UTF-8";

	/**
	 * Shared by all detect calls and filled once; probers are queried in the order they are added
	 * here.
	 */
	private static ArrayList probers = new ArrayList();
	
	static
	{
		ArrayListUtil.addReturnIndex(probers, new Latin1Prober());
		ArrayListUtil.addReturnIndex(probers, new Utf8Prober());
		ArrayListUtil.addReturnIndex(probers, new MbcsGroupProber());
		ArrayListUtil.addReturnIndex(probers, new SbcsGroupProber());
		ArrayListUtil.addReturnIndex(probers, new Utf32BeDecoder());
		ArrayListUtil.addReturnIndex(probers, new Big5Prober());
		ArrayListUtil.addReturnIndex(probers, new EucJpProber());
		ArrayListUtil.addReturnIndex(probers, new EucKrProber());
		ArrayListUtil.addReturnIndex(probers, new GbProber());
		ArrayListUtil.addReturnIndex(probers, new Iso2022KrCharset());
		ArrayListUtil.addReturnIndex(probers, new Utf16BeDetector());
		ArrayListUtil.addReturnIndex(probers, new Iso2022Prober());
		ArrayListUtil.addReturnIndex(probers, new Iso2022JpProber());
		ArrayListUtil.addReturnIndex(probers, new Iso2022KrCharset());
		ArrayListUtil.addReturnIndex(probers, new Cp949Prober());
		ArrayListUtil.addReturnIndex(probers, new Cp1250Prober());
		ArrayListUtil.addReturnIndex(probers, new Cp1251Prober());
		ArrayListUtil.addReturnIndex(probers, new Cp1252Prober());
		ArrayListUtil.addReturnIndex(probers, new Cp1253Prober());
		ArrayListUtil.addReturnIndex(probers, new Cp1254Prober());
		ArrayListUtil.addReturnIndex(probers, new Cp1255Prober());
		ArrayListUtil.addReturnIndex(probers, new Cp1256Prober());
		ArrayListUtil.addReturnIndex(probers, new Cp1257Prober());
		ArrayListUtil.addReturnIndex(probers, new Koi8rProber());
		ArrayListUtil.addReturnIndex(probers, new HebrewProber());
	}
	
	private byte[] rawBytes;
	private int rawLength;
	/**
	 * Fixed capacity caps the filtered copy at 8000 bytes; only the first filteredLength entries
	 * are meaningful.
	 */
	private byte[] filteredBytes = new byte[8000];
	private int filteredLength;
	/**
	 * One count per unsigned byte value 0 to 255, taken over the filtered bytes only.
	 */
	private short[] byteFrequencies = new short[256];
	private boolean hasC1Bytes;
	private boolean stripTags;
	private String declaredCharset;
	private ByteChannel inputStream;
	
	public static Charset2 detect(ByteChannel inputStream) throws Exception
	{
		try
		{
			CharsetDetector detector = new CharsetDetector();
			
			// Saved so the caller's read position is unchanged after the whole channel is read.
			long startPosition = inputStream.getPosition();
			inputStream.setPosition(0);
			
			detector.declaredCharset = defaultCharset;
			detector.rawBytes = StreamUtils2.readToEnd(inputStream);
			detector.rawLength = detector.rawBytes.length;
			
			// restore stream position
			inputStream.setPosition(startPosition);
			
			ArrayList matches = new ArrayList();
			// Must run before the prober loop, because probers read the filtered bytes, counts and
			// flag it sets.
			detector.prepareBytes();
			
			for (int i = 0; i < probers.size(); i++)
			{
				ImageEncoder prober = (ImageEncoder) probers.get(i);
				
				CharsetMatch match = prober.match(detector);
				
				if (match != null)
				{
					ArrayListUtil.addReturnIndex(matches, match);
				}
			}			
			
			// Sorting ascending by CharsetMatch's own ordering and then reversing puts the
			// greatest match at typed[0].
			CharsetMatch[] typed = (CharsetMatch[]) ArrayListUtil.toTypedArray(matches, CharsetMatch.class);
			Arrays.sort(typed);
			ArrayUtils4.reverseObjects(typed);
			
			if (typed != null && typed.length != 0)
			{
				String charsetName = typed[0].getCharsetName();
				Charset2 foundCharset = Charset2.forName(charsetName);
				
				// on Windows, prefer the Windows code page over the matching ISO standard
				if (OperatingSystem.isWindows())
				{
					if ("ISO-8859-1".equals(charsetName)) 
					{
						foundCharset = Charset2.forName("Windows-1252");
					}
					else if ("ISO-8859-2".equals(charsetName)) 
					{
						foundCharset = Charset2.forName("Windows-1250");
					}
					else if ("ISO-8859-7".equals(charsetName) && "el".equals(typed[0].getLanguage())) 
					{
						foundCharset = Charset2.forName("Windows-1253");
					}
					else if ("ISO-8859-8".equals(charsetName) && "he".equals(typed[0].getLanguage())) 
					{
						foundCharset = Charset2.forName("Windows-1255");
					}
					else if ("ISO-8859-8-I".equals(charsetName) && "he".equals(typed[0].getLanguage())) 
					{
						foundCharset = Charset2.forName("Windows-1255");
					}
					else if ("ISO-8859-9".equals(charsetName) && "tr".equals(typed[0].getLanguage())) 
					{
						foundCharset = Charset2.forName("Windows-1254");
					}					
				}
				
				return foundCharset;
			}

			// No prober returned a match, so UTF-8 is the fallback.
			return Charset2.getUtf8();
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}
		
		// Reached only when an exception was caught above.
		return null;
	}
	
	private void prepareBytes()
	{
		// With stripping off, both counters stay 0, so openTags < 5 holds and the raw bytes are
		// copied unfiltered.
		int openTags = 0;
		int badTags = 0;

		if (this.stripTags)
		{
			boolean inTag = false;
			int j = 0;

			for (int i = 0; i < this.rawLength && j < this.filteredBytes.length; i++)
			{
				byte b = this.rawBytes[i];

				if (b == (byte)'<')
				{
					// A '<' seen while already inside a tag counts as a malformed tag.
					if (inTag) badTags++;
					openTags++;
					inTag = true;
				}

				if (!inTag)
				{
					this.filteredBytes[j++] = b;
				}

				// Cleared after the copy step, so the closing '>' itself is never copied.
				if (b == (byte)'>') inTag = false;
			}
			this.filteredLength = j;
		}

		// tag stripping not used or not reliable: copy the raw bytes unfiltered
		if (openTags < 5 || openTags / 5 < badTags || this.filteredLength < 100 && this.rawLength > 600)
		{
			// Raw copy is used when tags are few or often malformed. For example, 12 tags allow
			// 12/5 = 2 bad ones, so a third triggers it. It is also used when under 100 bytes
			// survive out of more than 600. A 20000-byte input yields filteredLength 8000.
			int max = this.rawLength;
			if (max > this.filteredBytes.length)
			{
				max = this.filteredBytes.length;
			}
			int i;
			for (i = 0; i < max; i++)
			{
				this.filteredBytes[i] = this.rawBytes[i];
			}
			this.filteredLength = i;
		}

		Arrays.fill(this.byteFrequencies, (short)0);

		for (int i = 0; i < this.filteredLength; i++)
		{
			// Masking maps negative Java bytes to indexes 128 to 255.
			int c = this.filteredBytes[i] & 0xFF;
			this.byteFrequencies[c]++;
		}

		this.hasC1Bytes = false;
		// Stops at the first nonzero count in the 0x80 to 0x9F range.
		for (int i = 0x80; i <= 0x9F; i++)
		{
			if (this.byteFrequencies[i] != 0)
			{
				this.hasC1Bytes = true;
				break;
			}
		}
	}	

	/**
	 * Returns the internal array itself, not a copy.
	 */
	public final byte[] getRawBytes()
	{
		return this.rawBytes;
	}

	/**
	 * Entries at or past getFilteredLength hold leftover data.
	 */
	public final byte[] getFilteredBytes()
	{
		return this.filteredBytes;
	}

	public final boolean hasHighControlBytes()
	{
		return this.hasC1Bytes;
	}

	public final int getRawLength()
	{
		return this.rawLength;
	}

	public final int getFilteredLength()
	{
		return this.filteredLength;
	}

	public final ByteChannel getInputStream()
	{
		return this.inputStream;
	}
}
