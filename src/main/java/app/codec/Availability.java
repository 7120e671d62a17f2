/*
 * Exposes a single yes-or-no check on whether something is available.
 */
package app.codec;

public interface Availability {
	boolean isAvailable();
}
