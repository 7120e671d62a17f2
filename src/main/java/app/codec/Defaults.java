/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package app.codec;

public final class Defaults
{
}
