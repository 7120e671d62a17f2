/*
 * Reads a counted list of three-short entries and derives a center point from them. Each entry
 * with a nonzero first value contributes its other two values divided by that weight, in 16.16
 * fixed point. The per-entry quotients are then averaged and shifted down by 5.
 */
package app.codec;

final class GlyphCentroid
{
    public ShortTriple[] entries;
    private int xCenter;
    private int yCenter;

    public static GlyphCentroid read(InputReader reader) throws Exception
    {
        GlyphCentroid centroid = new GlyphCentroid();
        // The count is read unsigned, so it ranges from 0 to 65535.
        int count = reader.readShort() & 65535;
        centroid.entries = new ShortTriple[count];
        centroid.xCenter = reader.readNextByte() & 255;
        centroid.yCenter = reader.readNextByte() & 255;
        int sumX = 0;
        int sumY = 0;

        for (int index = 0; index < count; ++index)
        {
            ShortTriple entry = new ShortTriple();
            // Fields are read in the order first, third, second.
            entry.first = reader.readShort();
            entry.third = reader.readShortBE();
            entry.second = reader.readShortBE();
            centroid.entries[index] = entry;
            int weight = centroid.entries[index].first & 65535;

            // Entries with zero weight add nothing to the sums but still count in the divisor
            // below.
            if (weight != 0)
            {
                sumX += ((centroid.entries[index].third << 16) + weight / 2) / weight;
                sumY += ((centroid.entries[index].second << 16) - weight / 2) / weight;
            }
        }

        if (count > 0)
        {
            int half = count / 2;
            sumX = (sumX + half) / count;
            sumY = (sumY - half) / count;
        }
        // Example: one entry with weight 1, third 2 and second 1 gives sumX 131072 and sumY 65536.
        // Then xCenter is (131072+16)>>5 = 4096, and yCenter is (-65536+16)>>5 = -2048, because
        // the y sum is negated.
        centroid.xCenter = sumX + 16 >> 5;
        centroid.yCenter = -sumY + 16 >> 5;
        return centroid;
    }

    final int getXCenter()
    {
        return this.xCenter;
    }

    final int getYCenter()
    {
        return this.yCenter;
    }
}
