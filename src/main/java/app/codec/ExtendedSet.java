/*
 * Extends NodeMapper without adding any members of its own.
 */
package app.codec;

public interface ExtendedSet extends NodeMapper {
}
