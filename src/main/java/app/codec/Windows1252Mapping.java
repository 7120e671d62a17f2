/*
 * Builds a fixed table of 27 integer pairs once, in a static initializer, and hands that shared
 * table to AbstractIndexMapper for every instance.
 */
package app.codec;

final class Windows1252Mapping extends AbstractIndexMapper
{
	private static CharMapTable charMap = new CharMapTable();

	static
	{
		// The second values run from 61568 to 61599, with 61569, 61581, 61583, 61584 and 61597
		// absent; the first values are scattered between 338 and 8482.
		Windows1252Mapping.charMap.put(8364, 61568);
		Windows1252Mapping.charMap.put(8218, 61570);
		Windows1252Mapping.charMap.put(402, 61571);
		Windows1252Mapping.charMap.put(8222, 61572);
		Windows1252Mapping.charMap.put(8230, 61573);
		Windows1252Mapping.charMap.put(8224, 61574);
		Windows1252Mapping.charMap.put(8225, 61575);
		Windows1252Mapping.charMap.put(710, 61576);
		Windows1252Mapping.charMap.put(8240, 61577);
		Windows1252Mapping.charMap.put(352, 61578);
		Windows1252Mapping.charMap.put(8249, 61579);
		Windows1252Mapping.charMap.put(338, 61580);
		Windows1252Mapping.charMap.put(381, 61582);
		Windows1252Mapping.charMap.put(8216, 61585);
		Windows1252Mapping.charMap.put(8217, 61586);
		Windows1252Mapping.charMap.put(8220, 61587);
		Windows1252Mapping.charMap.put(8221, 61588);
		Windows1252Mapping.charMap.put(8226, 61589);
		Windows1252Mapping.charMap.put(8211, 61590);
		Windows1252Mapping.charMap.put(8212, 61591);
		Windows1252Mapping.charMap.put(732, 61592);
		Windows1252Mapping.charMap.put(8482, 61593);
		Windows1252Mapping.charMap.put(353, 61594);
		Windows1252Mapping.charMap.put(8250, 61595);
		Windows1252Mapping.charMap.put(339, 61596);
		Windows1252Mapping.charMap.put(382, 61598);
		Windows1252Mapping.charMap.put(376, 61599);
	}

	/**
	 * Adds no instance state; all behaviour comes from AbstractIndexMapper working over the shared
	 * table.
	 */
	public Windows1252Mapping()
	{
		super(Windows1252Mapping.charMap);
	}
}
