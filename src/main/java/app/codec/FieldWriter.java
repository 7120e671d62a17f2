/*
 * Declares the write interface that nodes use to emit fields, where each call takes two Object
 * arguments ahead of its value and most value writers may throw. Besides the value writers, it
 * declares grouping, buffer, depth and limit controls, a field check and a describe call.
 */
package app.codec;

import android.graphics.Bitmap;

import java.util.Map;

public interface FieldWriter
{
    Class getMessageClass();

    void startGroup();

    void endGroup();

    void flushBuffer();

    void resetBuffer();

    /**
     * MapOperationNode.writeRange calls this once after its per-item writeMapField calls, even
     * when it wrote no items. It passes the same two objects and its modified flag.
     */
    void writeUnknown(final Object p0, final Object p1, final boolean p2) throws Exception;

    void setDepth(final int p0);

    String describeField(final Object p0, final Object p1, final boolean p2);

    void writeBitmapField(final Object p0, final Object p1, final int p2, final Bitmap p3) throws Exception;

    /**
     * The map passed in is the one MapOperationNode fills and may later strip of its keys, so its
     * contents can change after the call.
     */
    void writeMapField(final Object p0, final Object p1, final Map p2, final boolean p3) throws Exception;

    void writeIntField(final Object p0, final Object p1, final int p2) throws Exception;

    void writeIntArray(final Object p0, final Object p1, final int[] p2);

    void writeStringFlag(final Object p0, final Object p1, final String p2, final boolean p3) throws Exception;

    void writeBytesField(final Object p0, final Object p1, final int p2, final byte[] p3) throws Exception;

    void writeStringField(final Object p0, final Object p1, final int p2, final String p3) throws Exception;

    void writeValue(final Object p0, final Object p1, final Object p2) throws Exception;

    void writeString(final Object p0, final Object p1, final String p2) throws Exception;

    void writeBytes(final Object p0, final Object p1, final byte[] p2) throws Exception;

    Object readIntField(final Object p0, final Object p1, final int p2) throws Exception;

    void writeObjectField(final Object p0, final Object p1, final int p2, final ByteChannel p3) throws Exception;

    void writeGroupField(final int p0, final Object p1, final Object p2, final Object p3, final int p4);

    boolean hasField(final Object p0, final Object p1, final boolean p2);

    void writeObject(final Object p0, final Object p1, final ByteChannel p2) throws Exception;

    void setLimit(final int p0, final int p1);
}
