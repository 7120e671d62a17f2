/*
 * A TypedItem whose getType always reports type code 1.
 */
package app.codec;

final class FixedTypeCode extends TypedItem {

    @Override
    public final int getType() {
        return 1;
    }
}
