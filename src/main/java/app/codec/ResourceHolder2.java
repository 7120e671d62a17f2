/*
 * Gives callers an object's font source through getResources.
 */
package app.codec;

public interface ResourceHolder2 {
	FontSource getResources();
}
