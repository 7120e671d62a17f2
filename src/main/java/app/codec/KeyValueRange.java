package app.codec;

/**
 * Key and value with start and end positions, fixed at construction. Nothing checks that start is
 * at most end.
 */
public final class KeyValueRange
{
    private String key;
    private String value;
    private int start;
    private int end;
    
    public KeyValueRange(final String key, final String value, final int start, final int end) {
        this.key = key;
        this.value = value;
        this.start = start;
        this.end = end;
    }
    
    public final int getEnd() {
        return this.end;
    }
    
    public final int getStart() {
        return this.start;
    }
    
    public final String getValue() {
        return this.value;
    }
    
    public final String getKey() {
        return this.key;
    }
}
