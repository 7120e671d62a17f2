/*
 * Declares a package-private subtype of CultureBase that adds no members.
 */
package app.codec;

final class FallbackCulture extends CultureBase {}
