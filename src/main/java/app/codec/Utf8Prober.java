/*
 * Scores how well the raw bytes fit UTF-8. It counts well-formed multi-byte sequences, malformed
 * ones and a leading byte order mark, then maps the counts to a confidence, returning null when
 * that is 0.
 */
package app.codec;

final class Utf8Prober extends ImageEncoder
{
	@Override
	public final String getLabel()
	{
		return "UTF-8";
	}

	@Override
	public final CharsetMatch match(CharsetDetector detector)
	{
		byte[] buf = detector.getRawBytes();
		int len = detector.getRawLength();

		int utf8 = 0, ngood = 0, badchars = 0;

		// UTF-8 byte order mark
		if (len >= 3 && 
			(buf[0] & 0xFF) == 0xEF &&
			(buf[1] & 0xFF) == 0xBB &&
			(buf[2] & 0xFF) == 0xBF) 
		{
			utf8 = 0x01;
		}

// A sequence cut off by the end of the input stops the scan without being counted either way.
entire:
		for (int i = 0; i < detector.getRawLength(); i++) 
		{
			byte b = buf[i];
			if ((b & 0x80) != 0) 
			{  // We have a multi-byte char
				int ab = b & 0xFF;
				int mb = 0;
				if ((ab & 0xE0) == 0xC0) 
				{
					mb = 1;
				}
				else if ((ab & 0xf0) == 0xE0) 
				{
					mb = 2;
				}
				else if ((ab & 0xf8) == 0xF0) 
				{
					mb = 3;
				}
				else 
				{
					badchars++;
					continue;
				}

				// Validate utf8 bytes
				for (int j = 0; j < mb; j++) 
				{
					i++;
					if (i >= detector.getRawLength()) 
					{
						break entire;
					}

					b = buf[i];
					ab = b & 0xFF;
					if ((ab & 0xC0) != 0x80) 
					{
						badchars++;
						// Continuing the outer loop advances past the offending byte, so it is not
						// re-read as a lead byte.
						continue entire;
					}
				}

				ngood += 1;
			}
		}

		// For example, 20 good sequences and 1 bad score 25 without a byte order mark and 80 with
		// one.
		int confidence = 0;
		if (utf8 != 0 && badchars == 0) 
		{
			confidence = 100;
		}
		else if (utf8 != 0 && ngood > 10*badchars) 
		{
			confidence = 80;
		}
		else if (ngood > 3 && badchars == 0) 
		{
			// Multi-byte chars found
			confidence = 100;
		}
		else if (ngood > 0 && badchars == 0) 
		{
			confidence = 80;
		}
		else if (ngood == 0 && badchars == 0) 
		{
			confidence = 15;
		}
		else if (ngood > 10*badchars) 
		{
			confidence = 25;
		}
		else 
		{
			confidence = 0;
		}

		if (confidence == 0) 
		{
			return null;
		}

		return new CharsetMatch(detector, this, confidence);
	}
}
