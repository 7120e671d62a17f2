/*
 * Final subclass of BitWriterBase that adds no members of its own.
 */
package app.codec;

public final class FixedBitWriter extends BitWriterBase {
}
