/*
 * Holds mutable codec state as public fields with no methods; both lists start empty and every
 * other field starts at its Java default of false, 0 or null.
 */
package app.codec;

import java.util.ArrayList;

public final class CodecState {
    public boolean enabled;
    public byte[] header;
    public int offset;
    public int length;
    public boolean complete;
    public int count;
    public int index;
    public int position;
    public byte[] payload;
    public byte[] buffer;
    public int size;
    public int width;
    public int height;
    public byte[] data;
    public int type;
    public int version;
    public int flags;
    public int mode;
    public boolean valid;
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<byte[]> chunks = new ArrayList<>();
}
