package app.codec;

/**
 * Marker type of an iterable of data records.
 */
interface RecordHandle extends Iterable {
}
