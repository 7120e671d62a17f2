/*
 * Describes something that can report a name and a string value.
 */
package app.codec;

interface Labeled {
    String getName();
    String getValue();
}
