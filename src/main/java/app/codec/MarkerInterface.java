/*
 * Declares no members, so implementing it only tags a type.
 */
package app.codec;

public interface MarkerInterface {
}
