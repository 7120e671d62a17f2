/*
 * Holds encoder options: a quality from 0 to 100 that defaults to 95, an optimized flag, a
 * TableCell dictionary and ParseOptions built from the given DocumentSource.
 */
package app.codec;

public final class EncoderSettings extends ValueHolder
{
	private TableCell dictionary;
	
	private int quality;
	private ParseOptions stream;
	private boolean optimized;

    public EncoderSettings(final DocumentSource stream) {
        this.dictionary = new TableCell();
        this.quality = 95;
        this.stream = new ParseOptions(stream);
    }

	public final void setStream(final ParseOptions stream) {
        this.stream = stream;
    }

    public final int getQuality() {
        return this.quality;
    }

    public final void setOptimized(final boolean optimized) {
        this.optimized = optimized;
    }

    public final void setDictionary(final TableCell dictionary) {
        // A null argument is replaced by an empty TableCell, so the dictionary set here is never
        // null.
        this.dictionary = ((dictionary == null) ? new TableCell() : dictionary);
    }

    public final ParseOptions getStream() {
        return this.stream;
    }

    public final void setQuality(final int quality) {
        // Both ends are allowed; an out-of-range value throws and leaves the current quality in
        // place.
        if (quality < 0 || quality > 100) {
            throw new IllegalArgumentException("value");
        }
        this.quality = quality;
    }

    public final boolean isOptimized() {
        return this.optimized;
    }

    public final TableCell getDictionary() {
        return this.dictionary;
    }
}
