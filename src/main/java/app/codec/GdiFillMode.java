/*
 * Turns fill mode 1 into code 0 and 2 into code 1; any other value throws IllegalStateException
 * naming that value.
 */
package app.codec;

final class GdiFillMode {
    static int toCode(final int n) {
        switch (n) {
            case 1: {
                return 0;
            }
            case 2: {
                return 1;
            }
            default: {
                throw new IllegalStateException(StringUtils5.format("Unknown GDI fill mode[{0}].", n));
            }
        }
    }
}
