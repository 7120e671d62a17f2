/*
 * Marker interface that declares no members.
 */
package app.codec;

public interface PdfMarker {
}
