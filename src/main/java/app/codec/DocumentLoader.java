/*
 * Parses a byte array into an Asn1Primitive2. If parsing yields null, load throws an IOException
 * instead, so callers get either a result or an exception, never null.
 */
package app.codec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class DocumentLoader
{
    private static Set EMPTY_SET = Collections.unmodifiableSet(new HashSet());

    private static List EMPTY_LIST = Collections.unmodifiableList(new ArrayList());

    @NotNull
    static Asn1Primitive2 load(@NotNull byte[] data)
            throws IOException
    {
        Asn1Primitive2 result = Asn1Primitive2.fromByteArray(data);
        if (result != null)
        {
            return result;
        }

        throw new IOException("no content found");
    }
}
