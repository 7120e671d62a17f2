/*
 * Picks a font family name from the fields of a CipherSpec through a fixed chain of checks,
 * returning null when no rule matches.
 */
package app.codec;

public final class FontNameResolver implements Callback2 {
    @Override
    public final String resolve(CipherSpec spec, TextStyle[] txts) {
        // Only a first byte of 0 or 1 goes on; getFirst must yield at least one byte, or the index
        // throws.
        if (spec.getFirst().getBytes()[0] != 0 && spec.getFirst().getBytes()[0] != 1) {
            return null;
        }
        boolean allZero = true;
        byte[] bs = spec.getFirst().getBytes();
        int n = bs.length;
        for (int i = 0; i < n; ++i) {
            if (bs[i] == 0) continue;
            allZero = false;
            break;
        }
        // Any nonzero byte in the array ends the chain with Courier New.
        if (!allZero) {
            return "Courier New";
        }
        // Two rounds choose between two names by key size alone.
        if (spec.getRounds() == 2) {
            if (spec.getKeySize() == 1) {
                return "Symbol";
            }
            return "Wingdings";
        }
        if (spec.getSecond().getLow() == Integer.MIN_VALUE) {
            return "Symbol";
        }
        if (spec.getSecond().getLow() == 1) {
            // A key size outside 0 to 5 falls out of the switch and gives null.
            switch (spec.getKeySize()) {
                case 0:
                case 2:
                case 4: 
                case 5: {
                    return "Arial";
                }
                case 1: {
                    return "Times New Roman";
                }
                case 3: {
                    return "Courier New";
                }
            }
            return null;
        }
        switch (spec.getKeySize()) {
            case 0: 
            case 1: {
                // Block size 1 selects the alternate face, so key size 2 with block size 1 gives
                // MS Gothic.
                if (spec.getBlockSize() == 1) {
                    return "MS Mincho";
                }
                return "Times New Roman";
            }
            case 2: 
            case 3: {
                if (spec.getBlockSize() == 1) {
                    return "MS Gothic";
                }
                return "Arial";
            }
            case 4: {
                return "Bradley Hand ITC";
            }
            case 5: {
                return "Gabriola";
            }
        }
        return null;
    }
}
